/*
 * Robolectric tests of the Mine tab in MainActivity, covering the logged-in and logged-out views,
 * night mode and sharing. Each test first calls openMineTab, which builds a fresh MainActivity,
 * opens the tab and stores the MineFragment's view in mine. The helpers text and assertOpens then
 * read and click views inside it. The login state is set through UserSession.saveUser, either
 * before the tab opens or, with a posted LoginEvent, while it is showing. Backend.start runs
 * before every test.
 */
package com.lanvoro.androidaaa.ui.fragment;

import static com.lanvoro.androidaaa.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.ui.activity.AccoutManageActivity;
import com.lanvoro.androidaaa.ui.activity.FeedBackActivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.activity.MainActivity;
import com.lanvoro.androidaaa.ui.activity.MineCoinActivity;
import com.lanvoro.androidaaa.ui.activity.MineCommentActivity;
import com.lanvoro.androidaaa.ui.activity.MineDynamicActivity;
import com.lanvoro.androidaaa.ui.activity.MineFansActivity;
import com.lanvoro.androidaaa.ui.activity.MineFocusActivity;
import com.lanvoro.androidaaa.ui.activity.MineMessageMainActivity;
import com.lanvoro.androidaaa.ui.activity.SettingActivity;
import com.lanvoro.androidaaa.ui.activity.UserInfoUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J58 the Mine tab, J66 night mode, J68 share the app. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Both are taken once for each test instance; api reads server data to compare with what the
     * tab shows.
     */
    private final App app = App.getInstance();
    private final ApiService api = ApiClient.getApiService();
    /**
     * Both stay null until openMineTab runs, so every helper needs openMineTab called first.
     */
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void loggedInItShowsTheUserFromTheServerAndEachEntryOpensItsScreen() throws Exception {
        UserEntity me = newUser();
        UserSession.saveUser(me);
        openMineTab();
        // toBlocking().first() makes the call synchronous, so onServer is ready before the
        // comparisons below.
        final UserEntity onServer = api.getMyInfo(me.getUid(), me.getToken()).toBlocking().first().getData();
        // The name is checked in a Callable handed to Backend.waitUntil rather than asserted at
        // once; the other fields are asserted only after it passes.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onServer.getNick_name().equals(text(R.id.tv_name));
            }
        });
        assertEquals(app.getString(R.string.describe_default), text(R.id.tv_describe));
        assertEquals(onServer.getPoint(), text(R.id.tv_coin_number));
        assertEquals(onServer.getUser_likes_num(), text(R.id.tv_like));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_logout).getVisibility());

        assertOpens(R.id.iv_avater, UserInfoUpdateActivity.class);
        assertOpens(R.id.ll_focus, MineFocusActivity.class);
        assertOpens(R.id.ll_fans, MineFansActivity.class);
        assertOpens(R.id.ll_message, MineMessageMainActivity.class);
        assertOpens(R.id.ll_coin, MineCoinActivity.class);
        assertOpens(R.id.ll_comment, MineCommentActivity.class);
        assertOpens(R.id.ll_number, AccoutManageActivity.class);
        assertOpens(R.id.iv_setting, SettingActivity.class);
        assertOpens(R.id.ll_feedback, FeedBackActivity.class);
        // Pairs of view id and the expected "type" extra; for example, ll_favorite must start
        // MineDynamicActivity with type 1.
        int[][] lists = {{R.id.ll_circle, 0}, {R.id.ll_favorite, 1}, {R.id.ll_like, 2}};
        for (int[] list : lists) {
            // The default of -1 means a missing extra fails the assert rather than matching 0.
            assertEquals(list[1], assertOpens(list[0], MineDynamicActivity.class).getIntExtra("type", -1));
        }
    }

    @Test
    public void loggedOutItShowsTheLoginBlockAndAsksForLoginFirst() throws Exception {
        openMineTab();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_logout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_login).getVisibility());
        // When logged out the coin count is hidden, not just empty; this is checked again after
        // login.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_coin_number).getVisibility());

        // These entries must redirect to LoginActivity, while settings and feedback open without
        // login.
        for (int id : new int[]{R.id.ll_logout, R.id.iv_avater, R.id.ll_focus, R.id.ll_message, R.id.ll_coin,
                R.id.ll_circle, R.id.ll_like}) {
            assertOpens(id, LoginActivity.class);
        }
        assertOpens(R.id.iv_setting, SettingActivity.class);
        assertOpens(R.id.ll_feedback, FeedBackActivity.class);

        // Signing in elsewhere fills the tab.
        final UserEntity me = newUser();
        UserSession.saveUser(me);
        // Saving the user and posting LoginEvent(true) refreshes the tab that is already showing,
        // with no new activity.
        EventBus.getInstance().post(new LoginEvent(true));
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.getNick_name().equals(text(R.id.tv_name));
            }
        });
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_coin_number).getVisibility());
    }

    @Test
    public void nightModeDimsTheScreenAndIsRestoredAtTheNextStart() throws Exception {
        // A system brightness of 200 differs from night mode's 100, so both the dimming and the
        // restore can be told apart.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        openMineTab();
        SwitchButton night = (SwitchButton) mine.findViewById(R.id.sb_night_model);
        assertFalse(night.isChecked());
        night.setChecked(true);
        assertTrue(Prefs.getBoolean(app, "NIGHT_MODEL"));
        // screenBrightness is a fraction from 0 to 1, so 100 becomes 100/255, about 0.392, checked
        // within 0.001.
        assertEquals(100 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        // A second activity must apply the saved NIGHT_MODEL flag at start, with no click.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100 / 255f, next.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(100, App.maxBrightness);

        // Unchecking restores the system value on the first activity: 200/255, about 0.784.
        night.setChecked(false);
        assertFalse(Prefs.getBoolean(app, "NIGHT_MODEL"));
        assertEquals(200 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void shareTheAppWithFriends() throws Exception {
        openMineTab();
        mine.findViewById(R.id.ll_share).performClick();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with other text does not
                // count.
                return "分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // ---- helpers ----

    private void openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        // Runs the work posted by the click so the fragment's view exists before it is looked up.
        ShadowLooper.idleMainLooper();
        // If several MineFragments are listed, the last one wins; if none is, mine stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private Intent assertOpens(int id, Class<?> screen) {
        mine.findViewById(id).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each call sees only
        // the start caused by its own click; with no start, next is null and the test fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The check compares class names, so the extras are not checked here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
