package com.obtaro.lonsdale.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;

/**
 * Result listener for shareToQQ. Only errors reach the user, as a toast built from the owner's
 * current label, e.g. "邀请失败". Completion is only logged and cancel does nothing.
 */
public class ShareToTencent$ShareUiListener implements IUiListener {
	
	final ShareToTencent owner;
	
	public ShareToTencent$ShareUiListener(ShareToTencent owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onComplete(Object response) {
		Trace.debug("shareqq", "qq 分享=json=" + response);
		if (owner.shareLabel.equals("分享")) {
		}
	}

	@Override
	public void onError(UiError e) {
		Trace.debug("shareqq", "qq 分享=json=" + e);
		ToastUtils.showShort(owner.context, owner.shareLabel + "失败");
	}

	@Override
	public void onCancel() {
	}
}
