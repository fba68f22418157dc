/*
 * Response wrapper whose data arrives as a raw, unparsed string.
 */
package com.obtaro.lonsdale.entries.mynotice;

/**
 * @Description: 我的作品收藏页Root类
 */
public class MyNoticeCollectionRoot {
	public String code;
	public String message;
	public String data;
}
