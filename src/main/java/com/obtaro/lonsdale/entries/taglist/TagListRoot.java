/*
 * Response wrapper: code, message and the tag list page.
 */
package com.obtaro.lonsdale.entries.taglist;

/**
 * @Description: 标签列表Root
 */
public class TagListRoot {
	public String code;
	public TagList data;
	public String message;
}
