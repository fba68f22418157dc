/*
 * Holds a GoWhereBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.GoWhereBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class GoWhereResponse extends BaseResponse {
	public GoWhereBean data;
}
