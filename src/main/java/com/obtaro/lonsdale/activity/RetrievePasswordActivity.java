/*
 * Resets a forgotten password in two steps against the login server. The code button posts the
 * mobile number with code_type "2" to request an SMS verification code. The submit button runs
 * validate, then posts the mobile number, code, both password copies, key_id and token. Both
 * requests take the user bean from LonsdaleApplication: its username is sent as key_id and is also
 * the input to Tools.getToken. Each request shows the progress dialog, and both Volley callbacks
 * dismiss it. On code 200 from the reset call the login screen opens, and every outcome shows the
 * server's message.
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.RetrievePasswordBean;
import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.response.RetrievePasswordResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码页面
 *
 */
public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener{
	
	public final static String TAG = "RetrievePasswordActivity";
	/**
	 * Kept so the anonymous listeners can reach this activity for toasts and intents.
	 */
	private Context mContext;
	
	private RelativeLayout rl_back;
	private EditText password_et;
	private EditText password_repeat_et;
	private EditText mobile_et;
	private EditText code_et;
	private Button getCode_btn;
	private Button submit_btn;
	
	private CustomProgressDialog customProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		setContentView(R.layout.layout_retieve_password);
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		initUI();
		
	}
	
	private void initUI(){
		
		customProgressDialog = new CustomProgressDialog(mContext);
		
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		
		password_et = (EditText)findViewById(R.id.et_password);
		password_repeat_et = (EditText)findViewById(R.id.et_repeat_password);
		mobile_et = (EditText)findViewById(R.id.et_mobile);
		getCode_btn = (Button)findViewById(R.id.btn_getCode);
		getCode_btn.setOnClickListener(this);
		code_et = (EditText)findViewById(R.id.et_code);
		submit_btn = (Button)findViewById(R.id.btn_submit);
		submit_btn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v){
		
		// Fetched once per click, before the switch, and used by both request branches; the back
		// branch ignores it.
		UserBean user = LonsdaleApplication.getInstance().getUserBean();

		switch(v.getId()){
		
		case R.id.rl_back:
			
			// Starts a new login screen and then finishes this one, rather than only finishing.
			Intent in1 = new Intent(this, LoginActivity.class);
			startActivity(in1);
			finish();
			break;
			
		case R.id.btn_getCode:
			
			// A code request needs only a non-empty mobile field, and no other field is checked
			// here.
			if(TextUtils.isEmpty(mobile_et.getText().toString())){
				ToastUtils.showShortToast(mContext, "请输入电话号码以获取验证码");
				mobile_et.requestFocus();
			}else{
				getVerificationCode(mobile_et.getText().toString(), 
						Tools.getToken(user.username), 
						user.username, "2");
			}
			
			break;
			
		case R.id.btn_submit:
			
			if(validate()){
				// Arguments follow the signature order, with key_id before token, which is the
				// reverse of the getVerificationCode call above.
				retrievePassword(mobile_et.getText().toString(), 
						code_et.getText().toString(), 
						password_et.getText().toString(), 
						password_repeat_et.getText().toString(), 
						user.username,
						Tools.getToken(user.username));
			}
			
			break;
			
		default:
			break;
			
		}
		
	}
	
	/**
	 * Checks run in a fixed order: new password, repeat, equality, mobile, code. Only the first
	 * failure is reported. For example, "abc" and "abd" pass both empty checks, fail the exact,
	 * case-sensitive comparison, and focus moves to the repeat field.
	 */
	private boolean validate(){
		
		boolean isValidate = false;
		
		if(TextUtils.isEmpty(password_et.getText().toString())){
			ToastUtils.showShortToast(mContext, "请输入新密码");
			password_et.requestFocus();
		}else if(TextUtils.isEmpty(password_repeat_et.getText().toString())){
			ToastUtils.showShortToast(mContext, "请再次输入新密码");
			password_repeat_et.requestFocus();
		}else if(!password_et.getText().toString().equals(password_repeat_et.getText().toString())){
			ToastUtils.showShortToast(mContext, "两次输入的密码不一致，请检查");
			password_repeat_et.requestFocus();
		}else if(TextUtils.isEmpty(mobile_et.getText().toString())){
			ToastUtils.showShortToast(mContext, "请输入电话号码以获取验证码");
			mobile_et.requestFocus();
		}else if(TextUtils.isEmpty(code_et.getText().toString())){
			ToastUtils.showShortToast(mContext, "请输入电话号码以获取验证码");
			code_et.requestFocus();
		}else{
			
			isValidate = true;
		}
		
		return isValidate;
	}
	
	/**
	 * 找回密码请求
	 */
	private void retrievePassword(String mobile, String code, String password,
			String repeatPassword, String key_id, String token){

		showDialog();
		
		// Both password copies are sent, so the server receives the repeat as well as the new
		// password.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("mobile", mobile);
		parameter.put("password", password);
		parameter.put("repeat_password", repeatPassword);
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		parameter.put("code", code);
		
		// Only the keys are logged, never the passwords or the code.
		Trace.d(TAG, "parameter -> "+parameter.keySet());
		
		// The app's one RequestQueue.
		RequestQueue requestQueue = app.getRequestQueue();

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example/api_register/find_pwd",
				new Response.Listener(){

					@Override
					public void onResponse(Object response) {
						
						dismissDialog();

						Trace.d(TAG, "response -> "+response);
						
						// The raw body is bound directly to RetrievePasswordResponse; its code and
						// message decide what follows.
						RetrievePasswordResponse retrievePasswordResponse = 
								JSON.parseObject(response.toString(), RetrievePasswordResponse.class);
						
						Trace.d(TAG, "getMessage -> "+retrievePasswordResponse.getMessage()
								+ "getCode -> "+retrievePasswordResponse.getCode());
						RetrievePasswordBean retrievePassworBean = retrievePasswordResponse.data;
						
						// On success the server message is shown and login is opened. This screen
						// is not finished, so it stays beneath the new login screen.
						if(retrievePasswordResponse.getCode() == 200){
							ToastUtils.showShortToast(mContext, retrievePasswordResponse.getMessage());
							
							Intent in = new Intent(mContext, LoginActivity.class);
							startActivity(in);
							
						}else{
							ToastUtils.showShortToast(mContext, retrievePasswordResponse.getMessage());
						}
					}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged; closing the dialog is the only visible effect.
				Trace.e(TAG, error.getMessage());
				dismissDialog();
			}
		}){
			// Volley form-encodes this map as the POST body.
			@Override
			protected Map getParams() {

				return parameter;
			}
		};

		// Add the request to the RequestQueue.
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 获取短信验证码
	 */
	private void getVerificationCode(String mobile, String token, String key_id, String code_type){
		
		// Dismissed by whichever callback Volley calls, success or error.
		showDialog();
		
		// Four form fields: mobile, token, key_id and code_type.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("mobile", mobile);
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		parameter.put("code_type", code_type);
		
		Trace.d(TAG, "parameter -> "+parameter.keySet());
		
		// The app's one RequestQueue.
		RequestQueue requestQueue = app.getRequestQueue();

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example/api/api_register/get_code",
				new Response.Listener(){

					@Override
					public void onResponse(Object response) {
						
						dismissDialog();

						Trace.d(TAG, "response -> "+response);
						
						RetrievePasswordResponse retrievePasswordResponse = 
								JSON.parseObject(response.toString(), RetrievePasswordResponse.class);
						
						Trace.d(TAG, "getMessage -> "+retrievePasswordResponse.getMessage()
								+ "getCode -> "+retrievePasswordResponse.getCode());
						
						// Both branches show the same server message, so the code only changes
						// what the trace records.
						if(retrievePasswordResponse.getCode() == 200){
							ToastUtils.showShortToast(mContext, retrievePasswordResponse.getMessage());
						}else{
							ToastUtils.showShortToast(mContext, retrievePasswordResponse.getMessage());
						}
						
					}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// An error here is only logged, so the user gets no toast for a failed code
				// request.
				Trace.e(TAG, error.getMessage());
				dismissDialog();
			}
		}){
			@Override
			protected Map getParams() {

				return parameter;
			}
		};

		// Add the request to the RequestQueue.
		requestQueue.add(stringRequest);
		
		
	}

}
