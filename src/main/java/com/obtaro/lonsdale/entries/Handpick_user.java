package com.obtaro.lonsdale.entries;

/**
 * Counts are ints here but strings in Member and CommentItem; convert them when copying between
 * these classes.
 */
public class Handpick_user {
	public int production_total;// 作品数量
	public String id;// 美图编辑展示数据的id
	public String type_name;// 无实际用处
	public String type;// 无实际用处
	public String status;// 无实际用处
	public String create_te;// 无实际用处
	public String message;// 作品的title
	public MyAuthorData data;// 作者信息
	public String r_id;// 图片的id
	public int fans_total;// 粉丝数量
}
