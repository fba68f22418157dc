/*
 * One production in a user's list, with picture paths, title, tag, owner fields, int like and
 * comment totals, int like and follow flags, and nested picture sizes.
 */
package com.obtaro.lonsdale.entries;

public class MyProductions {
	public int is_like;
	public String recommend;
	public String id;
	public String picture;
	public String create_te;
	public String aid;
	public String describe;
	public String hits;
	public String tag_name;
	public String user_id;
	public String username;
	public String status;
	public String tag;
	public String title;
	public String mobile;
	public int production_comment_total;
	public String update_te;
	public int is_attention;
	public int production_like_total;
	public String face;
	public String artwork_picture;
	public String activity_id;
	public Picture_sizes picture_sizes;
}
