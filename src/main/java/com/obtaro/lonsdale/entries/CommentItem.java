/*
 * Plain holder for one comment: the commenter's profile fields, the comment text and the
 * production id, all strings.
 */
package com.obtaro.lonsdale.entries;

/**
 * @Description: 晒图详情页评论用户item
 */
public class CommentItem {
	public String id;
	public String user_id;
	public String username;
	public String face;
	public String fans_total;
	public String background;
	public String production_total;
	public String mobile;
	public String comment;
	public String status;
	public String create_te;
	public String production_id;
}
