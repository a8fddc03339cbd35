package com.lanvoro.androidaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.UserEntity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/**
 * Starts the replacement server in-process on the port of the app's api_base_url setting, and
 * waits for the app's asynchronous requests.
 */
public final class Backend {

    private static final AtomicInteger USERS = new AtomicInteger();

    private Backend() {
    }

    public static void start() throws Exception {
        BackendServer.start(port());
    }

    private static int port() {
        return Uri.parse(App.getInstance().getString(R.string.api_base_url)).getPort();
    }

    /** The SMS code the server has just logged for this number. */
    public static String smsCode(String mobile) {
        return BackendServer.lastSmsCode(port(), mobile);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until this is the latest toast. */
    public static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the adapter holds this many items. */
    public static void waitForSize(final BaseRecycleAdapter adapter, final int size) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData() != null && adapter.getData().size() == size;
            }
        });
    }

    /** A form POST to the replacement server; fails unless the answer's status is "1". */
    public static JsonElement call(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        JsonObject envelope = new JsonParser().parse(answer).getAsJsonObject();
        assertEquals(answer, "1", envelope.get("status").getAsString());
        return envelope.get("data");
    }

    /** A new third-party user, logged in on the server only, with a unique openid and nickname. */
    public static UserEntity newUser() throws Exception {
        String n = "user-" + System.nanoTime() + "-" + USERS.incrementAndGet();
        return new Gson().fromJson(call("api/user/login_third", "platform", "test", "openid", n, "nick_name", n),
                UserEntity.class);
    }

    /** A text post (mod 20) in the seed group. */
    public static String publish(UserEntity author, String content) throws Exception {
        return call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "0",
                "group_id", "3", "content", content).getAsString();
    }
}
