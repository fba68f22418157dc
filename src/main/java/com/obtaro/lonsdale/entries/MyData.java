/*
 * Activity-style record with title, description, picture, picture size as an unparsed JSON string,
 * start and end times, and tag.
 */
package com.obtaro.lonsdale.entries;

public class MyData {
	public String recommend;// 是否推荐
	public String alias;
	public String picture_sizes;// 图片长宽json
	public String id;
	public String picture;// 图片原地址
	public String subheading;// 文字描述
	public String start_time;// 活动开始时间
	public String end_time;// 活动结束时间
	public String tag_name;// 标签名称
	public String user_id;
	public String status;
	public String tag;
	public String create_te;
	public String title;// 标题
}
