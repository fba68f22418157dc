/*
 * Like MonthTopBean without the award field: a menu name, a PopularityBean and a list of
 * TopWorksBean entries.
 */
package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: MonthTopNoAdBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class MonthTopNoAdBean {
	
	public String menu_name;
	public PopularityBean renqi;
	public List<TopWorksBean> top_data;
	

}
