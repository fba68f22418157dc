/*
 * Holds a list of CommentBean items in the public data field.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.CommentBean;
import com.obtaro.lonsdale.request.BaseResponse;

import java.util.List;

public class CommentListResponse extends BaseResponse {
	public List<CommentBean> data;
}
