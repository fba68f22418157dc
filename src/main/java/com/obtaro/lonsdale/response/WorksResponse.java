/*
 * Holds a WorksBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.WorksBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class WorksResponse extends BaseResponse {
	public WorksBean data;
}
