/*
 * Holds a LikeBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.LikeBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class LikeResponse extends BaseResponse {
	public LikeBean data;
}
