package com.obtaro.lonsdale.entity;

/**
 * @Title: MatchBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class MatchBean {

	/**
	 * A single menu entry with picture and content, no list.
	 */
	public String menu_name;
	public String top_picture;
	public String content;

}
