package com.obtaro.lonsdale.entries;

/**
 * Counters and flags are ints, but hits is a string and must be parsed before use as a number.
 * picture_sizes may be null, so check it before reading width.
 */
public class ProductionsData {
	/**
	 * 标签名称
	 */
	public String tag_name;

	/**
	 * 作品发布的时间
	 */
	public String create_te;

	/**
	 * 活动ID
	 */
	public String activity_id;

	/**
	 * 封面图片地址
	 */
	public String picture;

	/**
	 * 作品ID
	 */
	public String id;

	/**
	 * 作品发布者的用户信息对象
	 */
	public Production_member_info production_member_info;

	/**
	 * 是否推荐
	 */
	public String recommend;

	/**
	 * 作品描述
	 */
	public String describe;

	/**
	 * 作品更新时间
	 */
	public String update_te;

	/**
	 * 作品标签
	 */
	public String tag;

	/**
	 * 留痕数量
	 */
	public int production_comment_total;

	/**
	 * 点击量
	 */
	public String hits;

	/**
	 * 用户ID
	 */
	public String user_id;

	/**
	 * 是否点赞
	 */
	public int is_like;

	/**
	 * 点赞数量
	 */
	public int production_like_total;

	/**
	 * 作品状态
	 */
	public String status;

	/**
	 * 作品标题
	 */
	public String title;

	/**
	 * 是否关注
	 */
	public int is_attention;

	/**图片尺寸**/
	public Picture_sizes picture_sizes;
}
