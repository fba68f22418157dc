/*
 * Public-field production record whose picture dimensions sit in a Picture_sizes object rather
 * than in a string.
 */
package com.obtaro.lonsdale.entries;

public class Production_item {
	public String activity_id;
	public String artwork_picture;
	public String create_te;
	public String describe;
	public String hits;
	public String id;
	public String picture;
	public Picture_sizes picture_sizes;
	public String recommend;
	public String status;
	public String tag;
	public String title;
	public String update_te;
	public String user_id;
}
