/*
 * Holds one fan with the same fields as MyAttenionUserBean, except that is_attention is stored as
 * a String.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: MyFansBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class MyFansBean {
	
    public  String id;
    public  String user_id;
    public  String attr_user_id;
    public  String username;
    public  String face;
    public  String is_attention;

}
