/*
 * Screen where a signed-in user enters a username, email and QQ and posts them to the
 * member-completion endpoint. Tapping the post button reads the current UserBean from
 * LonsdaleApplication, derives a token from its phone via Tools.getToken and passes both to
 * completeInfo, which queues a Volley POST. On code 200 the returned user fields are written to
 * the sp_user_info preferences and MainActivity is started. Any other code shows the server's
 * message, and a network error only logs and closes the dialog.
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.response.CompleteInfoResponse;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class CompleteInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "CompleteInfoActivity";
    private Button bt_post;
    private EditText et_email;
    private EditText et_user_qq;
    private EditText et_username;
    private Context mContext;
    private CustomProgressDialog customProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_complete_info);
        super.onCreate(savedInstanceState);
        mContext = this;
        initUI();
        addListener();
    }

    private void initUI() {
        customProgressDialog = new CustomProgressDialog(mContext);
        et_username = ((EditText) findViewById(R.id.et_username));
        et_email = ((EditText) findViewById(R.id.et_email));
        et_user_qq = ((EditText) findViewById(R.id.et_qq));
        bt_post = ((Button) findViewById(R.id.btn_post));
    }

    private void addListener() {
        bt_post.setOnClickListener(this);
    }


    /**
     * Shows the progress dialog before queueing; Volley delivers exactly one of the two callbacks,
     * and each one dismisses the dialog.
     */
    private void completeInfo(String id, String username, String email, String qq, String token, String key_id) {
        showDialog();

        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("id", id);                      //用户id
        parameter.put("username", username);    //用户名
        parameter.put("email", email);         //邮箱
        parameter.put("qq", qq);              //QQ
        parameter.put("token", token);         //token
        parameter.put("key_id", key_id);     //手机号码
        // token 不写入日志
        HashMap<String, String> loggedParameter = new HashMap<String, String>(parameter);
        loggedParameter.remove("token");
        Trace.d(TAG, "parameter -> " + loggedParameter);
        RequestQueue requestQueue = app.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example/api/api_login/perfection_member",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        // fastjson maps the body onto CompleteInfoResponse; getCode separates
                        // success (200) from a server-side rejection, whose message is then shown
                        // as a toast.
                        CompleteInfoResponse t = JSON.parseObject(response.toString(), CompleteInfoResponse.class);
                        Trace.d(TAG, "getMessage -> " + t.getMessage() + "getCode -> " + t.getCode());
                        if (t.getCode() == 200) {
                            // The stored values come from the server's reply, not from the text
                            // fields, so what is saved is what the server returned.
                            UserBean data = t.data;
                            updateLoginInfo(data.username, data.email, data.qq);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShortToast(mContext, t.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Trace.e(TAG, error.getMessage());
                        dismissDialog();
                    }
                }) {
            @Override
            protected Map getParams() {
                return parameter;
            }
        };
        requestQueue.add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                // Expects a user to be set on the application already; its phone is used both to
                // derive the token and as key_id.
                UserBean userBean = LonsdaleApplication.getInstance().getUserBean();
                String username = et_username.getText().toString();
                String email = et_email.getText().toString();
                String qq = et_user_qq.getText().toString();
                // The fields are sent exactly as typed, empty strings included; no check is made
                // here.
                completeInfo(userBean.id, username, email, qq, Tools.getToken(userBean.phone), userBean.phone);
                break;
        }
    }

    public void updateLoginInfo(String username,String email,String qq){
        // Each call writes all three keys, overwriting earlier values in the same preference file.
        SharePreferenceUtil sp = new SharePreferenceUtil(mContext,"sp_user_info");

        sp.writeStringValue("username",username);
        sp.writeStringValue("email",email);
        sp.writeStringValue("qq",qq);
    }
}
