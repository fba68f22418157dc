package com.obtaro.lonsdale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared steps of the job tests. */
public final class Jobs {

    private Jobs() {
    }

    /**
     * Runs the main looper, where the answers of the backend stand-in arrive, until the condition
     * holds; fails after thirty seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 30 s");
    }

    /**
     * Runs the step with the network down, as a lost connection would have it: the proxy settings
     * name a closed port until every call that the step started has failed and been answered.
     */
    public static void offline(Runnable step) {
        String port = System.getProperty("http.proxyPort");
        try {
            System.setProperty("http.proxyPort", "1");
            System.setProperty("https.proxyPort", "1");
            step.run();
            waitFor(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The state a finished SMS login leaves for a seeded user (LoginPopWindows saves it). */
    public static void signIn(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveValue(context, "user_id", userId);
        SharedPreferencesUtils.saveValue(context, "user_state", "200");
    }

    /**
     * Points plain HTTP at a closed port, so that only what is sent over HTTPS reaches the backend
     * stand-in, until the next test's Application (HostApp starts the stand-in, which points both
     * schemes back at itself).
     */
    public static void httpsOnly() {
        System.setProperty("http.proxyPort", "1");
    }

    /** The row view that the list's adapter makes for position, bound to its data. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
