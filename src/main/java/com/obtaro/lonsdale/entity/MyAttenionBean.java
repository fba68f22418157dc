/*
 * Pairs the followed-user count with the followed-user entries. The count is an int, so it reads
 * as 0 when absent.
 */
package com.obtaro.lonsdale.entity;

import java.util.List;

/**
 * @Title: MyAttenionBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description:我的关注
 */

public class MyAttenionBean {
	
	public int attention_user_num;
	public List<MyAttenionUserBean> my_attention_user;


}
