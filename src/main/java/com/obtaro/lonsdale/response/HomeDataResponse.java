/*
 * Holds a HomePageBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.HomePageBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class HomeDataResponse extends BaseResponse {
	public HomePageBean data;
}
