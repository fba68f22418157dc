/*
 * Holds a list of comment items and the end marker id.
 */
package com.obtaro.lonsdale.entries;

import java.util.ArrayList;

/**
 * @Description: 晒图详情页评论数据类
 */
public class CommentData {
	public ArrayList<CommentItem> item;
	public String end_id;
}
