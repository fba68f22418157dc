/*
 * Full profile of a production's publisher, embedded in production and notice items; production
 * and fans totals are ints while every other field is a string.
 */
package com.obtaro.lonsdale.entries;

public class Production_member_info {
	public String rank_name;// 等级名称
	public String id;
	public String recommend;
	public String login_ip;
	public String integral;
	public String temporary;
	public String email;
	public String reg_time;
	public String sex;
	public String background;
	public String mobile;
	public String username;
	public String rank_icon;// 头像框图片路径
	public String status;
	public String create_te;
	public int production_total;// 作品数量
	public String introduce;
	public int fans_total;// 粉丝数量
	public String qq;
	public String face;
}
