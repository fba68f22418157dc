/*
 * Plain public holder for a status string, a message, user info objects and several lists as JSON
 * arrays, with no behaviour.
 */
package com.obtaro.lonsdale.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResultObject {

	public String status;
	public JSONObject message;
	public JSONObject userinfo;
	public String userinfos;
	public JSONArray friendList;
	public JSONArray familytree;
	public JSONArray babyList;
	public JSONArray friendbabyList;
}
