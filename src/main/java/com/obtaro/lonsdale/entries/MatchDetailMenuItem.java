package com.obtaro.lonsdale.entries;

public class MatchDetailMenuItem {
	/**
	 * This is a raw JSON string, unlike the Picture_sizes object in MatchItem; parse it before
	 * reading the size.
	 */
	public String picture_sizes;// 图片长宽 {"width":226,"height":223}
	public String title;// 标题
	public String contents;// 详情内容,这里是html
}
