package com.obtaro.lonsdale.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainActivity$LoginReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public MainActivity$LoginReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.lonsdale.yxsj.login_success")
                || intent.getAction().equals("com.lonsdale.yxsj.logout_success")) {
            // A "my" tab that has not been added is dropped, so switchFragment rebuilds it. An
            // added one refreshes in place.
            if (activity.myFragment == null || !activity.myFragment.isAdded()) {
                activity.myFragment = null;
            } else {
                activity.myFragment.refresh();
            }
        }
    }
}
