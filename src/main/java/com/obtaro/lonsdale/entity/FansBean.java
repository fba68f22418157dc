package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: FansBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 粉丝
 */

public class FansBean {

	/**
	 * Fan count as a string plus the list under my_fanse.
	 */
	public String fans_num;
	public List<MyFansBean> my_fanse;
}
