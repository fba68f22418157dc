/*
 * Holds a MonthTopNoAdBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.MonthTopNoAdBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class TopNoAdResponse extends BaseResponse {
	public MonthTopNoAdBean data;
}
