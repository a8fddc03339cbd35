package com.lanvoro.androidaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.activity.CircleMainActivity;
import com.lanvoro.androidaaa.ui.fragment.CircleListFragment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Starts the replacement server in-process on the port of the app's api_base_url setting, makes
 * users and posts on it, waits for the app's asynchronous requests or makes them fail, and reads
 * the screens the tests share.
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

    /** A comment (mod 20) on the post; returns its id. */
    public static String comment(UserEntity user, String topicId, String content) throws Exception {
        return call("api/comment/add", "uid", user.getUid(), "token", user.getToken(), "mod_id", "20",
                "topic_id", topicId, "content", content).getAsString();
    }

    /** The post's detail as this viewer gets it from the server. */
    public static JsonObject detailOnServer(String topicId, UserEntity viewer) throws Exception {
        return call("api/topic/detail", "uid", viewer.getUid(), "topic_id", topicId).getAsJsonObject();
    }

    /** The group's name on the server. */
    public static String groupName(String id) throws Exception {
        return call("api/group/detail", "group_id", id).getAsJsonObject().get("group_name").getAsString();
    }

    /** The bytes at this URL. */
    public static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    /** Makes the app's requests go through this interceptor instead of the network; null restores. */
    public static void useApi(Interceptor interceptor) throws Exception {
        Field field = ApiClient.class.getDeclaredField("apiService");
        field.setAccessible(true);
        if (interceptor == null) {
            field.set(null, null);
            return;
        }
        field.set(null, ApiClient.create(new OkHttpClient.Builder().addInterceptor(interceptor).build()));
    }

    /** Fails the app's requests to paths ending so ("" for all) as if the server were unreachable. */
    public static void failCalls(final String pathEnd) throws Exception {
        useApi(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (chain.request().url().encodedPath().endsWith(pathEnd)) {
                    throw new ConnectException("no route to the server");
                }
                return chain.proceed(chain.request());
            }
        });
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a text view. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the text view with this id in the row. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the activity's text view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts that the activity has started this screen next, and returns its intent. */
    public static Intent nextStarted(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the activity is finishing. */
    public static void waitForFinish(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The fragment's list, rv_recycler_view. */
    public static RecyclerView listOf(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.rv_recycler_view);
    }

    /** Lays the list out on a 1080x1920 screen, after the main looper's due tasks. */
    public static void layout(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The laid-out row at this adapter position. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The laid-out row at this position, bound again to the item at another, as a recycled row is. */
    @SuppressWarnings("unchecked")
    public static View rebound(RecyclerView list, int position, int other) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, position));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, other);
        return holder.itemView;
    }

    /** The group page's "最新" tab, newest posts first. */
    public static CircleListFragment newestList(CircleMainActivity group) {
        ((ViewPager) group.findViewById(R.id.vp_content)).setCurrentItem(1);
        idle();
        for (Fragment fragment : group.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CircleListFragment && fragment.getArguments().getInt("type") == 1) {
                return (CircleListFragment) fragment;
            }
        }
        throw new AssertionError("no newest list");
    }

    /** Waits until the post list holds the post (or, for null, any post) and returns its entity. */
    public static CircleListEntity waitForRow(final Fragment fragment, final String topicId) throws Exception {
        final CircleListEntity[] found = new CircleListEntity[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Object each : ((BaseRecycleAdapter) listOf(fragment).getAdapter()).getData()) {
                    if (topicId == null || topicId.equals(((CircleListEntity) each).getTopic_id())) {
                        found[0] = (CircleListEntity) each;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The view with this id in the laid-out post row whose title is the post's text. */
    public static View rowView(Fragment fragment, String title, int id) {
        RecyclerView list = listOf(fragment);
        List<?> data = ((BaseRecycleAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (title.equals(((CircleListEntity) data.get(i)).getTopic_content())) {
                return row(list, i + 1).findViewById(id);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Whether the view with this id in the post's row shows this text. */
    public static Callable<Boolean> rowShows(final Fragment fragment, final String title, final int id,
                                             final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(rowView(fragment, title, id)));
            }
        };
    }
}
