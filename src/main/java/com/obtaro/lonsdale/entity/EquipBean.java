/*
 * Pairs a menu name with its list of ArticleBean entries.
 */
package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: EquipBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class EquipBean {

	public String menu_name;
	public List<ArticleBean> atricle_list;
}
