package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: GoWhereBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 旅行目的地实体类
 */

public class GoWhereBean {

	/**
	 * Same shape as ActionGuideBean: a menu name plus an atricle_list.
	 */
	public String menu_name;
	public List<ArticleBean> atricle_list;
}
