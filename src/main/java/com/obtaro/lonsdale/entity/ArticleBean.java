/*
 * Holds one article entry as public string fields. ActionTakeFragment passes its id to
 * DetailActivity.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: ArticleBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class ArticleBean {
	
	public  String id;
	public  String p_id;		
	public  String bid;
	public  String u_id;
	public  String username;
	public  String title;
	public  String thumbnail;
	public  String top_picture;
	public  String url;

}
