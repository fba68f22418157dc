/*
 * Application subclass that, at process start, stores itself as a static instance and then
 * initialises the permission utility, the activity manager, one shared Volley RequestQueue and
 * JPush. It also reads and writes the user's profile fields in the "sp_user_info" preferences.
 * Each call opens a fresh SharePreferenceUtil on that file.
 */
package com.obtaro.lonsdale.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elnono.permission.util.lib.PermissionUtil;
import com.obtaro.lonsdale.entity.UserBean;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;

public class LonsdaleApplication extends Application{

    private static LonsdaleApplication instance;
    public static LonsdaleApplication getInstance() {
        return instance;
    }
    private ActivityManager acManager = null;
    private RequestQueue reqQueue;
    private static boolean isFirstLauncher = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned before the other setup, so that code run afterwards can reach
        // it through getInstance; before onCreate, getInstance returns null.
        instance = this;
        PermissionUtil.getInstance().init(this);

        acManager = ActivityManager.getActivityManager();
        // This queue is the single one that ImageLoaderHelper takes for every ImageLoader it
        // creates.
        reqQueue = Volley.newRequestQueue(this);

        // JPush is put into non-debug mode before init is called.
        JPushInterface.setDebugMode(false); 	// 关闭调试日志
        JPushInterface.init(this);

    }

    public ActivityManager getAcManager() {
        return acManager;
    }

    /**
     * Builds a new bean on every call; any key that was never written reads as "0", so before a
     * login the id, username and other fields are all "0".
     */
    public UserBean getUserBean() {
        UserBean bean = new UserBean();
        SharePreferenceUtil sp = new SharePreferenceUtil(getApplicationContext(),
                "sp_user_info");

        String userid = sp.getStringValue("id", "0");
        String username = sp.getStringValue("username", "0");
        String face = sp.getStringValue("face", "0");
        String useremail = sp.getStringValue("email", "0");
        String userqq = sp.getStringValue("qq", "0");
        String userphone = sp.getStringValue("phone", "0");

        bean.username = username;
        bean.phone = userphone;
        bean.id = userid;
        bean.face = face;
        bean.email = useremail;
        bean.qq = userqq;

        return bean;
    }

    /**
     * Writes only email, qq and phone; id, username and face keep their stored values, and face
     * changes only through setUserFace.
     */
    public void setUserBean(String phone,String email,String qq) {

        SharePreferenceUtil sp = new SharePreferenceUtil(getApplicationContext(),
                "sp_user_info");
        sp.writeStringValue("email", email);
        sp.writeStringValue("qq", qq);
        sp.writeStringValue("phone", phone);

    }
    public void setUserFace(String face) {
        SharePreferenceUtil sp = new SharePreferenceUtil(getApplicationContext(),
                "sp_user_info");
        sp.writeStringValue("face", face);
    }

    public RequestQueue getRequestQueue() {
        return reqQueue;
    }


}
