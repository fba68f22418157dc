package com.obtaro.lonsdale.entries;

/***
 * 头条频道类
 * 
 * 一行显示两个listView,此类的lastUrl只有最上面的listView才有,所以在最上面的ListView上用于显示数据
 */
public class ReadListInfoBean {

	/** 图标资源 */
	public String icon;
	/** 图标颜色 */
	public int iconColor;
	/**
	 * 点击进入后的title
	 */
	public String secondTitle;
	/** 频道名称 */
	public String itemName;
	/** 频道视图颜色 */
	public int itemNameColor;
	/** 标记 */
	public int itemId;
	/** 标题是否为1篇或2篇 */
	public String itemCount;
	/** 链接地址 */
	public String lastUrl;
}
