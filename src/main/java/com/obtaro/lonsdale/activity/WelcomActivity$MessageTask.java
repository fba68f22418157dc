package com.obtaro.lonsdale.activity;

import java.util.TimerTask;

class WelcomActivity$MessageTask extends TimerTask {
    final WelcomActivity activity;
    final int messageWhat;

    WelcomActivity$MessageTask(WelcomActivity activity, int messageWhat) {
        super();
        this.activity = activity;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so it touches no views and only hands what to the main-thread
        // handler.
        activity.handler.sendEmptyMessage(messageWhat);
    }
}
