/*
 * Signs a user in with a mobile number and password. onClick reads both fields and validate checks
 * that neither is empty. login then posts them, with a token made from the mobile number, to the
 * login endpoint through the app's shared Volley queue. On codes 200 and 201 the response listener
 * stores the returned user in the "sp_user_info" preferences through saveLoginInfo, then opens
 * either the main screen or the profile-completion screen. Any other code shows the server's
 * message. The back control closes the screen, and the underlined link opens password retrieval.
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.LoginResponse;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;
import com.obtaro.lonsdale.view.DialogShare;

import java.util.HashMap;
import java.util.Map;

/**
 * This activity handles the login style and operation
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private final static String TAG = "LoginActivity";
	/**
	 * Holds this activity so the anonymous Volley listeners can pass it to toasts and intents.
	 */
	private Context mContext;
	
	private CustomProgressDialog customProgressDialog;
	
	/**
	 * Preferences file "sp_user_info", created in initUI and written only by saveLoginInfo.
	 */
	private SharePreferenceUtil sp;
	
	private EditText et_username;						//用户名
	private EditText et_password;						//密码
	private Button btn_login;							//登录
	private RelativeLayout iv_back;
	private TextView tv_retieve_password;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		setContentView(R.layout.layout_login);
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		initUI();
		
		Trace.d(TAG, ""+System.currentTimeMillis());

	}
	
	private void initUI(){
		
		sp = new SharePreferenceUtil(mContext, "sp_user_info");
		
		customProgressDialog = new CustomProgressDialog(mContext);
		
		// findViewById only finds these views once onCreate has set the layout, so initUI must
		// stay after setContentView.
		btn_login = (Button)findViewById(R.id.btn_login);
		iv_back = (RelativeLayout)findViewById(R.id.iv_back);
		et_username = (EditText)findViewById(R.id.et_username);
		et_password = (EditText)findViewById(R.id.et_password);
		
		btn_login.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		tv_retieve_password = (TextView)findViewById(R.id.tv_retieve_password);
		// setFlags replaces the paint's whole flag set rather than adding to it, so afterwards
		// only the underline flag is set.
		tv_retieve_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	//设置下划线
		tv_retieve_password.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v){
		
		switch(v.getId()){
		
		case R.id.iv_back:
			
			finish();
			
			break;
			
		case R.id.btn_login:
			
			String mobile = et_username.getText().toString();									//手机号
			String password_str = et_password.getText().toString();								//密码
			
			if(validate()){
				
				// The mobile number goes into three places: the mobile field, the key_id field and
				// the input to Tools.getToken.
				login(mobile, password_str, Tools.getToken(mobile), mobile);
			}
			
			break;
			
		case R.id.tv_retieve_password:
			
			Intent in = new Intent(this, RetrievePasswordActivity.class);
			startActivity(in);
			
			break;
			
		default:
			
			break;
		}
		
	}
	
	/**
	 * Checks username first, then password, and reports only the first empty field with a toast
	 * and focus. TextUtils.isEmpty tests for zero length, so a field holding only spaces passes.
	 */
	private boolean validate(){
		
		boolean isValidate = false;
		
		if(TextUtils.isEmpty(et_username.getText().toString())){
			ToastUtils.showShortToast(mContext, "请输入用户名");
			et_username.requestFocus();
		}else if (TextUtils.isEmpty(et_password.getText().toString())) {
			ToastUtils.showShortToast(mContext, "请输入密码");
			et_password.requestFocus();
		}else{
			isValidate = true;
		}
		
		return isValidate;
	}
	
	/**
	 * 登录请求方法
	 */
	private void login(String mobile, String password, String token, String key_id){
		
		// Each Volley callback below dismisses this dialog, so both success and error close it.
		showDialog();
		
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("mobile", mobile);
		parameter.put("password", password);
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		
		// Only the key set is logged, so the password value never reaches the trace.
		Trace.d(TAG, "parameter -> "+parameter.keySet());
		
		// The app's one RequestQueue.
		RequestQueue requestQueue = app.getRequestQueue();

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example/api/api_login/login",
				new Response.Listener(){

					@Override
					public void onResponse(Object response) {
						
						dismissDialog();
						
						Trace.d(TAG, "response -> "+response);
						
						try{
							// If the body cannot be bound to LoginResponse, the JSONException
							// branch parses it again as BaseResponse to still show the server
							// message.
							LoginResponse loginResponse = JSON.parseObject(response.toString(), LoginResponse.class);
							UserBean user = loginResponse.data;
							
							// Codes 200 and 201 both save the user before starting the next
							// activity; they differ only in which screen opens.
							if(loginResponse.getCode() == 200){//登录成功
								saveLoginInfo(user);
								//进入首页
								Intent in = new Intent(mContext, MainActivity.class);
								startActivity(in);
							} else if(loginResponse.getCode() == 201){//登录成功，用户信息未完善
								saveLoginInfo(user);
								//完善用户信息
								Intent in = new Intent(mContext, CompleteInfoActivity.class);
								startActivity(in);
							} else{//登录失败
								ToastUtils.showShortToast(mContext, loginResponse.getMessage());
							}
						}catch (JSONException e) {
							// This fallback shows whatever message BaseResponse carries.
							BaseResponse baseResponse = JSON.parseObject(response.toString(), BaseResponse.class);
							ToastUtils.showShortToast(mContext, baseResponse.getMessage());
						}
					}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server failures are only logged, so the user sees the dialog close
				// with no message.
				Trace.e(TAG, error.getMessage());
				dismissDialog();
			}
		}){
			// Volley form-encodes the map returned here as the POST body.
			@Override
			protected Map getParams() {

				return parameter;
			}
		};

		// Add the request to the RequestQueue.
		requestQueue.add(stringRequest);
		
	}
	
	/**
	 * Writes six fields under fixed keys, overwriting any values a previous login stored under the
	 * same keys.
	 */
	public void saveLoginInfo(UserBean user){
		
		Trace.d(TAG, "userid ->"+user.id +"  phone="+user.phone + "  username"+user.username);
		//保存登录信息
		sp.writeStringValue("id", user.id);
		sp.writeStringValue("username", user.username);
		sp.writeStringValue("qq", user.qq);
		sp.writeStringValue("phone", user.phone);
		sp.writeStringValue("email", user.email);
		sp.writeStringValue("face", user.face);
		
	}

	private void test(){
		// Builds a share dialog with one handler each for the three channels, and each handler
		// toasts the channel's name.
		DialogShare share = new DialogShare();
		share.showShareDialog(this, new DialogShare.DialogWeixinClick() {
			@Override
			public void onClick(View view) {
				showToast("weixin");
			}
		}, new DialogShare.DialogSinaClick() {
			@Override
			public void onClick(View view) {
				showToast("sina");
			}
		}, new DialogShare.DialogQQClick() {
			@Override
			public void onClick(View view) {
				showToast("qq");
			}
		}).show();
	}
	
	private void showToast(String msg){
		// The message is prefixed with "you press ", so showToast("qq") displays "you press qq".
		Toast.makeText(this, "you press " + msg, Toast.LENGTH_LONG).show();
	}
}
