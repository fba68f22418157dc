/*
 * One article in the read list: category ids, title, source and gather urls, picture, hit count
 * and timestamps, all kept as strings.
 */
package com.obtaro.lonsdale.entries;

public class ReadItem {
	public String cate_id;// Cateid ，多个逗号分隔
	public String create_te;
	public String url;
	public String contests;
	public String id;
	public String status;
	public String title;
	public String recommend;
	public String gather_url;
	public String user_id;
	public String hits;
	public String picture;
	public String type;
	public String update_te;
	public String catename;
}
