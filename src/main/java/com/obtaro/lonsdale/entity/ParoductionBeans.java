/*
 * Holds one picture work as public fields; WorksDetailBean keeps it as paroduction. The counts and
 * the like and attention statuses are ints that default to 0 when absent. The picture size and
 * ratio values stay as text.
 */
package com.obtaro.lonsdale.entity;

/**
 * 图片实体类
 */
public class ParoductionBeans {

	public String id;

	public String title;

	public String user_id;

	public String u_id;

	public String username;

	public String picture;

	public String face;

	public String describe;

	public String tag;

	public String school;

	public int hits;

	public int comment_num;

	public int like_num;

	public int is_like_status;

	public int is_attention_status;

	public String picture_size;
	public String picture_ratio;
	public String picture_ratio_size;

	public String created_te;

	public String updated_te;
	
	// 拍摄参数
	public String params_info;

}
