/*
 * Profile summary for a member, including follow flag, counts and rank frame icon.
 */
package com.obtaro.lonsdale.entries;

public class Member {
	public int is_attention;
	public String background;
	public String production_total;
	public String user_id;
	public String rank_name;// 级别名称
	public String fans_total;
	public String username;
	public String face;
	public String rank_icon;// 用户头像框的图片路径
}
