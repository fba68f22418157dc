/*
 * Collects a user's name, introduction, sex and two pictures, and sends them to the backend.
 * Choosing a picture opens SelectHeadViewActivity, and the returned file is encoded as a base64
 * data URI and uploaded at once. The URL in the reply is stored in shared preferences under "face"
 * or "background". Submitting later reads those stored URLs together with the form fields, so a
 * picture reaches the profile only if its upload has already replied before the confirm tap. With
 * no stored user id, submitting opens the login popup instead of posting.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：补全用户信息
 */

public class CompleteUserInfoActivity extends Activity {

    /**
     * Log tag passed to Trace and Log, and also passed to Trace.saveToFile together with the
     * profile response.
     */
    static final String TAG = CompleteUserInfoActivity.class.getName();

    /**
     * Set to this activity in onCreate before any view is set up; the click listeners and network
     * callbacks use it for toasts and shared preferences.
     */
    Context context;

    /**
     * Found in initCommonBar; its confirm action submits the form and its back action closes the
     * screen.
     */
    private CommonBar commonBar;

    //拍照或者选择本地图片请求码
    public static final int REQUEST_PHOTO = 17;

    //选择头像
    public static final int REQUEST_HEAD_PHOTO = 18;

    /**
     * Shows the stored background URL at start and the local file right after picking; tapping it
     * opens the picker with REQUEST_PHOTO, and a picked file is uploaded as type 2.
     */
    private FrescoImageView backgroundView;//背景
    /**
     * Drawn as a circle; tapping it opens the picker with REQUEST_HEAD_PHOTO, and a picked file is
     * uploaded as type 1.
     */
    private FrescoImageView faceView;//头像
    /**
     * Read only when the form is submitted, together with introInput.
     */
    private EditText nameInput;
    private EditText introInput;
    /**
     * Tapping toggles sex between 1 and 2 and sets the label to 女 or 男 to match; no label is set
     * here before the first tap.
     */
    TextView sexText;
    //1：男，2：女
    int sex=1;

    /**
     * Path of the last picture returned by the picker; uploadImage reads this field rather than a
     * parameter, so it must be set first, as onActivityResult does.
     */
    private String photoPath;

    //原图图片类型
    private String imageType = "jpg";

