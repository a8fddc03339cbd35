/*
 * Robolectric tests for the main screen, each run against the test backend with both static unread
 * counters reset to zero. Every test calls launch() to build a new MainActivity. Launches within
 * one test share the Prefs keys COIN_NUMBER and COIN_DAY, the UserSession and the server's data,
 * so later launches see what earlier ones left. Asynchronous results are awaited with
 * Backend.waitUntil polls or with idle(), which pumps the main looper for a span of real time.
 * Fragments are located by type through find() and fragment(), and assertTab checks which tab
 * fragment is visible and which label is tinted.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.ui.adapter.CircleAdapter;
import com.lanvoro.androidaaa.ui.dialog.CoinNoticeDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.VersionFragmentDialog;
import com.lanvoro.androidaaa.ui.fragment.ChatFragment;
import com.lanvoro.androidaaa.ui.fragment.FindFragment;
import com.lanvoro.androidaaa.ui.fragment.HomeMainFragment;
import com.lanvoro.androidaaa.ui.fragment.HomeRecommendFragment;
import com.lanvoro.androidaaa.ui.fragment.MineFragment;
import com.lanvoro.androidaaa.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** J03–J08: the main screen's tabs, first-run mask and coin notice, exit, update check, badge, task. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final App app = App.getInstance();
    private final ApiService api = ApiClient.getApiService();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The unread counters are static, so they carry over between tests; the badge test depends
        // on them starting at zero.
        AppConfig.unreadMessageCount = 0;
        AppConfig.unreadNoticeCount = 0;
    }

    @Test
    public void theTabsSwitchFragmentsAndHomeAgainRefreshesTheFeed() throws Exception {
        UserEntity author = newUser();
        // The post is published before launch so the first feed page has at least one row;
        // nanoTime makes the content unique on each run.
        publish(author, "首页帖子" + System.nanoTime());
        final MainActivity main = launch();
        final HomeMainFragment home = fragment(main, HomeMainFragment.class);
        assertTab(main, home, R.id.tv_main_home);
        // A null content makes waitForPost accept any row, so this only waits for the first page
        // to load.
        waitForPost(main, null);

        // Each pair holds a tab's clickable layout and its label id; the index lines up with the
        // fragment class at the same position in types.
        int[][] tabs = {{R.id.ll_main_chat, R.id.tv_main_chat}, {R.id.ll_main_find, R.id.tv_main_find},
                {R.id.ll_main_mine, R.id.tv_main_mine}};
        List<Class<? extends Fragment>> types = Arrays.asList(ChatFragment.class, FindFragment.class, MineFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            // Fragment transactions commit through the main looper, so it is idled before the
            // visibility check.
            ShadowLooper.idleMainLooper();
            assertTab(main, fragment(main, types.get(i)), tabs[i][1]);
        }
        main.findViewById(R.id.ll_main_home).performClick();
        ShadowLooper.idleMainLooper();
        // Returning to home must reuse the same HomeMainFragment instance rather than create a new
        // one.
        assertSame(home, fragment(main, HomeMainFragment.class));
        assertTab(main, home, R.id.tv_main_home);

        // Home tapped while shown: the current page loads what is new.
        String content = "新帖子" + System.nanoTime();
        publish(author, content);
        // Tapping home while it is already shown reloads the current page, and waitForPost polls
        // until the newly published post appears.
        main.findViewById(R.id.ll_main_home).performClick();
        waitForPost(main, content);
    }

    @Test
    public void theMaskTakesTwoTapsThenTheCoinNoticeShowsAtMostThreeTimesOnceADay() throws Exception {
        MainActivity main = launch();
        View mask = main.findViewById(R.id.linearLayout_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The first tap keeps the mask up but swaps its background to bg_masking2.
        mask.performClick();
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(R.drawable.bg_masking2, shadowOf(mask.getBackground()).getCreatedFromResId());
        // Gives about 1.5 s for a coin notice to appear; none may appear while the mask is still
        // up.
        idle(1500);
        assertNull(coinNotice(main));
        mask.performClick();
        assertEquals(View.GONE, mask.getVisibility());
        // After the second tap hides the mask, the notice appears, COIN_NUMBER becomes 1 and
        // COIN_DAY is set to today.
        waitForCoinNotice(main);
        assertEquals(1, Prefs.getInt(app, "COIN_NUMBER", 0));
        assertEquals(DateUtil.getToday(), Prefs.getString(app, "COIN_DAY"));

        // Later launches: no mask, and the notice only on a day it has not shown yet.
        main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.linearLayout_mask).getVisibility());
        // On a later launch the same day, no mask and no notice appear.
        idle(1500);
        assertNull(coinNotice(main));
        // Moving COIN_DAY to an earlier day lets the next launch show the notice again, which
        // raises the count to 2 and then 3.
        for (int shown = 2; shown <= 3; shown++) {
            Prefs.putString(app, "COIN_DAY", "2000-01-01");
            waitForCoinNotice(launch());
            assertEquals(shown, Prefs.getInt(app, "COIN_NUMBER", 0));
        }
        // With the count at 3, a new day no longer brings the notice and the count stays 3.
        Prefs.putString(app, "COIN_DAY", "2000-01-01");
        main = launch();
        idle(1500);
        assertNull(coinNotice(main));
        assertEquals(3, Prefs.getInt(app, "COIN_NUMBER", 0));
    }

    @Test
    public void backTwiceWithinTenSecondsClosesTheApp() throws Exception {
        // The first launch, with the first-run mask still shown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The controller is kept so the activity can be torn down through its lifecycle at the end
        // of the test.
        MainActivity main = controller.get();
        String again = main.getString(R.string.click_again_back);
        // onKeyDown returns true, meaning the press was handled; the first press only shows the
        // click-again toast.
        assertTrue(back(main));
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Toasts are cleared so the next check can only pass on a toast posted by the next press.
        ShadowToast.reset();
        // A previous press 11 s ago is outside the 10 s window, so this press counts as a new
        // first press and does not finish the activity.
        pressedSecondsAgo(main, 11);
        assertTrue(back(main));
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A previous press 9 s ago is inside the window, so this press finishes the activity.
        pressedSecondsAgo(main, 9);
        assertTrue(back(main));
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theUpdateCheckAtStartOffersANewerVersionOnly() throws Exception {
        // With the installed version code left as it is, no update dialog appears within about 1.5
        // s.
        MainActivity current = launch();
        idle(1500);
        assertNull(find(current, VersionFragmentDialog.class));

        // An older install: the server's version is newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        // Setting the package's version code to 0 makes the server's version newer, so this launch
        // should offer the update.
        final MainActivity old = launch();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(old, VersionFragmentDialog.class) != null;
            }
        });
        VersionFragmentDialog dialog = find(old, VersionFragmentDialog.class);
        // The dialog text is version_update formatted with the server's version_number.
        assertEquals(old.getString(R.string.version_update,
                api.getVersion().toBlocking().first().getData().getVersion_number()),
                ((TextView) dialog.getView().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void theUnreadBadgeComesFromTheServerWhenLoggedIn() throws Exception {
        UserEntity me = newUser();
        UserEntity other = newUser();
        // The other user sends one message, so the server holds exactly one unread message for me.
        api.sendMessage(other.getUid(), me.getUid(), "在吗").toBlocking().first();

        // Logged out: no count is asked for, so the counters stay as they are.
        AppConfig.unreadMessageCount = 7;
        // Launched while logged out, so no count is fetched: the badge stays INVISIBLE and the
        // preset 7 is left untouched.
        MainActivity main = launch();
        idle(1500);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_red_mark).getVisibility());
        assertEquals(7, AppConfig.unreadMessageCount);

        AppConfig.unreadMessageCount = 0;
        UserSession.saveUser(me);
        final MainActivity logged = launch();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged.findViewById(R.id.iv_red_mark).getVisibility() == View.VISIBLE;
            }
        });
        // The counters come from the server: one unread message and no notices.
        assertEquals(1, AppConfig.unreadMessageCount);
        assertEquals(0, AppConfig.unreadNoticeCount);
        logged.findViewById(R.id.ll_main_mine).performClick();
        ShadowLooper.idleMainLooper();
        // The mine tab also shows the unread number once the count is known.
        assertEquals(View.VISIBLE, fragment(logged, MineFragment.class).getView()
                .findViewById(R.id.tv_message_number).getVisibility());
    }

    @Test
    public void theOpenAppTaskIsReportedAtStartAndAfterLogin() throws Exception {
        final UserEntity me = newUser();
        // A brand-new user starts with the open-app task not done ("0").
        assertEquals("0", openAppTask(me));
        UserSession.saveUser(me);
        launch();
        // A launch while logged in reports the task, so the server's flag turns to "1".
        waitForOpenAppTask(me);
        // MineCoinActivity should then show the finished mark on the open-app task row.
        final MineCoinActivity coins = Robolectric.buildActivity(MineCoinActivity.class).setup().get();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coins.findViewById(R.id.task_openapp).findViewById(R.id.taskfinshed).getVisibility() == View.VISIBLE;
            }
        });

        // After the session is cleared, a logged-out launch reports nothing; a second user's flag
        // is still "0" after about 1 s.
        UserSession.clearSession();
        final UserEntity later = newUser();
        launch();
        idle(1000);
        assertEquals("0", openAppTask(later));
        UserSession.saveUser(later);
        // Posting LoginEvent(true) to the running main screen reports the task without a new
        // launch.
        EventBus.getInstance().post(new LoginEvent(true));
        waitForOpenAppTask(later);
    }

    // ---- helpers ----

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** As if the last back press (System.currentTimeMillis, which Robolectric does not move) was that long ago. */
    private static void pressedSecondsAgo(MainActivity main, int seconds) throws Exception {
        // Reflection reaches the private field. Robolectric does not move
        // System.currentTimeMillis, so the test rewinds the stored press time instead of waiting;
        // for example, 11 seconds gives now minus 11000 ms.
        Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        last.setLong(main, System.currentTimeMillis() - seconds * 1000L);
    }

    private static boolean back(MainActivity main) {
        // Sends only the key-down event and returns whether the activity handled it.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The tab's fragment is the one shown and its text the one tinted. */
    private static void assertTab(MainActivity main, Fragment shown, int textId) {
        // Only the four tab fragment types are checked, so dialog fragments are skipped; the shown
        // fragment must be visible and the other three hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment || f instanceof ChatFragment || f instanceof FindFragment
                    || f instanceof MineFragment) {
                assertEquals(f == shown, !f.isHidden());
            }
        }
        for (int id : new int[]{R.id.tv_main_home, R.id.tv_main_chat, R.id.tv_main_find, R.id.tv_main_mine}) {
            // Only the label matching textId may use the checked color; the other three must use
            // the unchecked color.
            assertEquals(main.getResources().getColor(id == textId ? R.color.color_main_tab_checked
                    : R.color.color_main_tab_unchecked), ((TextView) main.findViewById(id)).getCurrentTextColor());
        }
    }

    /**
     * Unlike find, this fails the test with the class's simple name when no such fragment is
     * attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        T found = find(main, type);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        // Returns the first match in the fragment manager's list order, or null if none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static CoinNoticeDialogFragment coinNotice(MainActivity main) {
        return find(main, CoinNoticeDialogFragment.class);
    }

    private static void waitForCoinNotice(final MainActivity main) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coinNotice(main) != null;
            }
        });
        // Besides appearing, the notice must carry the coin notice title.
        assertEquals(main.getString(R.string.coin_notice_title),
                ((TextView) coinNotice(main).getView().findViewById(R.id.tv_notice)).getText().toString());
    }

    /** Waits until the home feed's first page has loaded, with this post among its rows if given. */
    private static void waitForPost(final MainActivity main, final String content) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches HomeMainFragment's child fragments for a HomeRecommendFragment whose
                // view exists, then scans its adapter rows as CircleListEntity.
                for (Fragment f : fragment(main, HomeMainFragment.class).getChildFragmentManager().getFragments()) {
                    if (f instanceof HomeRecommendFragment && f.getView() != null) {
                        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rv_recycler_view);
                        for (Object row : ((CircleAdapter) list.getAdapter()).getData()) {
                            if (content == null || content.equals(((CircleListEntity) row).getTopic_content())) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private String openAppTask(UserEntity user) {
        // Reads the day task's every_open_app flag from the server; these tests expect "0" before
        // the report and "1" after it.
        return api.getTaskStatus(user.getUid()).toBlocking().first().getData().getDay_task().getEvery_open_app();
    }

    private void waitForOpenAppTask(final UserEntity user) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(openAppTask(user));
            }
        });
    }

    /** Runs the main looper for about this long of real time (for work on RxJava's threads). */
    private static void idle(long millis) throws Exception {
        // Repeats one looper idle and a 20 ms sleep until the time is up; for example, 1500 ms
        // gives about 75 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private void publish(UserEntity author, String content) {
        // Blocks until the server responds, so the post exists before the feed is loaded.
        api.submitCircleForm(author.getUid(), author.getToken(), "0", "1", null, null, null, null, null,
                content, null, null, null, null).toBlocking().first();
    }
}
