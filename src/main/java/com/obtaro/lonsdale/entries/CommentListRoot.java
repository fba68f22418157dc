/*
 * Response wrapper pairing a code and message with comment data.
 */
package com.obtaro.lonsdale.entries;

/**
 * @Description: 晒图详情页的评论响应Root
 */
public class CommentListRoot {
	public String code;
	public String message;
	public CommentData data;
}