    /**
     * Uploads the picture at photoPath, with type 1 for the face and 2 for the background, and on
     * a "200" reply stores the returned image URL under "face" or "background". The data URI
     * prefix is built from imageType, so a jpg gives "data:image/jpg;base64," before the encoded
     * bytes. A parsed reply toasts code and message run together, e.g. code "200" with message
     * "ok" shows "200ok".
     */
    private void uploadImage(final int type){
        //上传图片
        String base64picture = null;
        // If encoding throws, the exception is only printed and base64picture stays null.
        try {
            base64picture ="data:image/"+imageType+";base64,"+ Tools.fileToBase64(photoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.debug(TAG, "base64picture =" + base64picture);

        String userId = (String) SharedPreferencesUtils.loadValue(context, "user_id", "");
        if(userId==null){
            ToastUtils.showShort(context,"您还没有登录");
        }else{

            Log.d(TAG, "");
            // The post is asynchronous, so this method returns before the reply arrives; type is
            // sent as the text "1" or "2".
            OkHttpUtils.post()
                    .url("http://api.backend.example/user_pic_upload")
                    .addParams("user_id", userId)
                    .addParams("image", base64picture)
                    .addParams("type", type+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            Trace.debug(TAG, "response===" + response);

                            try {
                                // A body that is not JSON, or one without "code" or "message",
                                // throws JSONException and ends in the format-error toast.
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String message = jsonObject.getString("message");
                                ToastUtils.showShort(context,code+message);
                                if(code.equals("200")){
                                    String image = jsonObject.getString("data");
                                    // type decides the preference key, so the next initViews and
                                    // the next submitUserInfo pick up this URL.
                                    if (type == 1) {
                                        SharedPreferencesUtils.saveValue(context,"face",image);
                                    } else {
                                        SharedPreferencesUtils.saveValue(context,"background",image);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort(context,"json格式有误");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On a network failure nothing is stored, while the image view keeps
                            // showing the local file loaded before the upload.
                            Trace.error(TAG, "onError===" + e);
                            ToastUtils.showShort(context,"上传失败");
                        }
                    });
        }
    }

    /**
     * Must run after setContentView so the bar can be found in the layout.
     */
    private void initCommonBar() {
        commonBar = (CommonBar) findViewById(R.id.common_bar);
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

    /**
     * Both picture views launch SelectHeadViewActivity for a result, passing the request code also
     * as the "request_type" extra; the picked path comes back through onActivityResult. Previously
     * uploaded URLs are read from preferences and loaded with default_face_ic passed as the
     * placeholder.
     */
    private void initViews() {
        faceView = (FrescoImageView) findViewById(R.id.f_i_v_head_image);
        faceView.asCircle();// 头像设置为圆形
        faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SelectHeadViewActivity.class);
                i.putExtra("request_type", REQUEST_HEAD_PHOTO);
                startActivityForResult(i, REQUEST_HEAD_PHOTO);
            }
        });
        backgroundView = (FrescoImageView) findViewById(R.id.f_i_v_head_background);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SelectHeadViewActivity.class);
                i.putExtra("request_type", REQUEST_PHOTO);
                startActivityForResult(i, REQUEST_PHOTO);
            }
        });

        String face = (String) SharedPreferencesUtils.loadValue(context,"face","");
        String background = (String) SharedPreferencesUtils.loadValue(context,"background","");
        faceView.loadView(face, R.drawable.default_face_ic);
        backgroundView.loadView(background, R.drawable.default_face_ic);

        nameInput = (EditText) findViewById(R.id.user_name_input);
        introInput = (EditText) findViewById(R.id.user_intro);
        sexText = (TextView) findViewById(R.id.user_sex);
        sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sex==1){
                    sexText.setText("女");
                    sex = 2;
                }else{
                    sexText.setText("男");
                    sex = 1;
                }
            }
        });
    }

    /**
     * Sends the form to the backend, or opens the login popup when no user id is stored. On a
     * "200" reply each returned profile field overwrites its preference key and the activity
     * closes; other codes show the server message.
     */
    final void submitUserInfo(){
//        请求参数
//        * user_id             用户标识
//                * username             用户名
//                * sex                  性别 1：男，2：女
//                * face                  头像
//                * background         背景
//                * introduce             简介
//        返回参数
//        id               用户标识
//                mobile            手机号
//                username                  用户名
//                sex                      性别 1：男，2：女
//                face                      头像
//                background            背景
//                introduce               简介


        String face = (String) SharedPreferencesUtils.loadValue(context,"face","");
        // Picture URLs come from preferences, not from the views, so only uploads that have
        // already replied are included in the request.
        String background = (String) SharedPreferencesUtils.loadValue(context,"background","");

        String username = nameInput.getText().toString();
        String introduce = introInput.getText().toString();

        String userId = (String) SharedPreferencesUtils.loadValue(context, "user_id", "");
        // A successful login in the popup only shows a toast, so the user must tap confirm again
        // for the form to be sent.
        if (userId.equals("")) {
            LoginPopWindows loginPopWindow = new LoginPopWindows(context);
            loginPopWindow.setListener(new LoginPopWindows.Listener() {
                @Override
                public void getCodeSuccess() {
                    ToastUtils.showShort(context,"验证码已发送");
                }

                @Override
                public void onCodeError(String error) {
                    ToastUtils.showShort(context,error);
                }

                // New users get no action from this screen's popup.
                @Override
                public void onNewUser() {

                }

                @Override
                public void onLoginSuccess() {
                    ToastUtils.showShort(context,"登录成功");
                }

                @Override
                public void onLoginError(String error) {
                    ToastUtils.showShort(context,error);
                }
            });
            // Resize mode lets the popup shrink above the soft keyboard instead of being covered
            // by it.
            loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            loginPopWindow.showAtLocation((View) findViewById(R.id.activity_complete_user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            OkHttpUtils.post()
                    .url("http://api.backend.example/improve_user_data")
                    .addParams("user_id", userId)
                    .addParams("username", username)
                    .addParams("sex", sex+"")
                    .addParams("background",background)
                    .addParams("face",face)
                    .addParams("introduce", introduce)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "response===UPDATE_USER_INFO===" + response);
                    // The raw reply is passed to Trace.saveToFile with the app's private files
                    // directory as the folder.
                    Trace.saveToFile(context.getFilesDir().getPath() + "/", TAG, response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            ToastUtils.showShort(context, "已补全");
                            // A "200" reply must carry a data object with all seven fields; each
                            // is read before any is saved, so a missing one throws before the
                            // preferences change.
                            JSONObject data = jsonObject.getJSONObject("data");
                            String id = data.getString("id");
                            String mobile = data.getString("mobile");
                            String username = data.getString("username");
                            String face = data.getString("face");
                            String background = data.getString("background");
                            String sex = data.getString("sex");
                            String introduce = data.getString("introduce");

                            // Server values replace the local ones, user_id included, so later
                            // screens read the completed profile from preferences.
                            SharedPreferencesUtils.saveValue(context, "user_id", id);
                            SharedPreferencesUtils.saveValue(context, "mobile", mobile);
                            SharedPreferencesUtils.saveValue(context, "username", username);
                            SharedPreferencesUtils.saveValue(context, "sex", sex);
                            SharedPreferencesUtils.saveValue(context, "face", face);
                            SharedPreferencesUtils.saveValue(context, "background", background);
                            SharedPreferencesUtils.saveValue(context, "introduce", introduce);

                            // Marks completion with user_state "200"; this is the only place in
                            // this file that writes that key.
                            SharedPreferencesUtils.saveValue(context, "user_state", "200");

                            finish();
                        } else {
                            ToastUtils.showShort(context, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(context, "json格式有误");
                    }
                }
                @Override
                public void onError(Call call, Exception e) {
                    // On a network failure nothing is saved and the screen stays open so the user
                    // can submit again.
                    Log.e(TAG, "onError===" + e);
                    ToastUtils.showShort(context, "接口失败");
                }
            });
        }
    }

    /**
     * The branch is chosen by resultCode, so the picker must finish with REQUEST_PHOTO or
     * REQUEST_HEAD_PHOTO as its result code; any other result, such as a cancel, is ignored. The
     * picked file is shown locally at once and then uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == REQUEST_PHOTO) {//选择背景图片
            // photoPath is set before uploadImage because that method reads the field.
            photoPath = data.getStringExtra("photoUri");
            backgroundView.loadLocalImage(photoPath, R.drawable.default_full_imge);
            uploadImage(2);
        } else if (resultCode == REQUEST_HEAD_PHOTO) {//选择头像
            photoPath = data.getStringExtra("photoUri");
            faceView.loadLocalImage(photoPath, R.drawable.default_full_imge);
            uploadImage(1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        // context is assigned before initViews, which reads preferences and installs listeners
        // that use it.
        context=this;
        initCommonBar();
        initViews();
    }

}
