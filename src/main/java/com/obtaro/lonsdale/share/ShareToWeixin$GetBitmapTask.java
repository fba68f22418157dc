package com.obtaro.lonsdale.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.obtaro.lonsdale.utils.Trace;

import java.io.InputStream;

/**
 * Downloads the thumbnail in doInBackground and sends the webpage message in onPostExecute on the
 * main thread. owner.api must already be registered, which shareWebpage does before execute.
 */
class ShareToWeixin$GetBitmapTask extends AsyncTask {
	
	final ShareToWeixin owner;

	private String imageUrl;
	private String description;
	private String title;
	private String webpageUrl;
	boolean timeline;
	private Context context;

	public ShareToWeixin$GetBitmapTask(ShareToWeixin owner, Context context,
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

	protected Bitmap loadBitmap(Void... params) {
		return owner.downloadBitmap(this.imageUrl);
	}

	protected void sendWebpage(final Bitmap bitmap) {
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject);
		msg.title = title;
		msg.description = description;
		Bitmap bmp = null;
		Bitmap localBitmap = null;
		if (bitmap == null) {
			// 网络图片获取失败时使用assets中的logo作为缩略图
			Trace.logToFile("/sdcard/", "sharewx", "web bitmap is empty");
			try {
				String imagePath = "logo.png";
				AssetManager am = context.getAssets();
				InputStream is = am.open(imagePath);
				bmp = BitmapFactory.decodeStream(is);
				// Scaled to exactly 150x150, whatever the aspect ratio. The full-size asset is
				// recycled at once because only the scaled copy is used.
				localBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.setThumbImage(localBitmap);
			} catch (Exception e) {
				e.printStackTrace();
				Trace.logToFile("/sdcard/", "sharewx", "Exception bitmap :" + e);
			}
		} else {
			msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
			Trace.logToFile("/sdcard/", "sharewx", "apply mScaleBitmap ");
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the current time in milliseconds.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A true timeline flag posts to WXSceneTimeline; otherwise the message goes to
		// WXSceneSession.
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;

		boolean sent = owner.api.sendReq(req);

		if (localBitmap != null) {
			localBitmap.recycle();
		}

		// This is the same object held in owner's bitmap field, so that field now refers to a
		// recycled bitmap.
		if (bitmap != null) {
			bitmap.recycle();
		}
		Trace.debug("sharewx", "微信分享==" + sent);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The task is started with an empty Void array, so params is unused by loadBitmap.
		return loadBitmap((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendWebpage((Bitmap)result);
	}
}
