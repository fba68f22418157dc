/*
 * Holds a TwoCodeBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.TwoCodeBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class TwoCodeResponse extends BaseResponse {
	public TwoCodeBean data;
}
