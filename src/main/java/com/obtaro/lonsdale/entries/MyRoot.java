/*
 * Response wrapper: code, message and the feed payload.
 */
package com.obtaro.lonsdale.entries;

public class MyRoot {
	public String code;
	public String message;
	public MyOuterData data;
}
