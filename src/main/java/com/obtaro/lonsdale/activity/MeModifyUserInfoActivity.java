/*
 * Lets a logged-in user edit their profile: initViews fills the form from values cached in
 * SharedPreferences, a photo picked in SelectHeadViewActivity is shown locally and uploaded as a
 * base64 data URI, and the confirm button posts the whole profile. The preferences act as shared
 * state between the steps: a successful upload stores the server's picture value under "face" or
 * "background", and submitUserInfo reads those keys back when it posts. So a new avatar is only
 * sent with the profile if its upload answered with code 200 before confirm was pressed. A
 * successful submit rewrites every cached field and closes the screen.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.FrescoImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//修改用户信息
public class MeModifyUserInfoActivity extends Activity {
    static final String TAG = MeModifyUserInfoActivity.class.getName();
    Context context;
    /**
     * Serves both as the request code for SelectHeadViewActivity and as the result code
     * onActivityResult expects back.
     */
    public static final int REQUEST_PHOTO = 17;

    private FrescoImageLoader imageLoader;

    private CommonBar commonBar;
    private RelativeLayout avatarContainer;
    private FrescoImageView headImage;
    private EditText usernameEdit,mobileEdit,introduceEdit;
    /**
     * Set in onActivityResult from the picker's "photoUri" extra and read by uploadPhoto, so it
     * must be assigned before an upload starts.
     */
    private String localPhotoPath;
    /**
     * Cached avatar value, loaded in initViews and handed to headImage; empty when nothing is
     * stored.
     */
    private String faceUrl = "";
    /**
     * Only fills the MIME part of the data URI; nothing in this class changes it from "jpg".
     */
    private String imageType = "jpg";
    TextView genderText;
    /**
     * 1 stands for 男 and 2 for 女; sent as the "sex" parameter, so the default 1 is posted when
     * nothing else was chosen.
     */
    int gender = 1;

   /**
    * Posts the picked image for the logged-in user; type 1 and any other value pick which
    * preference key receives the returned picture value.
    */
   private void uploadPhoto(final int type) {
        String base64picture = null;
        try {
            base64picture = "data:image/"+imageType+";base64," + Tools.fileToBase64(localPhotoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.debug(TAG, "base64picture =" + base64picture);
        // An empty user_id is how this class detects a logged-out user, in which case only a toast
        // is shown and nothing is sent.
        String userId = (String) SharedPreferencesUtils.loadValue(context, "user_id", "");

        if (userId.equals(""))
            ToastUtils.showShort(context, "您还没有登录");
        else
        {
            Log.d(TAG, "");
            OkHttpUtils.post().url("https://api.app-server.example/user_pic_upload")
                    .addParams("user_id", userId)
                    .addParams("image", base64picture)
                    .addParams("type", "" + type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "response===" + response);
                            Trace.writeToFile("/sdcard/", "http://api.app-server.example/user_pic_upload", response);
                            JSONObject jsObj;
                            try {
                                jsObj = new JSONObject(response);
                                // getString throws when "code" or "message" is missing, which
                                // skips to the catch block and its "json格式有误" toast.
                                String code = jsObj.getString("code");
                                String message = jsObj.getString("message");
                                // Shows the code and message run together, for example "200"
                                // followed by the server text.
                                ToastUtils.showShort(context, code + message);
                                if (code.equals("200")) {
                                    // This value is what submitUserInfo later posts as "face" or
                                    // "background".
                                    String picture = jsObj.getString("data");
                                    // type 1 is the avatar, anything else the background
                                    SharedPreferencesUtils.saveValue(context, type == 1 ? "face" : "background", picture);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort(context, "json格式有误");
                            }

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e(TAG, "onError===" + e);
                            ToastUtils.showShort(context, "接口失败");
                        }
                    });
        }
    }

    private void initTitleBar()
    {
        commonBar = (CommonBar)findViewById(R.id.commonBar);
        commonBar.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitUserInfo();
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
        faceUrl = (String)SharedPreferencesUtils.loadValue(context, "face", "");
        String mobile = (String)SharedPreferencesUtils.loadValue(context,"mobile","");
        String userName = (String)SharedPreferencesUtils.loadValue(context,"username","");
        String sex = (String)SharedPreferencesUtils.loadValue(context,"sex","");
        String introduce = (String)SharedPreferencesUtils.loadValue(context,"introduce","");

        headImage = (FrescoImageView)findViewById(R.id.headImage);
        headImage.asCircle();
        // R.drawable.not_login is passed along with the cached value as the fallback image.
        headImage.loadView(faceUrl, R.drawable.not_login);

        avatarContainer = (RelativeLayout)findViewById(R.id.avatarContainer);
        avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册选择照片
                Intent intent = new Intent(context,SelectHeadViewActivity.class);
                intent.putExtra("request_type",REQUEST_PHOTO);
                // The chosen photo comes back through onActivityResult.
                startActivityForResult(intent,REQUEST_PHOTO);
            }
        });
        usernameEdit = (EditText)findViewById(R.id.nameEditText);
        introduceEdit = (EditText)findViewById(R.id.introducetext);
        genderText = (TextView)findViewById(R.id.genderText);
        mobileEdit = (EditText)findViewById(R.id.mobileText);

        genderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between 1/男 and 2/女, keeping the label and the gender field in
                // step.
                if(gender == 1)
                {
                    genderText.setText("女");
                    gender = 2;
                }
                else
                {
                    genderText.setText("男");
                    gender = 1;
                }
            }
        });

        usernameEdit.setText(userName);
        introduceEdit.setText(introduce);
        // Stored "1" maps to 男; any other non-empty value maps to 女; an empty value leaves gender
        // at 1 and the label as the layout has it.
        if(!sex.equals(""))
        {
            if(sex.equals("1"))
            {
                genderText.setText("男");
                gender = 1;
            }

            else
            {
                genderText.setText("女");
                gender = 2;
            }

        }
        mobileEdit.setText(mobile);
    }

    /**
     * Collects the edited name and introduction, the gender field and the cached face and
     * background, and posts them as the full profile.
     */
    final void submitUserInfo()
    {
        //name  sex  face  background introduce user_id
        final String userName = usernameEdit.getText().toString();
        final String introduce = introduceEdit.getText().toString();
        // Read from preferences, not from the screen, so a photo that is only previewed locally is
        // not included.
        String face = (String)SharedPreferencesUtils.loadValue(context,"face","");
        String user_id = (String)SharedPreferencesUtils.loadValue(context, "user_id", "");
        String background = (String)SharedPreferencesUtils.loadValue(context,"background","");
        Log.d(TAG, "==face==" + face);
        Log.d(TAG,"==background=="+background);
        // With no stored user_id nothing is posted and no message is shown.
        if(!user_id.equals(""))
        {
            //name  sex  face  background introduce user_id
            OkHttpUtils.post().url("https://api.app-server.example/improve_user_data")
                    .addParams("user_id", user_id)
                    .addParams("username", userName)
                    .addParams("sex", ""+gender)
                    .addParams("background", background)
                    .addParams("face", face)
                    .addParams("introduce", introduce)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "response===" + response);
                            JSONObject jsObj;
                            try {
                                jsObj = new JSONObject(response);
                                String code = jsObj.getString("code");
                                String message = jsObj.getString("message");
                                if (code.equals("200")) {
                                    ToastUtils.showShort(context, "修改成功");
                                    String id,mobile,username,face,background,sex,introduce;
                                    // All seven fields are read before any is saved, so a missing
                                    // key in "data" throws before the first saveValue and leaves
                                    // the cache unchanged, even though "修改成功" was already shown.
                                    JSONObject dataObj = jsObj.getJSONObject("data");
                                    id = dataObj.getString("id");
                                    mobile = dataObj.getString("mobile");
                                    username = dataObj.getString("username");
                                    face = dataObj.getString("face");
                                    background = dataObj.getString("background");
                                    sex = dataObj.getString("sex");
                                    introduce = dataObj.getString("introduce");
                                    SharedPreferencesUtils.saveValue(context, "user_id", id);
                                    SharedPreferencesUtils.saveValue(context,"mobile",mobile);
                                    SharedPreferencesUtils.saveValue(context,"username",username);
                                    SharedPreferencesUtils.saveValue(context,"sex",sex);
                                    SharedPreferencesUtils.saveValue(context,"face",face);
                                    SharedPreferencesUtils.saveValue(context,"background",background);
                                    SharedPreferencesUtils.saveValue(context,"introduce",introduce);
                                    // The screen closes only after code 200 and a complete "data"
                                    // object; other codes show the server message and stay open.
                                    finish();
                                }
                                else
                                {
                                    ToastUtils.showShort(context, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort(context, "json格式有误");
                            }

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e(TAG, "onError===" + e);
                            ToastUtils.showShort(context, "接口失败");
                        }
                    });
        }
    }

    private void initImageLoader()
    {
        imageLoader = new FrescoImageLoader(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is taken when the picker finishes with result code 17, whatever the request
        // code was.
        if(resultCode == REQUEST_PHOTO)
        {
            localPhotoPath = data.getStringExtra("photoUri");
            headImage.loadLocalImage(localPhotoPath, R.drawable.not_login);
            // Type 1 makes the upload store its result under "face".
            uploadPhoto(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_data_me_layout);

        // Assigned before the init calls because they use context for preferences and the picker
        // intent.
        context = this;
        initTitleBar();
        initViews();
        initImageLoader();
    }
}
