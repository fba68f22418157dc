package com.obtaro.lonsdale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.lonsdale.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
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

    /** The state a finished SMS login leaves for a seeded user (LoginPopWindows saves it). */
    public static void signIn(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveValue(context, "user_id", userId);
        SharedPreferencesUtils.saveValue(context, "user_state", "200");
    }

    /**
     * Runs the step with the JVM's proxy setting of each scheme ("http", "https") pointed at a closed
     * port, so that requests of that scheme fail (the step waits for that); restores the setting after.
     */
    public static void cutOff(Runnable step, String... schemes) throws IOException {
        String port = System.getProperty("http.proxyPort");
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = String.valueOf(socket.getLocalPort());
        }
        try {
            for (String scheme : schemes) {
                System.setProperty(scheme + ".proxyPort", closed);
            }
            step.run();
        } finally {
            for (String scheme : schemes) {
                System.setProperty(scheme + ".proxyPort", port);
            }
        }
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
