/*
 * Shares text or a webpage to Weibo through the Weibo share SDK. The constructor creates and
 * registers shareApi and handles a Weibo response intent if one is given. It also builds the
 * AuthInfo and SsoHandler, so the context must be an Activity. shareText and ShareWebUrl both go
 * through shareMessage, which checks that the client is installed and then picks the multi-message
 * or single-message path from its API level. Results come back through handleIntent and onResponse
 * as toasts. The multi path sends the stored access token with a ShareAuthListener, and
 * LogOutRequestListener clears the stored token when a logout succeeds.
 */
package com.obtaro.lonsdale.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaManager implements IWeiboHandler.Response {

	private IWeiboShareAPI shareApi = null;
	Context context;
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;
	private SharePreferenceUtil prefs;

	/**
	 * Created with the manager; it clears the stored Weibo token when a logout response reports
	 * result true.
	 */
	private LogOutRequestListener logoutListener = new LogOutRequestListener(this);

	public SinaManager(Context context, Intent intent) {
		this.context = context;
		shareApi = WeiboShareSDK.createWeiboAPI(this.context, "YOUR_WEIBO_APP_KEY");
		shareApi.registerApp();
		// When the Activity was started with a Weibo response, it is handled at once, which calls
		// onResponse.
		if (intent != null) {
			shareApi.handleWeiboResponse(intent, this);
		}
		authInfo = new AuthInfo(
				this.context,
				"YOUR_WEIBO_APP_KEY",
				"http://app.example/userinfo/thridlogin.do",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// SsoHandler needs an Activity, so a non-Activity context throws ClassCastException here.
		ssoHandler = new SsoHandler((Activity) this.context, authInfo);
		prefs = new SharePreferenceUtil(this.context, "weibo_info");
	}

	public void handleIntent(Intent intent) {
		shareApi.handleWeiboResponse(intent, this);
	}

	/**
	 * 微博分享结果回调
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 shows success, 1 shows cancel, and 2 shows the SDK's errMsg; any other code shows
		// nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(context,
					"Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}

	/**
	 * 检查微博客户端是否已安装及其支持的API版本，选择多条或单条消息分享；未安装时提示
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 * @param hasMusic
	 *            分享的内容是否有音乐
	 * @param hasVideo
	 *            分享的内容是否有视频
	 **/
	private void shareMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice, String msgTitle, String weburl, Bitmap bmp) {
		if (shareApi.isWeiboAppInstalled()) {
			// A client reporting 10351 or higher gets the multi-message path; for example, 10350
			// falls back to a single message.
			if (shareApi.getWeiboAppSupportAPI() >= 10351) {
				sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic,
						hasVideo, hasVoice, msgTitle, weburl, bmp);
			} else {
				sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic,
						hasVideo, msgTitle, weburl, bmp);
			}
		} else {
			Toast.makeText(context, "未安装微博客户端", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject buildTextObject(String str) {
		TextObject textObject = new TextObject();
		textObject.text = str;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject buildImageObject(Bitmap bmp) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bmp);
		return imageObject;
	}

	/**
	 * 创建多媒体(网页)消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject buildWebpageObject(String webUrl, String msgTitle) {
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.actionUrl = webUrl;
		webpageObject.defaultText = msgTitle;
		webpageObject.title = msgTitle;
		webpageObject.description = msgTitle;
		return webpageObject;
	}

	/**
	 * 创建多媒体（音乐）消息对象。
	 * 
	 * @return 多媒体（音乐）消息对象。
	 */
	private MusicObject getMusicObj() {
		// 创建媒体消息
		MusicObject musicObject = new MusicObject();
		return musicObject;
	}

	/**
	 * 创建多媒体（视频）消息对象。
	 * 
	 * @return 多媒体（视频）消息对象。
	 */
	private VideoObject getVideoObj() {
		// 创建媒体消息
		VideoObject videoObject = new VideoObject();
		return videoObject;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #shareMessage}
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice, String msgTitle, String weburl, Bitmap bmp) {

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		if (hasText) {
			weiboMessage.textObject = buildTextObject(msgTitle);
		}
		if (hasImage) {
			weiboMessage.imageObject = buildImageObject(bmp);
		}
		if (hasWebpage) {
			// The multi message has one media slot, so music overrides webpage and video overrides
			// both; the text and image slots are independent.
			weiboMessage.mediaObject = buildWebpageObject(weburl, msgTitle);
		}
		if (hasMusic) {
			weiboMessage.mediaObject = getMusicObj();
		}
		if (hasVideo) {
			weiboMessage.mediaObject = getVideoObj();
		}
		// 用transaction唯一标识一个请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 第三方程序发送请求消息体
		final AuthInfo authInfo = new AuthInfo(
				context,
				"YOUR_WEIBO_APP_KEY",
				"http://app.example/userinfo/thridlogin.do",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		String accessToken = "";
		// With no stored token, an empty string is sent, and the SDK's authorisation flow reports
		// back through ShareAuthListener.
		Oauth2AccessToken ouath2AccessToken = AccessTokenKeeper
				.readAccessToken(context);
		if (ouath2AccessToken != null) {
			accessToken = ouath2AccessToken.getToken();

		}
		Trace.debug("SinaManager", "===sina===333");

		// On success, ShareAuthListener stores the returned token, so later shares can reuse it.
		shareApi.sendRequest((Activity) context, request, authInfo,
				accessToken, new ShareAuthListener(this));
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 分享单条信息
	 * 
	 * @see {@link #shareMessage}
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			String msgTitle, String weburl, Bitmap bmp) {
		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		// The single message holds one object, so each later flag replaces the earlier one and the
		// last one set wins. For example, text plus image plus webpage sends only the webpage.
		if (hasText) {
			weiboMessage.mediaObject = buildTextObject(msgTitle);
		}
		if (hasImage) {
			weiboMessage.mediaObject = buildImageObject(bmp);
		}
		if (hasWebpage) {
			weiboMessage.mediaObject = buildWebpageObject(weburl, msgTitle);
		}
		if (hasMusic) {
			weiboMessage.mediaObject = getMusicObj();
		}
		if (hasVideo) {
			weiboMessage.mediaObject = getVideoObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		shareApi.sendRequest((Activity) context, request);
	}

	/**
	 * 新浪微博分享文本
	 * 
	 * @param title
	 */
	public void shareText(String title) {
		// Text only: weburl and bmp are null because no flag needs them.
		shareMessage(true, false, false, false, false, false, title, null, null);
	}

	/**
	 * 新浪微博分享网页：文本和网页，有图片时带上图片
	 */
	public void ShareWebUrl(String text, String webUrl, Bitmap bmp) {
		// For example, with bmp null the multi path sends text and a webpage, and the single path
		// sends only the webpage.
		shareMessage(true, bmp != null, true, false, false, false, text, webUrl, bmp);
	}

	/**
	 * Hands the SSO authorisation result of the calling Activity to the handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * Drops the SSO handler and the share API; the caller builds a new manager afterwards.
	 */
	public void reset() {
		// After this call, any method that uses shareApi or ssoHandler throws
		// NullPointerException.
		ssoHandler = null;
		shareApi = null;
	}

	static class ShareAuthListener implements WeiboAuthListener {

		final SinaManager owner;

		ShareAuthListener(SinaManager owner) {
			this.owner = owner;
		}

		@Override
		public void onCancel() {
			ToastUtils.showShort(owner.context, "取消分享");
		}

		@Override
		public void onComplete(Bundle values) {
			// The success toast is shown before the token is parsed, and the token is then saved
			// for later shares to reuse.
			ToastUtils.showShort(owner.context, "分享成功");
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);

			AccessTokenKeeper.writeAccessToken(owner.context, accessToken);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Trace.error("SinaManager", "异常=" + e);
		}
	}

	static class LogOutRequestListener implements RequestListener {

		final SinaManager owner;

		LogOutRequestListener(SinaManager owner) {
			this.owner = owner;
		}

		@Override
		public void onComplete(String response) {
			Trace.debug("SinaManager", "weibo logout==" + response);
			// A null or empty response is skipped. A response without a result key throws
			// JSONException, which is caught and printed.
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					// The match ignores case, so {"result":"TRUE"} clears the token and
					// {"result":"false"} keeps it.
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
}
