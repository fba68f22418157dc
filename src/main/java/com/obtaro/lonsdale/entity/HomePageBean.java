/*
 * Groups the home page's ProductionBean list with its AdBean list.
 */
package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: HomePageBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class HomePageBean {
	
	public List<ProductionBean> production_data;
	public List<AdBean> ad_data;

}
