/*
 * Display row with a title, picture url and type code.
 */
package com.obtaro.lonsdale.entries;

public class SmartBean {
	/**
	 * 消息标题或者晒图的图片title
	 */
	public String title;
	/**
	 * 圖片地址
	 */
	public String pictureUrl;

	/**
	 * 显示类型(1:消息,2:晒图)
	 */
	public String type;
}
