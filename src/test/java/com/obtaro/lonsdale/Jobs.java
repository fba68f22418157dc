/*
 * Helpers that the UI tests share. They run the main looper until background HTTP work has been
 * answered, steer the app's traffic by rewriting the JVM proxy port properties, fake a signed-in
 * user and seed extra backend data. waitFor underlies settle, and settle ends both offline and
 * viaGateway, so each network change lasts until the calls it affected have completed. The proxy
 * helpers restore the earlier port in finally, so a failing step does not leave later steps
 * offline.
 */
package com.obtaro.lonsdale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Api;
import backend.Backend;

/** Shared steps of the job tests. */
public final class Jobs {

    private Jobs() {
    }

    /**
     * Runs the main looper, where the answers of the backend stand-in arrive, until the condition
     * holds; fails after thirty seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier condition) {
        // 600 rounds of a 50 ms sleep give the thirty seconds; the condition is checked after each
        // idle, so answers that were just posted count.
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
            // Settling inside the try keeps the closed port in force until every started call has
            // failed, so no call slips through once the port is restored.
            settle();
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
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
        // Building a fresh holder instead of reading the list's children gives a bound row even
        // for positions that are not laid out on screen.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Three pages (five a page) in each list of user 1: twelve works and twelve liked, eleven followed users and eleven fans. */
    public static void threePagesOfUserOne() {
        Api api = Backend.api();
        try {
            // Iterates over a copy because the loop appends to works.
            for (JSONObject work : new ArrayList<>(api.works)) {
                if (!work.getString("user_id").equals("1")) {
                    // Each work of another user is cloned for user 1 with its id prefixed by "1",
                    // so work 3 becomes 13.
                    api.works.add(new JSONObject(work.toString()).put("id", "1" + work.getString("id")).put("user_id", "1"));
                }
                // User 1 likes every work in the copy except ids 3 and 10, its own included; the
                // clones added above are not in the copy, so they get no likes.
                if (!Arrays.asList("3", "10").contains(work.getString("id"))) {
                    api.likes.add(new String[]{"1", work.getString("id")});
                }
            }
            api.follows.add(new String[]{"1", "4"});
            for (int id = 6; id <= 13; id++) {
                // Users 6 to 13 copy user 5's record with a new id and name; each one follows user
                // 1 and is followed back, adding eight to both lists.
                api.users.put("" + id, new JSONObject(api.users.get("5").toString()).put("id", "" + id).put("username", "用户" + id));
                api.follows.add(new String[]{"" + id, "1"});
                api.follows.add(new String[]{"1", "" + id});
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's requests have ended and their answers are handed over. */
    public static void settle() {
        // Both conditions are needed, because a finished call may still have its answer queued on
        // the main looper.
        waitFor(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0 && ShadowLooper.shadowMainLooper().isIdle());
    }

    /** Flings to the list's end three times while its next page fails: the network down, an error page, a refusal. */
    public static void flingsThatFail(RecyclerView list) {
        offline(() -> flingToTheEnd(list));
        // One body is HTML and the other is a JSON error, so the paging code meets both an answer
        // it cannot parse and an error code.
        for (String answer : new String[]{"<html>Bad Gateway</html>", "{\"code\":503,\"message\":\"busy\"}"}) {
            viaGateway(answer, () -> flingToTheEnd(list));
        }
    }

    /** Runs step, then settles, with the app's plain-HTTP requests sent through a gateway that answers each with this body. */
    private static void viaGateway(String body, Runnable step) {
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system choose a free port, and the socket is bound to loopback only.
        try (ServerSocket gateway = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(gateway.getLocalPort()));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            new Thread(() -> {
                while (true) {
                    try (Socket socket = gateway.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                        long length = 0;
                        // Reads the request headers up to the blank line, keeping the last
                        // Content-Length seen so that the request body can be skipped before
                        // answering; "Content-Length: 42" gives 42, since the prefix is 15
                        // characters long.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            length = line.toLowerCase().startsWith("content-length:") ? Long.parseLong(line.substring(15).trim()) : length;
                        }
                        in.skip(length);
                        // Connection: close makes the client open a new connection for each
                        // request, so this loop's one request per socket serves them all.
                        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        socket.getOutputStream().write(bytes);
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            step.run();
            settle();
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** A fling toward the list's end: a scroll that brings its last row into view, then a few more steps. */
    public static void flingToTheEnd(RecyclerView list) {
        // Scrolls to 30 pixels short of the end, then three steps of 10 reach it, so the list sees
        // several scroll events at its end, as a fling would deliver them.
        list.scrollBy(0, list.computeVerticalScrollRange() - list.computeVerticalScrollExtent() - list.computeVerticalScrollOffset() - 30);
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 10);
        }
    }
}
