/*
 * Holds a WorksDetailBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.WorksDetailBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class WorkDetailResponse extends BaseResponse {
	public WorksDetailBean data;
}
