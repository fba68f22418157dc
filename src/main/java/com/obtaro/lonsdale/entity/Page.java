/*
 * Carries paging values. The one-argument constructor keeps the default page size of 30, so new
 * Page(2) asks for 30 items. The two-argument constructor accepts any count, including zero or
 * negative.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: Page.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class Page {
	// 第几页
	public int startIndex = 0;
	// 一页显示几个
	public int requestCount = 30; 

	public Page(int index) {
		this.startIndex = index;
	}
	
	public Page(int index,int requestCount) {
		this.startIndex = index;
		this.requestCount = requestCount;
	}
	
}
