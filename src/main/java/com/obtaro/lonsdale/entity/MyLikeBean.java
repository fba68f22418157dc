/*
 * Holds one liked work as public String fields. user_id and production_user_id are stored
 * separately and may differ.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: MyLikeBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description: 我的喜欢
 */

public class MyLikeBean {

	public String id;
	public String picture;
	public String thumbnail;
	public String title;
	public String production_id;
	public String tag;
	public String user_id;
	public String production_user_id;
	public String url;

}
