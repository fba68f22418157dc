/*
 * Builds typed requests for the account endpoints. Each public method turns the caller's parameter
 * map into a query string on a fixed URL via bindUrl, logs through Trace, and wraps that URL with
 * an empty body in a FastJSONRequest typed to the caller's class. All parameters therefore travel
 * in the query string, never in the body.
 */
package com.obtaro.lonsdale.utils;

import com.obtaro.lonsdale.request.FastJSONRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Protocol creation facade.
 *
 */
public class ProtocolUtil {

    /**
     * Single point where requests are constructed; the public methods all pass an empty body here.
     */
    private static <P> FastJSONRequest<P> generateRequest(String url, String jsonBody, Class<P> clazz) {
        return new FastJSONRequest<P>(url, jsonBody, clazz);
    }

    private static <P> FastJSONRequest<P> generateRequest(String url, Map<String, String> parameter, Class<P> clazz) {
        return parameter != null ? generateRequest(url, parameter.toString(), clazz)
                : generateRequest(url, "", clazz);
    }
    
    /**
	 * 拼装url和参数
	 * 
	 * @param url url地址
	 * @param params 参数列表
	 * @return 拼装后的内容
	 */
    public static String bindUrl(String url, Map<String,String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // A null or empty map returns the URL unchanged, with no trailing question mark.
        if (params != null && !params.isEmpty()) {
            sb.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
					// Only values are URL-encoded, keys are appended as given; order follows the
					// map's iteration order.
					sb.append(entry.getKey()).append("=")
					        .append(URLEncoder.encode(entry.getValue(),"utf-8")).append(
					         "&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            }
            // Drops the trailing ampersand, e.g. {a="x y", b="1"} on "u" gives "u?a=x+y&b=1".
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
    
    /**
     * 登录
     */
    public static <P> FastJSONRequest<P> login(Map<String, String> parameter, Class<P> clazz){
    	String baseUrl = "https://api.app-backend.example/api/api_login/login";
    	String url = bindUrl(baseUrl, parameter);
    	// the parameters carry credentials, so only the endpoint is logged
    	Trace.d("appdev", "登录url=="+baseUrl);
    	return generateRequest(url, "", clazz);
    }
    
    /**
     * 注册
     */
    public static <P> FastJSONRequest<P> register(Map<String, String> parameter, Class<P> clazz){
    	String baseUrl = "https://api.app-backend.example/api/api_register/register";
    	String url = bindUrl(baseUrl, parameter);
    	// the parameters carry credentials, so only the endpoint is logged
    	Trace.d("appdev", "注册url=="+baseUrl);
    	return generateRequest(url, "", clazz);
    }
    
    /**
     * 获取注册验证码
     */
    public static <P> FastJSONRequest<P> getCode(Map<String, String> parameter, Class<P> clazz){
    	// Unlike login and register, the logged string here includes the full query string.
    	String url = bindUrl("https://api.app-backend.example/api/api_register/get_code", parameter);
    	Trace.d("appdev", "GET_CODE_URL=="+url);
    	return generateRequest(url, "", clazz);
    }
    
    /**
     * 完成信息
     */
    public static <P> FastJSONRequest<P> perfectInfo(Map<String, String> parameter, Class<P> clazz){
    	String url = bindUrl("https://api.app-backend.example/api/api_login/perfection_member", parameter);
    	Trace.d("appdev", "perfectInfo_URL=="+url);
    	return generateRequest(url, "", clazz);
    }
}
