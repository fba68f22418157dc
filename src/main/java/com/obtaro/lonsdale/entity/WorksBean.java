package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: WorksBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 上传作品
 */

public class WorksBean {

	/**
	 * Work count as a string plus the list under my_lv_production.
	 */
	public String production_num;
	public List<WorksProductionBean> my_lv_production;
}
