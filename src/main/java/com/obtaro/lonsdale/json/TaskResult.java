/*
 * Carries a task's outcome to a TaskCallback. GetMatchIntroTask fills the code, message, title,
 * content, picture size and bean, leaving the other fields at their defaults.
 */
package com.obtaro.lonsdale.json;

import com.obtaro.lonsdale.entity.DCMatchBean;

public class TaskResult {
	public String code;
	public String status;
	public String message;

	public String id;
	public String p_id;
	public String bid;
	public String username;
	public String title;
	public String top_picture;
	public String top_picture_size;
	public String article_size;
	public String content;
	public String u_id;
	public String created_te;
	public String updated_te;
	public int hits;
	public String pictureHeight;
	public String pictureWidth;
	public DCMatchBean bean;
}
