/*
 * Shares a link, with title, image and summary, to the QQ app through the QQ SDK. The constructor
 * builds the Tencent instance and a UserInfo from its token. share() logs the arguments and picks
 * a label from the title. It stops with a toast when no QQ activity handles a plain-text
 * ACTION_SEND, and otherwise builds a Bundle and calls shareToQQ. The ShareUiListener it passes
 * reads the owner's context and shareLabel, so the context given to the constructor must be an
 * Activity. BaseUIListener turns each SDK callback into a Handler message with what 0, 1 or 2,
 * which ResultHandler logs.
 */
package com.obtaro.lonsdale.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareToTencent {
	public Context context;
	private UserInfo userInfo = null;
	private SharePreferenceUtil prefs;
	/**
	 * Written by each share() call and read by ShareUiListener.onError, so a failure toast uses
	 * the label of the latest share.
	 */
	String shareLabel = "分享";
	public Tencent tencent;

	/***
	 * qq分享
	 * 
	 * @param context
	 */
	public ShareToTencent(Context context) {
		this.context = context;
		// The SDK instance gets the application context, not the context kept in the field.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context
				.getApplicationContext());
		prefs = new SharePreferenceUtil(context, "qq_info");
		// UserInfo takes the token the Tencent instance holds when this object is built.
		userInfo = new UserInfo(this.context, tencent.getQQToken());
	}

	public static ActivityInfo findQqActivity(Context context) {
		// Returns the first plain-text share handler whose package is com.tencent.mobileqq, or
		// null when there is none; share() treats null as QQ not being installed.
		List<ResolveInfo> share = queryShareActivities(context);
		for (ResolveInfo resolveInfo : share) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			if ("com.tencent.mobileqq".equals(activityInfo.packageName)) {
				return activityInfo;
			}
		}
		return null;
	}

	/**
	 * 将内部的参数封装成一个bundle
	 * 
	 * @param title
	 *            作为QQ分享的title
	 * @param targetUrl
	 *            作为QQ分享打开消息的网址
	 */
	private Bundle buildShareBundle(String title, String targetUrl,
			String imageUrl, String summary) {
		Bundle bundle = new Bundle();
		// Null arguments are stored as null entries; appName is fixed whatever the caller passes.
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("title", title);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("summary", summary);
		bundle.putString("appName", "示例应用");
		return bundle;
	}

	public static List<ResolveInfo> queryShareActivities(Context context) {
		List<ResolveInfo> resInfo = new ArrayList<ResolveInfo>();
		// Queries, with flags 0, the activities that accept ACTION_SEND with text/plain in the
		// default category.
		Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.setType("text/plain");
		resInfo = context.getPackageManager().queryIntentActivities(shareIntent,
				0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				String packageName = info.activityInfo.packageName;
			}
		}
		return resInfo;
	}

	/***
	 * qq 分享
	 * 
	 * @param titles
	 * @param weburls
	 * @param iconurls
	 * @param introduction
	 */
	public void share(String titles, String weburls, String iconurls,
			String introduction) {
		Trace.debug("shareqq", "title=" + titles + " webUrl=" + weburls
				+ " iconUrl = " + iconurls + " introduce=" + introduction);
		// For example, the title "邀请好友" sets the label 邀请, so a failure shows "邀请失败"; any other
		// title gives "分享失败". A null title throws NullPointerException here, before the install
		// check.
		if (titles.contains("邀请"))
			shareLabel = "邀请";
		else
			shareLabel = "分享";
		if (findQqActivity(context) == null) {
			ViewUtils.showToast(context, "未安装QQ客户端", Toast.LENGTH_SHORT);// 未安装QQ客户端
			return;
		}
		final Bundle params = buildShareBundle(titles, weburls, iconurls,
				introduction); // 构建参数bundle
		// The context is cast to Activity, so a non-Activity context throws ClassCastException.
		tencent.shareToQQ((Activity) context, params, new ShareUiListener(this));
	}

	public static class ShareUiListener implements IUiListener {

		final ShareToTencent owner;

		public ShareUiListener(ShareToTencent owner) {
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

	/**
	 * Each callback posts a message to handler unless cancelled is true: what 0 carries the
	 * response, 1 the UiError, and 2 means cancel.
	 */
	static class BaseUIListener
	  implements IUiListener
	{
	  private boolean cancelled;
	  private Handler handler;

	  public void onCancel()
	  {
	    if (!this.cancelled)
	    {
	      Message message = this.handler.obtainMessage();
	      message.what = 2;
	      this.handler.sendMessage(message);
	    }
	  }

	  public void onComplete(Object response)
	  {
	    if (!this.cancelled)
	    {
	      Message message = this.handler.obtainMessage();
	      message.what = 0;
	      message.obj = response;
	      this.handler.sendMessage(message);
	    }
	  }

	  public void onError(UiError error)
	  {
	    if (!this.cancelled)
	    {
	      Message message = this.handler.obtainMessage();
	      message.what = 1;
	      message.obj = error;
	      this.handler.sendMessage(message);
	    }
	  }

	  static class ResultHandler
	    extends Handler
	  {
	    public void handleMessage(Message message)
	    {
	      UiError error;
	      // Case 0 and unknown codes return silently, and case 1 logs the error message and
	      // detail.
	      switch (message.what)
	      {
	      case 0:
	      default:
	        return;
	      case 1:
	        error = (UiError)message.obj;
	        Trace.debug("shareqq", "errorMsg:" + error.errorMessage + "errorDetail:" + error.errorDetail);
	        return;
	      // Case 2 has no body, so control leaves the switch and reaches the cancel log below.
	      case 2:
	      }
	      Trace.debug("shareqq", "ON_CANCEL");
	    }
	  }
	}
}
