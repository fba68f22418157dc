/*
 * Holds a MonthTopBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.MonthTopBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class TopResponse extends BaseResponse {
	public MonthTopBean data;
}
