package com.obtaro.lonsdale.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.view.jazzyviewpager.JazzyViewPager.TransitionEffect;

/**
 * The handler is created as a field initializer while the activity is built on the main thread, so
 * messages sent from the timer thread are handled on the main thread.
 */
class WelcomActivity$LaunchHandler extends Handler {
    final WelcomActivity activity;

    WelcomActivity$LaunchHandler(WelcomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only what 1 does anything; 0 and other values are ignored.
        switch(message.what) {
            case 0: {
                return;
            }
            case 1: {
                // 首次启动显示引导页，否则直接进入主界面
                SharedPreferencesUtils preferences = new SharedPreferencesUtils();
                // isStarted defaults to false, so a first launch shows the guide and hides the
                // loading layout; later launches go straight to MainActivity.
                if(!((Boolean) preferences.loadValue(activity.context, "isStarted", Boolean.valueOf(false))).booleanValue()) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    activity.guideLayout.setVisibility(0);
                    activity.loadingLayout.setVisibility(8);
                    activity.setupJazziness(TransitionEffect.Standard);
                    return;
                }

                Intent intent = new Intent(activity.context, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default: {
                return;
            }
        }
    }
}
