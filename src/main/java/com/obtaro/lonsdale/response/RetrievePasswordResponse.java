/*
 * Holds a RetrievePasswordBean in the public data field, beyond BaseResponse members.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.RetrievePasswordBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class RetrievePasswordResponse extends BaseResponse {
	public RetrievePasswordBean data;
}
