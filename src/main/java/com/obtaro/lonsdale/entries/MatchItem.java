package com.obtaro.lonsdale.entries;

/**
 * recommend and is_form_addition are strings, but activity_status is an int from 1 to 3. An unset
 * int reads 0, which matches no state.
 */
public class MatchItem {
	public String id;
	public Picture_sizes picture_sizes;// 图片长宽
	public String picture;// 图片原地址
	public String app_picture;// app专属尺寸的图片路径
	public String title;// 活动名称
	public String is_form_addition;// 是否需要填写(0/1)
	public String form_value;// 填写单(json)
	public String subheading;// 文字描述
	public int participation_number;// 参与人数
	public String recommend;// 是否推荐(1推荐,0不推荐,2热门)
	public String start_time;// 活动开始时间
	public String create_te;// 活动数据创建时间
	public String end_time;// 活动结束时间
	public String m_picture;
	public String user_id;// 参与id,如有填写活动时间
	public String status;// 一直为1
	public int activity_status;// 活动状态(1未开始,2进行中,3已结束)
	public String activity_status_name;// 活动状态(未开始/进行中/已结束))
	public int participation_days;// 参与作品数量
	public String tag;
	public String alias;// 活动的url别名
}
