/*
 * Adds no fields of its own, so it carries only BaseResponse's members.
 */
package com.obtaro.lonsdale.response;

import com.obtaro.lonsdale.request.BaseResponse;

public class CreateAccountResponse extends BaseResponse {
}
