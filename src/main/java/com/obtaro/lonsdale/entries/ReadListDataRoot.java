/*
 * Response wrapper: code, message and the article list data.
 */
package com.obtaro.lonsdale.entries;

public class ReadListDataRoot {
	public String code;
	public ReadListData data;
	public String message;
}
