package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: MonthTopBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 月度top
 */

public class MonthTopBean {

	/**
	 * Monthly top with award; MonthTopNoAdBean is the same without it.
	 */
	public String menu_name;
	public AwardBean award;
	public PopularityBean renqi;
	public List<TopWorksBean> top_data;

}
