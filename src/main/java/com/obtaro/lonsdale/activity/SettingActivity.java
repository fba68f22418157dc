/*
 * Lets the signed-in user view and edit their phone, email, QQ and avatar, and log out. initUI
 * fills the fields from the application's UserBean, and setFace loads the avatar URL stored there.
 * Picking an avatar runs as a chain: a gallery pick, then a 1:1 crop, then onActivityResult hands
 * the returned bitmap to setFaceView, which uploads it as Base64. Leaving the screen compares the
 * fields with the UserBean through isChange. If they differ, a dialog offers to post them with
 * updateUserInfo, which saves them locally only after the server answers code 200.
 */
package com.obtaro.lonsdale.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.UpdateFaceResponse;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "SettingActivity";
    private LinearLayout ll_back;
    private Context context;
    private EditText mUserPhone;
    private EditText mUserEmail;
    private EditText mUserQQ;
    private ImageView mAddFace;
    private TextView mVersion;
    private RelativeLayout mClearCache;
    private LonsdaleApplication app;
    /**
     * Request code for the gallery pick; its result starts the crop step.
     */
    private final int REQUEST_CODE_GETIMAGE_BYCROP = 1001;
    /**
     * Request code for the crop step; its result carries the cropped bitmap to setFaceView.
     */
    private final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1002;
    /**
     * Holds the most recent cropped avatar between setFaceView and the upload call.
     */
    private Bitmap bitmap;
    private Button setting_login_in_out;
    private SharePreferenceUtil sp;
    /**
     * Used only in the data-URI prefix of the uploaded avatar, while imgToBase64 always compresses
     * to JPEG.
     */
    private String Extension = "jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.setting_layout);
        super.onCreate(savedInstanceState);
        initImageLoaderBatch(1024);
        context = this;
        initUI();
        // Must run after initUI, which assigns app and mAddFace that setFace reads.
        setFace();
    }

    private void initUI() {
        sp = new SharePreferenceUtil(SettingActivity.this, "sp_user_info");
        mImageLoader = ImageLoaderHelper.getInstance().getImageLoader();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        setting_login_in_out = (Button) findViewById(R.id.setting_login_in_out);
        ll_back.setOnClickListener(this);
        setting_login_in_out.setOnClickListener(this);
        mUserPhone = (EditText) findViewById(R.id.et_phone);
        mUserEmail = (EditText) findViewById(R.id.et_email);
        mUserQQ = (EditText) findViewById(R.id.et_qq);
        mAddFace = (ImageView) findViewById(R.id.iv_face);
        mClearCache = (RelativeLayout) findViewById(R.id.rl_clearcache);
        mAddFace.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        app = LonsdaleApplication.getInstance();
        // The fields start from the stored UserBean, which is the same baseline isChange later
        // compares against.
        UserBean user = app.getUserBean();
        mUserPhone.setText(user.phone);
        mUserEmail.setText(user.email);
        mUserQQ.setText(user.qq);
        mVersion = (TextView) findViewById(R.id.et_version);
        mVersion.setText(getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:// 返回
                onBackPressed();
                break;
            case R.id.iv_face://选择头像
                selectPhoto();
                break;
            case R.id.rl_clearcache:// 清除缓存
                showClearCache();
                break;
            case R.id.setting_login_in_out:
                // 跳转到登录页面

                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);

                SharePreferenceUtil sp = new SharePreferenceUtil(SettingActivity.this, "sp_user_info");
                sp.deleteFile();

                break;
            default:
                break;
        }
    }
    private void setFace(){
        String face = app.getUserBean().face;
        Trace.d(TAG, "face======" + face);
        if(face.contains("http")){
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(mAddFace, R.drawable.night_biz_pc_account_avatar_bg, 0);
            mImageLoader.get(face, listener);
        }
    }

    /**
     * 启动图库选择图片
     */
    private void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);

    }

    //剪切图片
    private void startActionCrop(Uri data) {
        // Asks a crop activity for a square 100x100 image. "return-data" makes it return the
        // bitmap inside the result intent's extras under "data", which setFaceView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);// 输出图片大小
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Trace.d(TAG, "返回======requestCode=" + requestCode + " resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or a null result intent, is ignored, so the chain simply
        // stops.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    startActionCrop(data.getData());
                    break;
                case REQUEST_CODE_GETIMAGE_BYSDCARD:
                    setFaceView(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置头像
     */
    private void setFaceView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 取得裁剪后的图片做显示
            bitmap = extras.getParcelable("data");
            mAddFace.setImageBitmap(bitmap);
        }
        // 调用更新头像
        if (extras != null && bitmap != null) {
            // The second argument is the key id, and the first is the token derived from that same
            // key id.
            UpadatFaceView(Tools.getToken(Tools.getKeyId(context)), Tools.getKeyId(context), app.getUserBean().id, imgToBase64(bitmap));
        }
    }

    private void UpadatFaceView(String token, String key_id, final String user_id, final String base64face) {
        showDialog();
        String url = "https://api.backend.example/api/api_center/edit_face";
        //base64文件头 +base64图片
        final String picture = "data:image/" + Extension + ";base64," + base64face;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("key_id", key_id);
        map.put("user_id", user_id);
        map.put("face", picture);
        // Only the parameter names are logged, not the token or the image data.
        Trace.d(TAG, "parameter -> " + map.keySet());
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        try {
                            UpdateFaceResponse updateFaceResponse = JSON.parseObject(response.toString(), UpdateFaceResponse.class);
                            if (updateFaceResponse.getCode() == 200) {
                                app.setUserFace("http://"+updateFaceResponse.data.getFace_thumbnail());
                                ToastUtils.showShortToast(context, "头像修改成功");
                                Trace.d(TAG, "face==" + updateFaceResponse.data.getFace_thumbnail());
                            }
                            Trace.d(TAG, "parameter -> " + map.keySet());
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Trace.e(TAG, error.getMessage());
                        dismissDialog();
                    }
                }
        ) {
            @Override
            protected Map getParams() {
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * @param token   Token
     * @param key_id  Key_id
     * @param user_id 用戶id
     * @param name    用户姓名
     * @param qq      QQ号码
     * @param phone   联系电话
     * @param email   邮箱
     */
    private void updateUserInfo(String token, String key_id, String user_id, String name, String qq, String phone, String email) {
        showDialog();
        String url = "https://api.backend.example/api/api_center/edit_user_info";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("key_id", key_id);
        map.put("user_id", user_id);
        map.put("username", name);
        map.put("qq", qq);
        map.put("phone", phone);
        map.put("email", email);
        Trace.d(TAG, "parameter -> " + map.keySet());
        RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        Trace.d(TAG, "response -> " + response);
                        try {
                            // Only a non-null response with code 200 saves the fields and closes
                            // the screen. Otherwise the dialog is dismissed and the activity stays
                            // open.
                            BaseResponse baseResponse = JSON.parseObject(response.toString(), BaseResponse.class);
                            if(baseResponse != null && baseResponse.getCode() == 200){
                                // Saves the trimmed field text into the UserBean, so isChange sees
                                // no difference afterwards.
                                saveUserInfo(mUserPhone.getText().toString().trim(),mUserEmail.getText().toString().trim(),mUserQQ.getText().toString().trim());
                                ToastUtils.showShortToast(context,baseResponse.getMessage());
                                // finish is called here, and not in the dialog callback, so the
                                // screen closes only after the server accepts the update.
                                finish();
                                overridePendingTransition(R.anim.anim_right_in,R.anim.anim_right_out);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Trace.e(TAG, error.getMessage());
                        dismissDialog();
                    }
                }
        ) {
            @Override
            protected Map getParams() {
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Compresses the bitmap as JPEG at quality 100 and returns its Base64 text, or null if any
     * step throws. Base64.DEFAULT wraps the output with line breaks. Calling toByteArray after
     * close still works because closing a ByteArrayOutputStream has no effect, and the same
     * applies to the second close in finally.
     */
    public String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isChange()) {
            showUploadCompelete();
        } else {
            finish();
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        }
    }

    private void saveUserInfo(String phone, String email, String qq) {
        app.setUserBean(phone, email, qq);
    }

    private void showUploadCompelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("检测到个人信息有变化?");
        builder.setTitle("提示");
        // The positive button posts the current field text with the stored user id and username.
        // Closing the screen then waits for updateUserInfo's success callback.
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String phone = mUserPhone.getText().toString();
                String qq = mUserQQ.getText().toString();
                String email = mUserEmail.getText().toString();
                updateUserInfo(Tools.getToken(Tools.getKeyId(context)),Tools.getKeyId(context), app.getUserBean().id,app.getUserBean().username, qq, phone, email);
            }
        });
        // The negative button discards the edits and closes the screen without calling the server.
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });
        builder.create().show();
    }

    private void showClearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("清除缓存?");
        builder.setTitle("提示");
        // The positive button only dismisses the dialog and shows a toast.
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ToastUtils.showShortToast(context, "清除成功");
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Compares the trimmed phone, email and QQ text with the UserBean values in that order. It
     * logs the first one that differs and returns true; it returns false only when all three
     * match. A null stored value never equals the text, so it counts as a change.
     */
    private boolean isChange() {
        // 判断是否有改动
        // 手机号 qq 和email
        boolean flag = true;
        if (!mUserPhone.getText().toString().trim().equals(app.getUserBean().phone)) {
            Trace.d(TAG,"手机改变了:"+mUserPhone.getText()+" vs "+app.getUserBean().phone);
        } else if (!mUserEmail.getText().toString().trim().equals(app.getUserBean().email)) {
            Trace.d(TAG,"MAIL改变了");
        } else if (!mUserQQ.getText().toString().trim().equals(app.getUserBean().qq)) {
            Trace.d(TAG, "QQ改变了");
        }else{
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the installed package's versionName, or a fallback string if the package lookup
     * throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "无法获取";
    }
}
