/*
 * One production in the collection list, with ids, picture, text, tag and timestamps as strings,
 * like and comment totals as ints, and nested publisher profile and picture size objects; unlike
 * MyProductions it has no viewer like or follow flags.
 */
package com.obtaro.lonsdale.entries.mynotice;

import com.obtaro.lonsdale.entries.Picture_sizes;
import com.obtaro.lonsdale.entries.Production_member_info;

/**
 * @Description: 我的作品收藏页中作品内容页面item
 */
public class MyNoticeItem {
	public String recommend;
	public String id;
	public String picture;
	public String create_te;
	public String describe;
	public String hits;
	public String tag_name;
	public String user_id;
	public String status;
	public String tag;
	public String title;
	public int production_comment_total;
	public String update_te;
	public int production_like_total;
	public String activity_id;
	public Production_member_info production_member_info;
	public Picture_sizes picture_sizes;
}
