/*
 * Holds one item plus its message and code as public values. Every value is a String except hits.
 * pictureHeight and pictureWidth are text too, so they must be parsed before any arithmetic.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: DCMatchBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class DCMatchBean {

	public String id;	
	public String p_id;		
	public String bid; 
	public String u_id;
	public String username;
	public String title;
	public String top_picture;
	public String created_te;
	public String updated_te;
	public String content; 
	public String status; 
	public int hits;
	public String message;
	public String code;
	public String top_picture_size;
	public String article_size;
	public String pictureHeight; 
	public String pictureWidth;


}
