/*
 * Holds one content item as public fields. hits is the only int, so it reads as 0 when unset,
 * while the String fields read as null.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: ContentBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class ContentBean {
	
	public int hits;
	public String id;	
	public String p_id ;		

	public String u_id;
	public String content;
	public String username;
	public String title;
	public String top_picture;
  
    public String top_picture_size;
    
    public String updated_te;
    
    public String created_te;

}
