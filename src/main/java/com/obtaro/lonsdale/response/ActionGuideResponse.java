/*
 * Extends BaseResponse with a payload field holding one ActionGuideBean.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.entity.ActionGuideBean;
import com.obtaro.lonsdale.request.BaseResponse;

public class ActionGuideResponse extends BaseResponse {
	/**
	 * Public and never set here, so it stays null until assigned.
	 */
	public ActionGuideBean data;
}
