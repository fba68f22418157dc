/*
 * Tag identity: id, display name and creation time string.
 */
package com.obtaro.lonsdale.entries.taglist;

/**
 * @Description: tag_name的实体类
 */
public class TagName {

	public String id;
	public String name;
	public String create_te;
}
