package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: ActionGuideBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 行动引导
 */

public class ActionGuideBean {

	/**
	 * Menu name with its article list; the list field is named atricle_list, and that spelling is
	 * part of its name.
	 */
	public String menu_name;
	public List<ArticleBean> atricle_list;

}
