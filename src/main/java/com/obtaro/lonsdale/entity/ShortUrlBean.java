/*
 * Holds the short URL returned for a QR code.
 */
package com.obtaro.lonsdale.entity;

/**
 * 二维码时的返回值
 */
public class ShortUrlBean
{
    
    public String url_short;
    
}
