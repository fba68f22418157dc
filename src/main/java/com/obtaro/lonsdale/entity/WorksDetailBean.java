package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: WorksDetailBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 作品详情
 */

public class WorksDetailBean {

	/**
	 * Detail payload: the work under paroduction and its comments under common.
	 */
	public ParoductionBeans paroduction;
	public List<CommentBean> common;

}
