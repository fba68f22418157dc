/*
 * Parses a JSON reply into a DCMatchBean. The code and message come from the top level. The "data"
 * field is either the literal "[]", which blanks the title and content, or an object holding
 * title, content and a two-entry top_picture_size. A JSONException is caught, so the bean comes
 * back partly filled instead of the call failing.
 */
package com.obtaro.lonsdale.json;

import com.obtaro.lonsdale.entity.DCMatchBean;
import com.obtaro.lonsdale.utils.Trace;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonParse {
	private static final String TAG = "BaseJsonParse";

	public static DCMatchBean jsonParseMine(String jsonValue){
		DCMatchBean jsonResultObject = new DCMatchBean();
		try {
			Trace.e(TAG, "ORI_JSON--->" + jsonValue);
			JSONObject myJsonObject = new JSONObject(jsonValue);
			jsonResultObject.code = myJsonObject.getString("code");
			jsonResultObject.message = myJsonObject.getString("message");
			String dataStr=myJsonObject.getString("data");
			if(dataStr.equals("[]")){
				jsonResultObject.title="";
				jsonResultObject.content="";
			}else{
				JSONObject dataObject = new JSONObject(dataStr);
				String title=dataObject.getString("title");
				String content=dataObject.getString("content");
				// This is fetched before any assignment, so a missing top_picture_size leaves the
				// title and content null as well.
				JSONObject pitureSize=dataObject.getJSONObject("top_picture_size");
				jsonResultObject.title=title;
				jsonResultObject.content=content;
				jsonResultObject.pictureWidth=pitureSize.getString("0");
				jsonResultObject.pictureHeight=pitureSize.getString("1");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResultObject;
	}
}
