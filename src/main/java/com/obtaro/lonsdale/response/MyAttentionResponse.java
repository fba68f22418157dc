/*
 * Holds a MyAttenionBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.MyAttenionBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class MyAttentionResponse extends BaseResponse {
	public MyAttenionBean data;
}
