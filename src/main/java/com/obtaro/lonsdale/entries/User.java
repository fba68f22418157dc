/*
 * Complete user profile as received, with the viewer's follow flag as an int; counts such as fans
 * and productions stay strings, so callers must parse them before doing arithmetic.
 */
package com.obtaro.lonsdale.entries;

public class User {
	public int is_attention;
	public String create_te;
	public String background;
	public String production_total;
	public String sex;
	public String fans_total;
	public String introduce;
	public String username;
	public String face;
	public String recommend;
	public String rank_icon;
	public String status;
	public String login_ip;
	public String integral;
	public String temporary;
	public String email;
	public String reg_time;
	public String qq;
	public String id;
	public String mobile;
}
