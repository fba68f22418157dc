package com.obtaro.lonsdale.entries.taglist;

/**
 * @Description: 列表的tab活动,用户实体
 */
public class TagActivityItem {

	/**
	 * 点击报名的链接
	 */
	public String connector_form_value;
	/**
	 * 活动的url别名
	 */
	public String alias;
	/**
	 * app专属尺寸的图片路径
	 */
	public String app_picture;
	/**
	 * 参与活动的用户id
	 */
	public String user_id;
	/**
	 * 标签
	 */
	public String tag;
	/**
	 * 活动名称
	 */
	public String title;
	/**
	 * 是否推荐(1推荐,0不推荐,2热门)
	 */
	public String recommend;
	/**
	 * 轮播组图地址或PC端活动列表图片地址
	 */
	public String m_picture;

	/**
	 * 参与作品数量
	 */
	public int participation_days;

	/**
	 * 是否需要填写(0/1)
	 */
	public String is_form_addition;
	/**
	 * 活动ID
	 */
	public String id;
	/**
	 * 活动数据创建时间
	 */
	public String create_te;
	/**
	 * 图片原地址
	 */
	public String picture;
	/**
	 * 一直为1
	 */
	public String status;

	/**
	 * 活动开始时间
	 */
	public String start_time;
	/**
	 * 活动结束时间
	 */
	public String end_time;

	/**
	 * 活动状态(1未开始,2进行中,3已结束)
	 */
	public int activity_status;
	/**
	 * 文字描述
	 */
	public String subheading;
}
