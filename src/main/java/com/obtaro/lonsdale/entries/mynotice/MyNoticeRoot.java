/*
 * Response wrapper: code, message and paged collection data.
 */
package com.obtaro.lonsdale.entries.mynotice;

/**
 * @Description: 我的作品收藏页Root
 */
public class MyNoticeRoot {
	public String code;
	public MyNoticeResBody data;
	public String message;
}
