/*
 * Registration screen that works in two steps against the register API. The send-code button needs
 * only a non-empty mobile and posts it with code_type "1" to get_code; the reply is only logged.
 * The create button runs validate, copies the fields into a StringHolder and posts the mobile,
 * both passwords, the code and a token derived from the mobile to register. On code 200 it opens
 * LoginActivity; otherwise it toasts the server's message. The back image finishes the screen, and
 * both requests use the application's Volley queue and the progress dialog from BaseActivity.
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.response.CreateAccountResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建账户界面
 */
public class CreatAccountActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CreatAccountActivity";

    private EditText et_mobile;
    private EditText et_code;
    private Button bt_send;
    private Button bt_create;
    private EditText et_again;
    private EditText et_password;
    private Context mContext;
    private ImageView iv_back;
    private CustomProgressDialog customProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_creat_account);
        mContext = this;
        initUI();
        addListener();
    }

    private void initUI(){
        et_mobile = ((EditText) findViewById(R.id.et_usermobile));
        et_code = ((EditText) findViewById(R.id.et_code));
        et_password = ((EditText) findViewById(R.id.et_userpassword));
        et_again = ((EditText) findViewById(R.id.et_userpassword_again));
        bt_send = ((Button) findViewById(R.id.btn_sendcode));
        bt_create = ((Button) findViewById(R.id.btn_create));
        iv_back = (ImageView)findViewById(R.id.iv_back);
    }

    private void addListener(){
        bt_send.setOnClickListener(this);
        bt_create.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * onClick passes the mobile as both mobile and key_id, and the token is derived from it; the
     * response is never parsed, so success or failure shows only in the log.
     */
    private void sendCheckCode(String mobile,String token,String key_id,String code_type){
        showDialog();
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("mobile", mobile);                    //手机号
        parameter.put("token", token);             //token
        parameter.put("key_id", key_id);           //密钥
        parameter.put("code_type", code_type);     //请求方式  1 注册

        RequestQueue requestQueue = app.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://api.service.example/api/api_register/get_code",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        Trace.d(TAG,"response -> "+response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed code request shows nothing to the user; only the log records
                        // it.
                        dismissDialog();
                        Trace.e(TAG, error.getMessage());
                    }
                }
        ){
            @Override
            protected Map getParams() {
                return parameter;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Opens no dialog of its own; the dismissDialog calls in the callbacks return without effect
     * when no dialog is showing.
     */
    private void createAccount(String mobile, String password, String repeat, String code, String token) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("mobile",mobile);             //手机号
        parameter.put("password",password);         //密码
        parameter.put("password_repeat",repeat);    //确认密码
        parameter.put("code",code);                 //验证码
        parameter.put("token",token);               //token
        // key_id is always the mobile, the same value onClick passes for the send-code request.
        parameter.put("key_id", mobile);            //密钥
        parameter.put("register_type","3");
        // 密码和 token 不写入日志
        HashMap<String, String> loggedParameter = new HashMap<String, String>(parameter);
        loggedParameter.remove("password");
        loggedParameter.remove("password_repeat");
        loggedParameter.remove("token");
        Trace.d(TAG,"parameter -> "+loggedParameter);
        RequestQueue requestQueue = app.getRequestQueue();
        StringRequest stringRequest =new StringRequest(Request.Method.POST, "https://api.service.example/api/api_register/register",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Trace.d(TAG,"response -> "+response);
                        dismissDialog();
                        // fastjson parses the body, and only code 200 leads on to LoginActivity;
                        // this screen is not finished, so Back from login returns here.
                        CreateAccountResponse t = JSON.parseObject(response.toString(), CreateAccountResponse.class);
                        Trace.d(TAG,"getMessage -> "+t.getMessage()+"getCode -> "+t.getCode());
                        if(t.getCode()==200){
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }else{
                            ToastUtils.showShortToast(mContext,t.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        Trace.e(TAG,error.getMessage());
                    }
                }
        ){
            @Override
            protected Map getParams() {
                return parameter;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Reads all four fields at call time, so the holder is a snapshot; every default in
     * StringHolder is overwritten here.
     */
    private StringHolder getStringHolder(){
        StringHolder stringHolder = new StringHolder();
        stringHolder.mobile = et_mobile.getText().toString();
        stringHolder.password = et_password.getText().toString();
        stringHolder.code = et_code.getText().toString();
        stringHolder.repeat = et_again.getText().toString();
        return  stringHolder;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            case R.id.btn_create:
                // When validate returns false it has already shown a toast and focused the first
                // empty field, so nothing more is needed.
                if(validate()){
                    StringHolder stringHolder = getStringHolder();
                    // Both password fields go to the server as typed; validate only checks that
                    // each one is non-empty.
                    createAccount(stringHolder.mobile,stringHolder.password,stringHolder.repeat,stringHolder.code,Tools.getToken(stringHolder.mobile));
                }
                break;

            case R.id.btn_sendcode:
                // Only an empty mobile blocks this step; the code and password fields are not
                // needed to request a code.
                if(TextUtils.isEmpty(et_mobile.getText().toString())){
                    ToastUtils.showShortToast(mContext,"请输入电话号码以获取验证码");
                    et_mobile.requestFocus();
                    return ;
                }
                StringHolder stringHolder = getStringHolder();
                sendCheckCode(stringHolder.mobile,Tools.getToken(stringHolder.mobile),stringHolder.mobile,"1");
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, so each tap shows at
     * most one toast. For example, with the mobile filled and the code empty, it toasts about the
     * code, focuses et_code and never checks the password fields. Input made only of spaces counts
     * as non-empty.
     */
    private boolean validate(){
        boolean validate = false;
        if(TextUtils.isEmpty(et_mobile.getText().toString())){
            ToastUtils.showShortToast(mContext,"请输入电话号码以获取验证码");
            et_mobile.requestFocus();
        }else if(TextUtils.isEmpty(et_code.getText().toString())){
            ToastUtils.showShortToast(mContext,"请输入获取到的验证码");
            et_code.requestFocus();
        }else if(TextUtils.isEmpty(et_password.getText().toString())){
            ToastUtils.showShortToast(mContext,"请输入密码");
            et_password.requestFocus();
        }else if(TextUtils.isEmpty(et_again.getText().toString())){
            ToastUtils.showShortToast(mContext, "请再次输入密码");
            et_again.requestFocus();
        }else{
            validate = true;
        }
        return validate;
    }

    /**
     * Carries the four field values from getStringHolder to the request methods. As a non-static
     * inner class, each instance holds a reference to the activity.
     */
    class StringHolder{
        String mobile = "0";
        String code = "000000";
        String password = "0";
        String repeat = "0";

    }
}
