package com.obtaro.lonsdale.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareToWeixin {
	public IWXAPI api;
	private SharePreferenceUtil prefs;
	private Context context;
	/**
	 * downloadBitmap stores into this field, so it always holds the result of the most recent
	 * download.
	 */
	private final int mode = 1;
	private Bitmap bitmap = null;
	private String shareLabel = "分享";

	public ShareToWeixin(Context context) {
		this.context = context;
		prefs = new SharePreferenceUtil(context, "wechat_info");
	}

	/**
	 * Must run before api is used, because it creates and registers api. If WeChat is missing,
	 * only a toast is shown and the caller still goes on.
	 */
	void registerWeixin(Context context) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		if (api.isWXAppInstalled()) {
			Trace.debug("sharewx", "========weixin=========1");
		} else {
			ToastUtils.showShort(context, "请先安装微信客户端再使用微信登录");
			Trace.debug("sharewx", "========weixin=========2");
		}

	}

	/**
	 * Example: type "img" at 123456 ms gives "img123456". A null type gives just "123456".
	 */
	final String buildTransactionId(final String type) {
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
		// Does network I/O, so call it off the main thread; GetBitmapTask calls it from
		// doInBackground. A null url returns null. Exceptions are only logged, and the field is
		// returned as it stands.
		Trace.debug("sharewx", "bitmap url===" + url);
		Trace.logToFile("/sdcard/", "sharewx", "bitmap url===:" + url);
		try {
			if (url == null)
				return null;
			else {
				// 先清空，避免下载失败时返回上一次已回收的图片
				bitmap = null;
				URL url1 = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) url1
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
		// Registration happens here, before the task starts, so api exists when onPostExecute
		// sends.
		registerWeixin(context);

		Trace.debug("sharewx", "iconUrl url==" + iconUrl);

		ShareToWeixin$GetBitmapTask task = new ShareToWeixin$GetBitmapTask(this,
				context, iconUrl, description, title, isTimeLine, webUrl);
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
		// Runs on a plain thread that downloads the image itself and registers with WeChat there.
		ShareToWeixin$ShareTask task = new ShareToWeixin$ShareTask(this,
				context, imageUrl, description, isTimeLine);
		new Thread(task).start();
	}
}
