/*
 * Holds one home-page advertisement as public fields. HomePageBean carries a list of these under
 * ad_data. Only is_ad is numeric, and every other value stays a String.
 */
package com.obtaro.lonsdale.entity;

/**
 * 首页广告
 */
public class AdBean
{
    public String id;
    
    public String title;
    
    public String type;
    
    public int is_ad;
    
    public String thumbnail;
    
    public String top_image;
    
    public String top_image_size;
    
    public String url;
    
    public String hits;
    
    public String sort;
    
    public String status;
    
    public String created_te;
    
    public String updated_te;

	public String push_id;
    
}
