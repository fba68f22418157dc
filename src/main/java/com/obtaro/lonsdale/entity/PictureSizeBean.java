/*
 * Holds two String values that start as "0" and "1" rather than null.
 */
package com.obtaro.lonsdale.entity;

/**
 * 图片大小实体类
 */
public class PictureSizeBean
{
    public String w = "0";
    
    public String h = "1";

}
