/*
 * Article list page with its paging info and item total.
 */
package com.obtaro.lonsdale.entries;

import java.util.List;

public class ReadListData {

	public List<ReadItem> item;
	public PageItemInfo page;
	public int item_total;
}
