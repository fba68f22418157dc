package com.obtaro.lonsdale.share;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.obtaro.lonsdale.utils.Trace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the logout response body. The stored token is cleared only when "result" reads "true" in
 * any letter case, e.g. {"result":"TRUE"}. An empty body, any other value or malformed JSON leaves
 * it in place.
 */
class SinaManager$LogOutRequestListener implements RequestListener {
	
	final SinaManager owner;
	
	SinaManager$LogOutRequestListener(SinaManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(String response) {
		Trace.debug("SinaManager", "weibo logout==" + response);
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				String value = obj.getString("result");
				if ("true".equalsIgnoreCase(value)) {
					AccessTokenKeeper.clear(owner.context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onWeiboException(WeiboException e) {
		Trace.debug("SinaManager", "微博登出异常=" + e);
	}
}
