/*
 * Paging state: page size, current page and total items.
 */
package com.obtaro.lonsdale.entries;

public class PageItemInfo {
	public int page_size;
	// 总页数
	public int total_page;
	public int page;
	public int item_total;
}
