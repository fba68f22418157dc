/*
 * Gathers the values sent to reset a password. password and repeat_password are stored separately,
 * and nothing here compares them.
 */
package com.obtaro.lonsdale.entity;

/**
 * 找回密码
 */
public class RetrievePasswordBean
{
    
    public String repeat_password;
    
    public String password;
    
    public String mobile;
    
    public String key_id;
    
    public String token;

	public String code;
    
}
