/*
 * Publisher profile for tag list entries, with the same fields as Production_member_info except
 * rank name and icon; production and fans totals are ints.
 */
package com.obtaro.lonsdale.entries.taglist;

public class Tag_list_Production_member_info {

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
	public String status;
	public String create_te;
	/**
	 * 作品数量
	 */
	public int production_total;
	public String introduce;
	/**
	 * 粉丝数量
	 */
	public int fans_total;
	public String qq;
	public String face;
}
