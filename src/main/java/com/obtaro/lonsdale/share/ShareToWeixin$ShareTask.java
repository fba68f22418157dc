package com.obtaro.lonsdale.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.obtaro.lonsdale.utils.Tools;

import java.net.URL;

/**
 * Registers, downloads the image on this thread, adds a 150x150 thumbnail and sends an image
 * message. Failures are only printed.
 */
class ShareToWeixin$ShareTask implements Runnable {

	final ShareToWeixin owner;

	private String imageUrl;
	private Context context;
	private String description;

	private boolean timeline;

	public ShareToWeixin$ShareTask(ShareToWeixin owner,Context context, String imageUrl,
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
			imgObj.imageUrl = this.imageUrl;
			msg.mediaObject = imgObj;
			msg.description = this.description;

			Bitmap scaleBitmap = null;
			URL url;
			try {
				// If download or decoding fails, the inner catch leaves scaleBitmap null and the
				// message is still built and sent.
				url = new URL(this.imageUrl);
				Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
				scaleBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.setThumbImage(scaleBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// thumbData is taken from the same scaled bitmap through Tools.bitmapToByteArray.
			byte[] datas = Tools.bitmapToByteArray(scaleBitmap, true);
			msg.thumbData = datas;
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Example: "img" followed by the current millisecond count.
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
