/*
 * Owner profile attached to a productions page; like Production_member_info, it stores production
 * and fans totals as ints and other fields as strings.
 */
package com.obtaro.lonsdale.entries;

public class UserInfo {
	public String recommend;
	public String id;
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
	public int production_total;
	public String create_te;
	public String introduce;
	public int fans_total;
	public String qq;
	public String face;
}
