package com.obtaro.lonsdale.activity;

import android.content.Intent;
import android.view.View;

import com.obtaro.lonsdale.utils.SharedPreferencesUtils;

class WelcomActivity$EnterClickListener implements View.OnClickListener {
    final WelcomActivity activity;

    WelcomActivity$EnterClickListener(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing after starting MainActivity keeps Back from returning to the welcome screen.
        Intent intent = new Intent(activity.context, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Leaving the guide, by this text or by the last page, makes later launches skip it.
        SharedPreferencesUtils.saveValue(activity.context, "isStarted", Boolean.valueOf(true));
    }
}
