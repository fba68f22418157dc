/*
 * Holds one user's profile as public String fields. type, register_type, status and login_status
 * are all text, so compare them as strings, not numbers.
 */
package com.obtaro.lonsdale.entity;

/**
 * 用户实体类
 */
public class UserBean
{
    
    public String id;
    
    public String username;
    
    public String qq;
    
    public String face;
    
    public String phone;
    
    public String email;
    
    public String type;
    
    public String register_type;
    
    public String status;
    
    public String introduce;
    
    public String login_status;
    
}
