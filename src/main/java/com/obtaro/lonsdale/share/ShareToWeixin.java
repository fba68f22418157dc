/*
 * Shares either a webpage card or an image to WeChat through the WeChat SDK. shareWebpage
 * registers the API, then runs GetBitmapTask. That task downloads the icon off the main thread,
 * then on the main thread builds a webpage message with a 150x150 thumbnail, taking
 * assets/logo.png when the download fails. It sends the message to Timeline or Session and then
 * recycles its bitmaps. shareImage runs ShareTask on a new thread, which registers, downloads the
 * image for a thumbnail and sends an image message. The api field is set only by registerWeixin,
 * so every send has to follow a registration.
 */
package com.obtaro.lonsdale.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareToWeixin {
	public IWXAPI api;
	private SharePreferenceUtil prefs;
	private Context context;
	private final int mode = 1;
	/**
	 * Written and returned by downloadBitmap, so it holds the result of the most recent download.
	 */
	private Bitmap bitmap = null;
	private String shareLabel = "分享";

	public ShareToWeixin(Context context) {
		this.context = context;
		prefs = new SharePreferenceUtil(context, "wechat_info");
	}

	void registerWeixin(Context context) {
		// Creates and registers a new API object on every call. A missing WeChat app only triggers
		// a toast and a log line; the caller still goes on to send.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		if (api.isWXAppInstalled()) {
			Trace.debug("sharewx", "========weixin=========1");
		} else {
			ToastUtils.showShort(context, "请先安装微信客户端再使用微信登录");
			Trace.debug("sharewx", "========weixin=========2");
		}

	}

	final String buildTransactionId(final String type) {
		// For example, type "img" at millisecond 12345 gives "img12345", and a null type gives
		// just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/***
	 * 根据url得到一张图片
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap downloadBitmap(String url) {
		// Returns null for a null url. If decoding yields null, the size log throws; the catch
		// logs it, and the cleared field makes the method return null.
		Trace.debug("sharewx", "bitmap url===" + url);
		Trace.logToFile("/sdcard/", "sharewx", "bitmap url===:" + url);
		try {
			if (url == null)
				return null;
			else {
				// 先清空，避免下载失败时返回上一次已回收的图片
				bitmap = null;
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				Trace.logToFile(
						"/sdcard/",
						"sharewx",
						"has bitmap getByteCount===:"
								+ bitmap.getByteCount());

				is.close();
			}
		} catch (Exception e) {
			Trace.logToFile("/sdcard/", "sharewx", "returnBitMap Exception===:"
					+ e);
		}
		return bitmap;
	}

	/******
	 * 对外的接口分享网页
	 * 
	 * @param context
	 * @param description
	 * @param title
	 * @param iconUrl
	 * @param isTimeLine
	 * @param webUrl
	 */
	public void shareWebpage(Context context, String description, String title,
			String iconUrl, boolean isTimeLine, String webUrl) {
		Trace.debug("sharewx", "iconUrl==" + iconUrl);
		// Registration runs here, before the task starts, so api is set by the time onPostExecute
		// sends.
		registerWeixin(context);

		Trace.debug("sharewx", "iconUrl url==" + iconUrl);

		GetBitmapTask task = new GetBitmapTask(this,
				context, iconUrl, description, title, isTimeLine, webUrl);
		// doInBackground runs the download off the main thread, and onPostExecute gets its result
		// on the main thread.
		task.execute(new Void[0]);
	}

	/******
	 * 对外的接口分享图片
	 * 
	 * @param context
	 * @param imageUrl
	 * @param description
	 * @param isTimeLine
	 */
	public void shareImage(Context context, String imageUrl,
			String description, boolean isTimeLine) {
		ShareTask task = new ShareTask(this,
				context, imageUrl, description, isTimeLine);
		// Registration for this path happens inside ShareTask on the new thread.
		new Thread(task).start();
	}

	static class GetBitmapTask extends AsyncTask<Void, Void, Bitmap> {

		final ShareToWeixin owner;

		private String imageUrl;
		private String description;
		private String title;
		private String webpageUrl;
		boolean timeline;
		private Context context;

		public GetBitmapTask(ShareToWeixin owner, Context context,
				String imageUrl, String description, String title,
				boolean isTimeLine, String webpageUrl) {
			super();
			this.owner = owner;
			this.imageUrl = imageUrl;
			this.description = description;
			this.title = title;
			this.webpageUrl = webpageUrl;
			this.timeline = isTimeLine;
			this.context = context;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// The task is started with an empty Void array, so params is unused.
			return owner.downloadBitmap(this.imageUrl);
		}

		@Override
		protected void onPostExecute(final Bitmap bitmap) {
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpageObject);
			msg.title = title;
			msg.description = description;
			Bitmap bmp = null;
			Bitmap thumbBitmap = null;
			if (bitmap == null) {
				// 网络图片获取失败时使用assets中的logo作为缩略图
				Trace.logToFile("/sdcard/", "sharewx", "web bitmap is empty");
				try {
					String imagePath = "logo.png";
					AssetManager am = context.getAssets();
					InputStream is = am.open(imagePath);
					bmp = BitmapFactory.decodeStream(is);
					// Scales to exactly 150x150 whatever the source aspect ratio, and then
					// recycles the full logo because only the thumbnail is used.
					thumbBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					bmp.recycle();
					msg.setThumbImage(thumbBitmap);
				} catch (Exception e) {
					e.printStackTrace();
					Trace.logToFile("/sdcard/", "sharewx", "Exception bitmap :" + e);
				}
			} else {
				// A scaled copy of the downloaded bitmap becomes the thumbnail; the original is
				// recycled after sending.
				msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
				Trace.logToFile("/sdcard/", "sharewx", "apply mScaleBitmap ");
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Here the transaction is the plain millisecond string, unlike ShareTask, which uses
			// buildTransactionId with "img".
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// isTimeLine true posts to Timeline, false to a chat session.
			req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;

			boolean sent = owner.api.sendReq(req);

			// Recycling happens only after sendReq has returned, so the message is built before
			// its bitmaps are freed.
			if (thumbBitmap != null) {
				thumbBitmap.recycle();
			}

			if (bitmap != null) {
				bitmap.recycle();
			}
			Trace.debug("sharewx", "微信分享==" + sent);
		}
	}

	static class ShareTask implements Runnable {

		final ShareToWeixin owner;

		private String imageUrl;
		private Context context;
		private String description;

		private boolean timeline;

		public ShareTask(ShareToWeixin owner,Context context, String imageUrl,
				String description, boolean isTimeLine) {
			super();
			this.owner = owner;
			this.imageUrl = imageUrl;
			this.context = context;
			this.description = description;

			this.timeline = isTimeLine;
		}

		@Override
		public void run() {
			try {
				// 注册到微信
				owner.registerWeixin(this.context);

				// 初始化一个WXImageObject对象
				WXImageObject imgObj = new WXImageObject();

				// 初始化一个WXMediaMessage对象并设置WXImageObject
				WXMediaMessage msg = new WXMediaMessage();
				// The image url is passed to WeChat as the image itself and is also downloaded
				// below just for the thumbnail.
				imgObj.imageUrl = this.imageUrl;
				msg.mediaObject = imgObj;
				msg.description = this.description;

				Bitmap scaleBitmap = null;
				URL url;
				try {
					url = new URL(this.imageUrl);
					Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
					// If the download or decode fails, the inner catch leaves scaleBitmap null,
					// and the request is still built and sent.
					scaleBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					bmp.recycle();
					msg.setThumbImage(scaleBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.thumbData = Tools.bitmapToByteArray(scaleBitmap, true);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = owner.buildTransactionId("img");
				req.message = msg;
				req.scene = this.timeline ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;

				owner.api.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
