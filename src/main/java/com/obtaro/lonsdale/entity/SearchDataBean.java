/*
 * Holds one search hit as public String fields, with both a thumbnail and a picture value.
 */
package com.obtaro.lonsdale.entity;

/**
 * 搜索结果实体类
 */
public class SearchDataBean
{
    
    public String id;
    
    public String title;
    
    public String user_id;
    
    public String username;
    
    public String thumbnail;
    
    public String picture;
    
    public String url;
    
}
