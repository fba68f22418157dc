/*
 * Counts down after start() and shows the wait on the given button, enabling it again at the end.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The wait before another SMS code may be asked for: the button is disabled and counts down the
 * seconds left, then is enabled again.
 */
public class TimeCountUtil extends CountDownTimer {

    private final Button button;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on each tick, the first of which comes right after start().
        button.setEnabled(false);
        // Whole seconds, rounded down: 59500 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取验证码");
    }
}
