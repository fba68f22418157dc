package com.obtaro.lonsdale.entries.taglist;

/**
 * @Description: 列表总页数
 */
public class TagListPageItem {

	/**
	 * 总页数
	 */
	public int total_page;
	/**
	 * 当前页
	 */
	public int page;
	/**
	 * 每页数量
	 */
	public int page_size;
	/**
	 * 总数量
	 */
	public int item_total;
}
