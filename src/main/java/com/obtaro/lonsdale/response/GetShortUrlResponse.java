/*
 * Holds a list of ShortUrlBean items in urls, without extending BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.ShortUrlBean;

import java.util.List;

public class GetShortUrlResponse {
	public List<ShortUrlBean> urls;
}
