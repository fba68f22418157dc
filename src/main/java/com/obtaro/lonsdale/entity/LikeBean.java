/*
 * Pairs the liked-production count, kept as text, with the MyLikeBean entries.
 */
package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: LikeBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class LikeBean {
	
	public String like_production_num;
	public List<MyLikeBean> my_like;

}
