package com.obtaro.lonsdale.entity;

/**
 * @Title: WorksProductionBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 参赛作品
 */

public class WorksProductionBean {

	/**
	 * Entry in the my_lv_production list; every field is a string.
	 */
	public String id;
	public String title;
	public String picture;
	public String thumbnail;
	public String tag;
	public String url;
}
