package com.obtaro.lonsdale.activity;

import android.content.Intent;
import android.view.View;

import com.obtaro.lonsdale.utils.SharedPreferencesUtils;

class WelcomActivity$MainAdapter$PageClickListener implements View.OnClickListener {
    final int position;
    final WelcomActivity$MainAdapter adapter;

    WelcomActivity$MainAdapter$PageClickListener(WelcomActivity$MainAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps on pages other than the last do nothing.
        if(this.position == adapter.activity.pageImages.length - 1) {
            Intent intent = new Intent(adapter.activity.context, MainActivity.class);
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
            SharedPreferencesUtils preferences = new SharedPreferencesUtils();
            // Storing isStarted=true makes the next launch skip the guide. finish() does not stop
            // the rest of this method, so the save still runs.
            preferences.saveValue(adapter.activity.context, "isStarted", Boolean.valueOf(true));
        }
    }
}
