/*
 * Implements ClientDataInterface on top of HttpNetClient. getMatchIntro sends a GET for the match
 * id, decodes the bytes as UTF-8 and parses them with BaseJsonParse. When no bytes arrive or
 * decoding fails, it returns a fresh bean whose code is "Error", so callers can check the code
 * instead of catching.
 */
package com.obtaro.lonsdale.json;

import android.content.Context;

import com.obtaro.lonsdale.entity.DCMatchBean;
import com.obtaro.lonsdale.utils.Trace;

public class NetClient extends HttpNetClient implements ClientDataInterface {

	private Context context;
	private static final String TAG = "NetClient";
	public NetClient(Context context) {
		super();
		this.context = context;
	}
	@Override
	public DCMatchBean getMatchIntro(String id) {
		DCMatchBean jsonResultObject = new DCMatchBean();
		String url = "http://api.service.example/test/api_special/";
		// The id is appended as given; an id of 42 produces a request ending in
		// dc_introduce?id=42.
		String reqURL = url+ "dc_introduce?id=" + id;
		Trace.d("devtrace","getMatchIntro reqURL==="+reqURL);
		byte[] json =	doget(reqURL);
		String jsonValue;
		if(json != null) {
			try {
				jsonValue = new String(json, "UTF-8");
				Trace.d("devtrace","json==="+jsonValue);
			} catch (Exception e) {
				e.printStackTrace();
				Trace.d("devtrace","错误"+e);
				jsonValue = null;
			}
			if (jsonValue == null) {
				jsonResultObject.code = "Error";
				return jsonResultObject;
			}else {
				Trace.d("devtrace","json==="+jsonValue);
				DCMatchBean jsonResult = BaseJsonParse.jsonParseMine(jsonValue);
				if(jsonResult != null) {
					return jsonResult;
				}
			}
		}else {
			jsonResultObject.code = "Error";
			return jsonResultObject;
		}
		return jsonResultObject;
	}
	
}
