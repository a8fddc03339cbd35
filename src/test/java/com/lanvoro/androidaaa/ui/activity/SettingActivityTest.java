/*
 * Robolectric tests of the settings screen and the screens it opens, each test a feature followed
 * by the rules those features rely on. An Otto subscriber registered in setUp records RefreshEvent
 * and LogoutEvent posts in order, so the logout test can check them. Every activity opened through
 * open() is kept and torn down in tearDown, and the user session is cleared there, so state does
 * not carry into the next test. serverVersion uses reflection to reach the live version map inside
 * the running BackendServer, so tests can raise or lower the served version code and restore it
 * afterwards.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LogoutEvent;
import com.lanvoro.androidaaa.tool.event.RefreshEvent;
import com.lanvoro.androidaaa.ui.dialog.NoticeDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.VersionFragmentDialog;
import com.lanvoro.androidaaa.util.Md5Util;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/**
 * The settings screen against the replacement server: log out (J18), check for an update (J06),
 * clear the cache (J69), push on and off (J70), save-traffic mode (J71), rate the app (J72), about
 * us (J73) and the agreements (J74); then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Filled by the subscriber in the order the bus delivers events, and checked by index in the
     * logout test.
     */
    private final List<Object> events = new ArrayList<>();

    private final Object subscriber = new Object() {
        @Subscribe
        public void onRefresh(RefreshEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onLogout(LogoutEvent event) {
            events.add(event);
        }
    };

    /**
     * Every controller created by open(), kept so that tearDown can pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        EventBus.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        // Unregistering is needed because the bus is a shared instance; left registered, later
        // tests would add to a stale list.
        EventBus.getInstance().unregister(subscriber);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Clears any user a test saved, so the next test starts logged out.
        UserSession.clearSession();
    }

    // ---- jobs ----

    @Test
    public void j18_logOut() throws Exception {
        // Seeds a logged-in user with a mobile number, password hash, coins and an unread count;
        // logging out must reset all of these.
        UserSession.saveUser(newUser());
        UserSession.saveMobile("13800000018");
        UserSession.savePassword(Md5Util.md5("secret18"));
        CoinStore.saveCoin("120");
        AppConfig.unreadMessageCount = 3;
        SettingActivity settings = openSettings();
        TextView logout = (TextView) settings.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        assertFalse(UserSession.isLogin());
        assertNull(UserSession.getMobile());
        assertNull(UserSession.getPassword());
        assertEquals("", CoinStore.getCoinString());
        assertEquals(0, CoinStore.getCoin());
        assertEquals(0, AppConfig.unreadMessageCount);
        // Exactly two events: the refresh must come before the logout.
        assertEquals(2, events.size());
        assertTrue(((RefreshEvent) events.get(0)).needRefresh);
        assertTrue(((LogoutEvent) events.get(1)).isLogout);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void j06_checkForAnUpdate() throws Exception {
        SettingActivity settings = openSettings();
        // With the version the server was seeded with, the check ends in the "latest" toast and
        // opens no update dialog.
        settings.findViewById(R.id.ll_version).performClick();
        waitForToast(settings.getString(R.string.current_version_is_latest));
        assertNull(find(settings, VersionFragmentDialog.class));

        // This is the server's live map, so a change here is seen by the very next version
        // request.
        Map<String, String> version = serverVersion();
        String seeded = version.get("version_code");
        // A code of "2" counts as higher than the app's own code here, so the same click must now
        // open the update dialog.
        version.put("version_code", "2");
        try {
            settings.findViewById(R.id.ll_version).performClick();
            waitForDialog(settings, VersionFragmentDialog.class);
        } finally {
            // Restored in finally so that the seeded code comes back even if the dialog never
            // appears.
            version.put("version_code", seeded);
        }
    }

    @Test
    public void j69_clearTheCache() throws Exception {
        File junk = new File(App.getInstance().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        // Writes 3 * 1024 * 1024 = 3,145,728 zero bytes, which the screen must show as "3.0MB".
        out.write(new byte[3 * 1024 * 1024]);
        out.close();
        SettingActivity settings = openSettings();
        assertEquals("3.0MB", text(settings, R.id.tv_clean_cache));

        settings.findViewById(R.id.ll_clean_cache).performClick();
        // Read straight after the click, so the toast is expected synchronously, with no wait.
        assertEquals(settings.getString(R.string.cache_clean_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(settings, R.id.tv_clean_cache));
        assertFalse(junk.exists());
    }

    @Test
    public void j70_pushOnAndOff() throws Exception {
        SettingActivity settings = openSettings();
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.sb_system);
        // Push starts switched on when no choice has been stored.
        assertTrue(push.isChecked());

        push.performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        // The value SplashActivity reads on the next start.
        assertFalse(Prefs.getBoolean(settings, "NOTICE_SYSTEM", true));
        // A second settings screen must read the stored "off" and start unchecked.
        CompoundButton reopened = (CompoundButton) openSettings().findViewById(R.id.sb_system);
        assertFalse(reopened.isChecked());

        reopened.performClick();
        // Switching back on restarts push and stores true again.
        assertFalse(JPushInterface.isPushStopped(settings));
        assertTrue(Prefs.getBoolean(settings, "NOTICE_SYSTEM", true));
    }

    @Test
    public void j71_saveTrafficMode() throws Exception {
        UserEntity me = newUser();
        // Publishes a post carrying one image URL, so the post row has an image cell to inspect.
        call("api/topic/publish", "uid", me.getUid(), "token", me.getToken(), "type", "0", "group_id", "3",
                "content", "省流量", "images", "http://127.0.0.1:9/a.png");
        UserSession.saveUser(me);
        SettingActivity settings = openSettings();
        CompoundButton traffic = (CompoundButton) settings.findViewById(R.id.sb_traffic);
        // Save-traffic starts switched off when nothing is stored.
        assertFalse(traffic.isChecked());

        traffic.performClick();
        idle();
        NoticeDialogFragment notice = find(settings, NoticeDialogFragment.class);
        assertNotNull(notice);
        // The notice gets its text through the "msg" argument, which must be the stat_notice
        // string.
        assertEquals(settings.getString(R.string.stat_notice), notice.getArguments().getString("msg"));
        assertTrue(Prefs.getBoolean(settings, "SAVE_FLOW", false));

        // Off Wi-Fi (Robolectric's network is mobile data), post images show the placeholder.
        MineDynamicActivity posts = open(MineDynamicActivity.class, new Intent().putExtra("type", 0));
        final RecyclerView list = (RecyclerView) posts.findViewById(R.id.rv_recycler_view);
        // Polls until the post list has loaded at least one item from the server.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // Explicit measure and layout at 1080 by 1920 bind the first row and its nested image
        // list, so their view holders can be fetched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView images = (RecyclerView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_image);
        ImageView image = (ImageView) images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image);
        // The image must come from the default_square_image resource instead of the post's URL.
        assertEquals(R.drawable.default_square_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void j72_rateTheApp() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_grage).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.lanvoro.androidaaa"), market.getData());

        // With no store on the device, a toast says so.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.tv_grage).performClick();
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j73_aboutUs() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_contact_us).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j74_theAgreements() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_agreement).performClick();
        Intent deal = shadowOf(settings).getNextStartedActivity();
        assertEquals(DealActivity.class.getName(), deal.getComponent().getClassName());

        DealActivity agreements = open(DealActivity.class, deal);
        // Three parallel arrays: row i must open HtmlActivity with name string i and the page stem
        // pages[i].
        int[] rows = {R.id.tv_pact, R.id.tv_manage_info, R.id.tv_agreement, R.id.tv_privacy, R.id.tv_ipr, R.id.tv_disclaimer};
        int[] names = {R.string.hign_pact, R.string.hign_manage_info, R.string.user_agreement,
                R.string.private_statement, R.string.ipr_statement, R.string.disclaimer_statement};
        String[] pages = {"Convention", "guifan", "xieyi", "ysiquan", "property", "sming"};
        for (int i = 0; i < rows.length; i++) {
            agreements.findViewById(rows[i]).performClick();
            Intent page = shadowOf(agreements).getNextStartedActivity();
            assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(agreements.getString(names[i]), page.getStringExtra("name"));
            // Each URL is a fixed prefix, the page stem and ".html".
            assertEquals("http://m.publisher.example/pages/" + pages[i] + ".html", page.getStringExtra("url"));
        }
    }

    // ---- rules ----

    /**
     * Logout is offered only while logged in; the app's version is shown; only a higher numeric
     * version code on the server opens the update dialog, a lower or empty one tells it is the
     * latest.
     */
    @Test
    public void logoutOnlyWhenLoggedInAndUpdatesOnlyForAHigherCode() throws Exception {
        SettingActivity settings = openSettings();
        // With no saved user the logout entry is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
        assertEquals("v1.0.0", text(settings, R.id.tv_version));

        Map<String, String> version = serverVersion();
        String seeded = version.get("version_code");
        try {
            // Covers a lower code ("0") and an empty one; both must end in the "latest" toast with
            // no dialog.
            for (String code : new String[]{"0", ""}) {
                version.put("version_code", code);
                // Resets the recorded toasts so that waitForToast cannot be satisfied by the
                // previous round's toast.
                ShadowToast.reset();
                settings.findViewById(R.id.ll_version).performClick();
                waitForToast(settings.getString(R.string.current_version_is_latest));
                assertNull(find(settings, VersionFragmentDialog.class));
            }
        } finally {
            version.put("version_code", seeded);
        }
    }

    /**
     * The save-traffic notice shows only when switching on: not when switching off, and not when
     * the screen restores a stored "on"; each later switch-on shows it again.
     */
    @Test
    public void theSaveTrafficNoticeShowsOnlyWhenSwitchingOn() throws Exception {
        // Stores "on" before the screen opens, so the screen restores the switch as checked.
        Prefs.putBoolean(App.getInstance(), "SAVE_FLOW", true);
        SettingActivity settings = openSettings();
        CompoundButton traffic = (CompoundButton) settings.findViewById(R.id.sb_traffic);
        assertTrue(traffic.isChecked());
        idle();
        // Restoring the stored "on" must not show the notice.
        assertNull(find(settings, NoticeDialogFragment.class));

        // Switching off shows no notice and stores false.
        traffic.performClick();
        idle();
        assertNull(find(settings, NoticeDialogFragment.class));
        assertFalse(Prefs.getBoolean(settings, "SAVE_FLOW", true));

        // Switching on again must show the notice again and store true.
        traffic.performClick();
        idle();
        assertNotNull(find(settings, NoticeDialogFragment.class));
        assertTrue(Prefs.getBoolean(settings, "SAVE_FLOW", false));
    }

    // ---- helpers ----

    private SettingActivity openSettings() {
        return open(SettingActivity.class, new Intent());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The version info the replacement server serves (its state, raised or lowered by a test). */
    @SuppressWarnings("unchecked")
    private static Map<String, String> serverVersion() throws Exception {
        // The server is looked up by the port of the app's API base URL, which is the key of
        // BackendServer's static RUNNING map.
        int port = Uri.parse(App.getInstance().getString(R.string.api_base_url)).getPort();
        Field running = BackendServer.class.getDeclaredField("RUNNING");
        running.setAccessible(true);
        Object server = ((Map<Integer, Object>) running.get(null)).get(port);
        // Null here means the map read through this class loader has no server on that port.
        assertNotNull("server state in this class loader", server);
        // Reflection reaches server.store.version; the map returned is the server's own, not a
        // copy, so puts change what it serves.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field version = state.getClass().getDeclaredField("version");
        version.setAccessible(true);
        return (Map<String, String>) version.get(state);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // getFragments() can return null when the manager has no fragments, and a null list is
        // treated as empty.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            // Returns the first fragment of the type, or null when there is none.
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void waitForDialog(final FragmentActivity activity, final Class<? extends Fragment> type) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a fragment of the type is attached; the dialog appears only after
                // the server replies.
                return find(activity, type) != null;
            }
        });
    }
}
