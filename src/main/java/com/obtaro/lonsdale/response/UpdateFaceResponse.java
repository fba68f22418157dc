/*
 * Holds an UpdateFaceBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.UpdateFaceBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class UpdateFaceResponse extends BaseResponse {
	public UpdateFaceBean data;
}
