/*
 * Holds one followed user. is_attention is an int here, while MyFansBean keeps the same field as a
 * String.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: MyAttenionUserBean.java 
 * @Package com.obtaro.lonsdale.entity 
 * @Description:我的关注的用户
 */
public class MyAttenionUserBean {
	
    public  String id;
    public  String user_id;
    public  String attr_user_id;
    public  String username;
    public  String face;
    public int is_attention;

}
