/*
 * Public-field production record with member info plus like, comment and attention fields held as
 * ints; unlike Production_item, picture_sizes here is a plain String.
 */
package com.obtaro.lonsdale.entries;

public class SmartProductionsData {
	public String activity_id;
	public String create_te;
	public String describe;
	public String hits;
	public String id;
	public int is_attention;
	public int is_like;
	public int production_comment_total;
	public int production_like_total;
	public Production_member_info production_member_info;
	public String picture;
	public String picture_sizes;
	public String recommend;
	public String status;
	public String tag;
	public String tag_name;
	public String title;
	public String update_te;
	public String user_id;
}
