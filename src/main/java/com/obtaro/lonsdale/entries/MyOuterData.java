/*
 * Feed payload: entry list, handpicked users and paging info.
 */
package com.obtaro.lonsdale.entries;

import java.util.List;

public class MyOuterData {
	public List<Item> item;
	public List<Handpick_user> handpick_user;
	public PageItemInfo page_item;
}
