/*
 * Sends user feedback to the server and closes the screen once the server accepts it. The login
 * state from UserTable is checked twice: initViews shows either the name and contact fields or the
 * stored username, and submitFeedback takes name and contact from the same source the screen
 * shows. The confirm button on the title bar starts the submit; the back button closes without
 * sending.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MeUseFeedbackActivity extends Activity {
    Context context;
    private CommonBar commonBar;
    private EditText nameEdit,contactEdit,contentEdit;
    private RelativeLayout loggedInLayout,nameLayout,contactLayout;
    private TextView usernameText;

    /**
     * Builds username and contact by login state, adds the typed content and the UserTable user
     * id, and posts them; the reply's message is toasted either way.
     */
    final void submitFeedback()
    {
        //user_id username  contact  content
        String contact;
        String username;
        // Logged-out users supply name and contact by typing; the ""+ prefix turns the Editable
        // text into a String.
        if(!UserTable.isLoggedIn(context))
        {
            username = ""+nameEdit.getText();
            contact = ""+contactEdit.getText();
        }
        else
        {
            // Logged-in users send their cached mobile and username, with defaults "0" and "游客"
            // when a key is missing.
            contact =  (String) SharedPreferencesUtils.loadValue(context, "mobile", "0");
            username = (String) SharedPreferencesUtils.loadValue(context,"username","游客");
        }
        // user_id is always sent, even when logged out, with whatever value UserTable.getUserId
        // returns.
        OkHttpUtils.post().url("http://api.app-server.example/feed_back")
                .addParams("user_id", UserTable.getUserId(context))
                .addParams("username",username)
                .addParams("contact",contact)
                .addParams("content",""+contentEdit.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString does not throw, so a reply without "code" yields "" and
                            // goes to the else branch, toasting a possibly empty message.
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            if (code.equals("200")) {
                                ToastUtils.showShort(context, message);
                                finish();
                            } else {
                                ToastUtils.showShort(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(context, "接口失败");
                    }
                });
    }
    private void initTitleBar()
    {
        commonBar = (CommonBar)findViewById(R.id.commonBar);
        commonBar.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews()
    {
        // Field names and view ids differ: loggedInLayout is bound to R.id.nameLayout and
        // nameLayout to R.id.relativeLayout1.
        loggedInLayout = (RelativeLayout)findViewById(R.id.nameLayout);
        nameLayout     = (RelativeLayout)findViewById(R.id.relativeLayout1);
        contactLayout  = (RelativeLayout)findViewById(R.id.contationLayout);
        nameEdit = (EditText)findViewById(R.id.nameEditText);
        contactEdit = (EditText)findViewById(R.id.contact);
        contentEdit = (EditText)findViewById(R.id.contentText);

        usernameText = (TextView)findViewById(R.id.usernameText);
        String username = (String)SharedPreferencesUtils.loadValue(context,"username","游客");
        usernameText.setText(username);

        // The visibility split uses the same isLoggedIn test as submitFeedback, so the inputs
        // shown are the ones that will be read.
        if(UserTable.isLoggedIn(context))
        {
            nameLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            nameLayout.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_feedback);
        // Set before the init calls because initViews uses context to read preferences and the
        // login state.
        context = this;
        initTitleBar();
        initViews();
    }
}
