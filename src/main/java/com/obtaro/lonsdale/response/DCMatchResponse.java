/*
 * Holds a DCMatchBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.DCMatchBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class DCMatchResponse extends BaseResponse {
	public DCMatchBean data;
}
