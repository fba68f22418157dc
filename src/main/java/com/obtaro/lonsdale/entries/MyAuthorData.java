/*
 * Full author account record as the server sends it, with every field a string, including rank
 * name and frame icon path; Handpick_user nests it as its author data.
 */
package com.obtaro.lonsdale.entries;

public class MyAuthorData {
	public String id;
	public String recommend;
	public String login_ip;
	public String integral;
	public String temporary;
	public String email;
	public String reg_time;
	public String sex;
	public String background;
	public String rank_name;// 等级头像框,例如:优客
	public String username;
	public String mobile;
	public String status;
	public String rank_icon;// 等级头像框的图片路径
	public String create_te;
	public String introduce;
	public String qq;
	public String face;
	public String picture_size;
}
