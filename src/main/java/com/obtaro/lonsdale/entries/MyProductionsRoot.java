/*
 * Response wrapper: code, message and the productions page data.
 */
package com.obtaro.lonsdale.entries;

public class MyProductionsRoot {
	public String code;
	public String message;
	public MyProductionsData data;
}
