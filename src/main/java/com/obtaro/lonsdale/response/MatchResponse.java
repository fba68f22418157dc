/*
 * Holds a MatchBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.MatchBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class MatchResponse extends BaseResponse {
	public MatchBean data;
}
