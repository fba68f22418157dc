/*
 * One page of a user's productions with paging and owner info.
 */
package com.obtaro.lonsdale.entries;

import java.util.ArrayList;

public class MyProductionsData {
	public PageItemInfo page_item;
	public ArrayList<MyProductions> item;
	public UserInfo user_info;
}
