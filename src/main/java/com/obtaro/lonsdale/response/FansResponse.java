/*
 * Holds a FansBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.FansBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class FansResponse extends BaseResponse {
	public FansBean data;
}
