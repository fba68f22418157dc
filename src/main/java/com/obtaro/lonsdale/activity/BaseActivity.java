/*
 * Common base for the app's screens. onCreate registers the activity with the application's
 * activity manager and builds a progress dialog, and onDestroy pops it again and flushes any image
 * loader the subclass obtained. Subclasses call showDialog before a request and dismissDialog in
 * its callbacks; both check the dialog's state, so calling either one twice in a row does nothing.
 * activityList is a separate, per-instance list that addActivity fills and removeAllActivity
 * finishes.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    public List<Activity> activityList = new ArrayList<Activity>();
    public CustomProgressDialog customProgressDialog;
    protected ImageLoader mImageLoader = null;
    protected LonsdaleApplication app = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = LonsdaleApplication.getInstance();
        app.getAcManager().pushActivity(this);
        customProgressDialog = new CustomProgressDialog(this);
    }

    /**
     * The loader is kept in mImageLoader so onDestroy can flush it; a subclass that never calls
     * this leaves the field null and the flush is skipped.
     */
    protected ImageLoader initImageLoaderBatch(int maxCacheSize){
        mImageLoader=ImageLoaderHelper.getInstance().getImageLoader(maxCacheSize);
        return mImageLoader;
    }

    public void showDialog(){
        // The isFinishing check keeps the dialog from being shown on a window that is already
        // closing.
        if(customProgressDialog !=null&& !customProgressDialog.isShowing()&& !isFinishing()){
            customProgressDialog.show();
            Trace.d(TAG,"=========showDialog");
        }
    }
    public void dismissDialog(){
        if(customProgressDialog !=null&&customProgressDialog.isShowing()){
            customProgressDialog.dismiss();
        }
    }

    /**
     * 外部Activity调用，添加
     *
     * @param activity
     */
    public void addActivity(Activity activity)
    {
        activityList.add(activity);
    }

    /**
     * 外部Activity调用，退出时关闭所有Activity
     */
    public void removeAllActivity()
    {
        for (int i = 0; i < activityList.size(); i++)
        {// 关闭之前注册的所有Activity

            activityList.get(i).finish();
        }
    }

    @Override
    protected void onDestroy() {
        Trace.e("devlog","baseActivity onDestroy");
        super.onDestroy();
        app.getAcManager().popActivity(this);
        if(mImageLoader!=null){
            Trace.e("devlog","baseActivity onDestroy imageLoader flush");
            ImageLoaderHelper.getInstance().flush(mImageLoader);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Tools.hideKeyBoard(this);
    }
}
