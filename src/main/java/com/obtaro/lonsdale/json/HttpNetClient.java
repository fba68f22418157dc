/*
 * Fetches raw response bytes over HTTP with the Apache client. doPost sends a UTF-8 form-encoded
 * body, doget asks for JSON, and both hand the entity stream to readStream. Each call builds a new
 * DefaultHttpClient and sets only a 30-second connection timeout. Failures are logged and come
 * back as null instead of being thrown.
 */
package com.obtaro.lonsdale.json;

import com.obtaro.lonsdale.utils.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpNetClient {

	/**
	 * Connection timeout in milliseconds, so 30000 is 30 seconds; it is applied to each request's
	 * params, not as a read timeout.
	 */
	private int timeOut = 30000;
	private static final String TAG = "HttpNetClient";
	public byte[] doPost(String url, List<NameValuePair> parameterList) {
		byte[] bre=null;
		InputStream inputStream = null;
		// A null or empty url returns null before any client is created.
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// With no parameters, the POST goes out with no entity at all.
			if (parameterList != null && parameterList.size() > 0) {
				httpPost.setEntity(new UrlEncodedFormEntity(parameterList, HTTP.UTF_8));
				Trace.d(TAG,"=====post=="+httpPost);
			}
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
				Trace.d("doPost", "状态码为==" + code);
				// A 403 or 404 body is read like a 200 one, so callers get those error pages as
				// bytes too. Any other status leaves inputStream null, and the result is null.
				if (code == HttpStatus.SC_OK || code == HttpStatus.SC_FORBIDDEN
						|| code == HttpStatus.SC_NOT_FOUND) {
					inputStream = response.getEntity().getContent();
					Trace.d("doPost", "inputStream==" + inputStream.toString());
				}
			}
			else {
				Trace.d("doPost", "无法连接到服务器，服务器拒绝访问");

			}
		} catch (UnsupportedEncodingException e) {
			Trace.d("doPost", "UnsupportedEncodingException==" + e);
			e.printStackTrace();
		} catch (IOException e) {
			Trace.d("doPost", "IOException==" + e);
			e.printStackTrace();
		}
		// The stream is read outside the try, and readStream handles its own IOException, so a
		// read failure yields null instead of reaching these catch blocks.
		if (inputStream != null) {
			bre = readStream(inputStream);
		}else {
			Trace.d("doPost","inputStream ==== null==");
		}
		return bre;
	}
	public byte[] doget(String url){
		byte[] bre=null;
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpGet httpget = new HttpGet(url);
		httpget.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
		httpget.setHeader("Accept", "application/json");
		HttpResponse httpResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		// 发送请求，获得服务器响应
		try {
			httpResponse = client.execute(httpget);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Trace.d("doget", "statusCode=="+statusCode);
			// Unlike doPost, a 404 here yields null; only 200 and 403 bodies are read.
			if (statusCode == HttpStatus.SC_OK ||statusCode == HttpStatus.SC_FORBIDDEN) {// 判断是否请求成功
				InputStream is = httpResponse.getEntity().getContent();
				if (is != null) {
					bre = readStream(is);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bre;
	}
	/**
	 * Reads the stream to its end in 64-byte chunks. It returns null when the stream itself is
	 * null or a read fails.
	 */
	public static byte[] readStream(InputStream inputStream) {
		byte[] bre = null;
		byte[] buf;
		if (inputStream != null) {
			buf = new byte[64];
			// Bytes accumulate here at up to 64 per read; a 150-byte body might arrive as 64, 64
			// and 22 before read returns -1.
			ByteArrayOutputStream bouf = new ByteArrayOutputStream();
			while (true) {
				try {
					int len = inputStream.read(buf);
					if (len == -1) {
						bre = bouf.toByteArray();
						break;
					} else {
						bouf.write(buf, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
		}
		return bre;
	}

}
