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
	public void a() {
		ToastUtils.showShort(owner.context, "取消分享");
	}

	@Override
	public void a(Bundle values) {
		ToastUtils.showShort(owner.context, "分享成功");
		Oauth2AccessToken accessToken = Oauth2AccessToken.a(values);

		AccessTokenKeeper.writeAccessToken(owner.context, accessToken);
	}

	@Override
	public void a(WeiboException e) {
		Trace.error("SinaManager", "异常=" + e);
	}
}
