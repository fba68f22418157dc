/*
 * Shows a full-width settings menu in a popup and runs the action for the tapped row. buildItems
 * fills itemList with row beans that each carry a fixed itemId, and the login state decides which
 * rows appear. onItemClick dismisses the popup and switches on the row's itemId to open a screen,
 * check for updates, toggle push, clear the image cache on a worker thread, or confirm a logout.
 * Actions that change settings post a message to handler, which rebuilds the list and adapter and,
 * for message 34, notifies the registered Listener.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.MeModifyUserInfoActivity;
import com.obtaro.lonsdale.activity.MeUseFeedbackActivity;
import com.obtaro.lonsdale.activity.WebActivity;
import com.obtaro.lonsdale.adapter.MyCenterTopViewListAdapter;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.utils.DialogUtil;
import com.obtaro.lonsdale.utils.FileSizeUtil;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingPopWindows extends PopupWindow implements AdapterView.OnItemClickListener{

    /**
     * buildItems reads this for resources, push state and cache paths, so the constructor must
     * assign it before calling buildItems.
     */
    Context context;

    private View contentView;
    private FontImageView closeButton;
    ListView listView;
    MyCenterTopViewListAdapter adapter;

    /**
     * buildItems replaces this list on every call, and onItemClick reads itemId from it, so the
     * list and the adapter must be replaced together.
     */
    List<ReadListInfoBean> itemList;

    public SettingPopWindows(final Context context) {
        super(context);
        this.context = context;
        // Inflated with no parent, so the popup's own width and height, set below, decide its
        // size.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_settings, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // A non-null background lets this focusable, outside-touchable popup dismiss on outside
        // taps and back presses on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.SettingPopAnimation);
        update();
        // The order matters: the rows must exist before setupAdapter runs, and findViews must
        // assign listView and closeButton before setupAdapter uses them.
        buildItems();
        findViews();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new MyCenterTopViewListAdapter(context,itemList);
        listView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void findViews() {
        closeButton = (FontImageView) contentView.findViewById(R.id.tv_settingShareTitleBack);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    /**
     * Every call builds eight fresh beans and a new list, reading the push state and cache sizes
     * at that moment, so a rebuild picks up changes made since the last one.
     */
    final void buildItems(){
        itemList = new ArrayList<>();
        ReadListInfoBean modifyInfoBean = new ReadListInfoBean();
        modifyInfoBean.itemName = "个人资料";
        modifyInfoBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        modifyInfoBean.icon  = context.getResources().getString(R.string.icon_setting_enter);
        modifyInfoBean.iconColor = context.getResources().getColor(R.color.setting_icon);
        modifyInfoBean.itemId = 0;

        ReadListInfoBean feedbackBean = new ReadListInfoBean();
        feedbackBean.itemName = "使用反馈";
        feedbackBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        feedbackBean.icon  = context.getResources().getString(R.string.icon_setting_enter);
        feedbackBean.iconColor = context.getResources().getColor(R.color.setting_icon);
        feedbackBean.itemId = 1;



        ReadListInfoBean serverBean = new ReadListInfoBean();
        serverBean.itemName = "服务协议";
        serverBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        serverBean.icon  = context.getResources().getString(R.string.icon_setting_enter);
        serverBean.iconColor = context.getResources().getColor(R.color.setting_icon);
        serverBean.itemId = 2;

        ReadListInfoBean aboutUsBean = new ReadListInfoBean();
        aboutUsBean.itemName = "关于我们";
        aboutUsBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        aboutUsBean.icon  = context.getResources().getString(R.string.icon_setting_enter);
        aboutUsBean.iconColor = context.getResources().getColor(R.color.setting_icon);
        aboutUsBean.itemId = 3;

        ReadListInfoBean updateAppBean = new ReadListInfoBean();
        updateAppBean.itemName  = "检测版本";
        updateAppBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        updateAppBean.secondTitle = "当前版本";
        updateAppBean.icon  = context.getResources().getString(R.string.icon_setting_update);
        updateAppBean.iconColor = context.getResources().getColor(R.color.setting_icon);
        updateAppBean.itemId = 4;

        ReadListInfoBean pushBean = new ReadListInfoBean();
        pushBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        // The push row's label follows the push service's current stopped state.
        if(JPushInterface.isPushStopped(context)){
            pushBean.itemName  = "推送关闭";
        }else{
            pushBean.itemName  = "推送开启";
        }
        pushBean.icon  = context.getResources().getString(R.string.icon_setting_push);
        pushBean.iconColor = context.getResources().getColor(R.color.setting_push_icon);
        pushBean.itemId = 5;

        ReadListInfoBean cacheBean = new ReadListInfoBean();
        // Both cache directories are measured, and the row label shows the two results added
        // together.
        double mOtherCacheSize = FileSizeUtil.getFileSize(new File(context.getCacheDir()+ File.separator+"travelshot_small_cache").getAbsolutePath(), 3);
        double mImageCacheSize = FileSizeUtil.getFileSize(new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+File.separator+"travelshot_cache").getAbsolutePath(), 3);
        cacheBean.itemName  = "缓存"+(mOtherCacheSize+mImageCacheSize)+"MB";
        cacheBean.itemNameColor = context.getResources().getColor(R.color.setting_item_text);
        cacheBean.secondTitle = "24M";
        cacheBean.icon  = context.getResources().getString(R.string.icon_setting_cache);
        cacheBean.iconColor = context.getResources().getColor(R.color.setting_cache_icon);
        cacheBean.itemId = 6;

        ReadListInfoBean loginOutBean = new ReadListInfoBean();
        loginOutBean.itemName = "注销账号";
        loginOutBean.itemNameColor = context.getResources().getColor(R.color.setting_logout);
        loginOutBean.icon  = context.getResources().getString(R.string.icon_setting_logout);
        loginOutBean.iconColor = context.getResources().getColor(R.color.setting_logout);
        loginOutBean.itemId = 7;

        // Logged-out users get six rows, without the profile (0) and logout (7) entries, so list
        // positions differ from itemIds: the feedback row is at position 1 when logged in and at
        // position 0 when logged out.
        if(UserTable.isLoggedIn(context)){
            itemList.add(modifyInfoBean);
            itemList.add(feedbackBean);
            itemList.add(serverBean);
            itemList.add(aboutUsBean);
            itemList.add(updateAppBean);
            itemList.add(pushBean);
            itemList.add(cacheBean);
            itemList.add(loginOutBean);
        }else{
            itemList.add(feedbackBean);
            itemList.add(serverBean);
            itemList.add(aboutUsBean);
            itemList.add(updateAppBean);
            itemList.add(pushBean);
            itemList.add(cacheBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dismissed first, so the popup is gone before an activity starts or a dialog shows.
        dismiss();
        // position is in the current itemList, mapped here to the itemId set in buildItems.
        int index = itemList.get(position).itemId;
        switch (index){
            case 0:
                Intent intent0 = new Intent(context, MeModifyUserInfoActivity.class);
                context.startActivity(intent0);
                break;
            case 1:
                Intent intent = new Intent(context, MeUseFeedbackActivity.class);
                context.startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(context, WebActivity.class);
                intent2.putExtra("match_url","http://www.app-site.example/pages/agreement.html");
                context.startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(context, WebActivity.class);
                intent3.putExtra("match_url","http://www.app-site.example/pages/about.html");
                context.startActivity(intent3);
                break;
            case 4:
                XiaomiUpdateAgent.update(context);
                break;
            case 5:
                // Switches push to the opposite of its current state, then message 34 rebuilds the
                // list so the row label flips and the listener is told.
                if(JPushInterface.isPushStopped(context)){
                    JPushInterface.resumePush(context);
                    ToastUtils.showShort(context,"已开启");
                }else{
                    JPushInterface.stopPush(context);
                    ToastUtils.showShort(context,"已关闭");
                }
                handler.sendEmptyMessage(34);
                break;
            case 6:
                // The deletion runs off the main thread, and its result returns through handler so
                // that view updates run on the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String dirString = Environment.getExternalStorageDirectory().getAbsoluteFile()+ File.separator+"travelshot_cache";
                        File file = new File(dirString);
                        // If the directory is absent, nothing is deleted and no message is sent,
                        // so the list keeps its old size and no toast appears.
                        if(file.exists()){
                            FileSizeUtil.deleteFile(file);
                            // The 500 ms delay postpones the rebuild and toast, and the rebuild
                            // measures both cache directories again.
                            handler.sendEmptyMessageDelayed(17, 500);
                        }
                    }
                }).start();
                break;
            case 7:
                DialogUtil.showConfirmDialog(context, "提示", "你确认注销当前帐号吗？", new DialogUtil.OnClickYesListener() {
                    @Override
                    public void onYes() {
                        // Clears the stored user id and broadcasts the logout, then rebuilds the
                        // list, whose rows depend on UserTable.isLoggedIn at that moment.
                        SharedPreferencesUtils.clearUserId(context);
                        Intent intentBroadcast = new Intent("com.lonsdale.yxsj.logout_success");
                        context.sendBroadcast(intentBroadcast);
                        handler.sendEmptyMessage(34);
                    }
                }, new DialogUtil.OnClickNoListener() {
                    @Override
                    public void onNo() {

                    }
                },"确定注销","取消");
                break;
        }
    }

    /**
     * Created without a looper argument, so it binds to the thread that constructs the popup.
     * Messages 17 and 34 both rebuild itemList and swap in a new adapter; 17 adds a toast and 34
     * adds the listener callback.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 17){
                buildItems();
                adapter = new MyCenterTopViewListAdapter(context,itemList);
                listView.setAdapter(adapter);
                ToastUtils.showShort(context, "已清除");
            }else if(msg.what == 34){
                buildItems();
                adapter = new MyCenterTopViewListAdapter(context,itemList);
                listView.setAdapter(adapter);
                // The listener is optional, and the rebuild above happens even when none is set.
                if (listener!=null){
                    listener.onSettingsChanged(); //有更新回调
                }
            }
            super.handleMessage(msg);
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener listener;

    /**
     * Lets an owner refresh itself after push or login changes made from this menu.
     */
    public interface Listener{

        void onSettingsChanged();

    }
}
