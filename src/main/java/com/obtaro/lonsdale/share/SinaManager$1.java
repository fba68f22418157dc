package com.obtaro.lonsdale.share;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;

/**
 * Auth listener for sendMultiMessage. On success it toasts and saves the token built from the
 * returned Bundle through AccessTokenKeeper. Cancel shows a toast, and errors are only logged.
 */
class SinaManager$1 implements WeiboAuthListener {
	
	final SinaManager owner;
	
	SinaManager$1(SinaManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		ToastUtils.showShort(owner.context, "取消分享");
	}

	@Override
	public void onComplete(Bundle values) {
		ToastUtils.showShort(owner.context, "分享成功");
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);

		AccessTokenKeeper.writeAccessToken(owner.context, accessToken);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Trace.error("SinaManager", "异常=" + e);
	}
}
