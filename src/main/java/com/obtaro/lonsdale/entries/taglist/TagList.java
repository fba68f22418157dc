package com.obtaro.lonsdale.entries.taglist;

import com.obtaro.lonsdale.entries.ProductionsData;

import java.util.ArrayList;

/**
 * @Description: data
 */
public class TagList {

	/**
	 * 页面分页item
	 */
	public TagListPageItem page_item;
	/**
	 * 底下的用户信息
	 */
	public ArrayList<ProductionsData> item;
	/**
	 * 标签名称
	 */
	public TagName tag_name;
	/**
	 * 是否有活动的标识(0/1)
	 */
	public String activity_item;
}
