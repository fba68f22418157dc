/*
 * Holds an EquipBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.EquipBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class EquipResponse extends BaseResponse {
	public EquipBean data;
}
