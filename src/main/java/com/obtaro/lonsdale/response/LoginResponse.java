/*
 * Holds a UserBean in the public data field, beyond BaseResponse.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class LoginResponse extends BaseResponse {
	public UserBean data;
}
