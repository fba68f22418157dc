/*
 * Holds a list of SearchDataBean items in the public data field.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.SearchDataBean;
import com.obtaro.lonsdale.request.BaseResponse;

import java.util.List;

public class SearchResponse extends BaseResponse {
	public List<SearchDataBean> data;
}
