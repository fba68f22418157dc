/*
 * Holds a ContentBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.ContentBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class DeatilContentResponse extends BaseResponse {
	public ContentBean data;
}
