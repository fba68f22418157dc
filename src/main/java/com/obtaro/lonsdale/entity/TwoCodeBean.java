/*
 * Holds the QR code value and the message returned with it.
 */
package com.obtaro.lonsdale.entity;

/**
 * 二维码json对象
 */
public class TwoCodeBean
{
    
    public String two_code;
    
    public String message;
    
}
