/*
 * Drives the login, register, third-party login, forgotten-password, code, mobile-binding and
 * change-password screens under Robolectric against Backend. Each test checks what the screens
 * show and what the server and UserSession hold afterwards. Every user gets a fresh phone number
 * from a shared counter. When a screen starts VerifyCodeActivity, the test builds that screen
 * itself from the started intent, types the code Backend recorded for the number, then hands
 * RESULT_OK back to the caller with receiveResult. A subscriber on the app's bus counts the
 * LoginEvents the screens post.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.nextStarted;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.waitForFinish;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.NoticeDialogFragment;
import com.lanvoro.androidaaa.util.Md5Util;
import com.lanvoro.androidaaa.video.QupaiConfig;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The account screens (jobs J11–J17) against the replacement server, then the input checks they
 * make.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The seed is 13000000000 plus the clock in milliseconds modulo 900000000, so every value is
     * 11 digits. For example, a remainder of 123456789 makes the first newMobile return
     * 13123456790. Seeding from the clock keeps the numbers away from those an earlier run left on
     * the same server.
     */
    private static final AtomicLong MOBILES = new AtomicLong(13000000000L + System.currentTimeMillis() % 900000000L);

    /**
     * Collects the LoginEvents posted during one test, so the tests can assert how many logins the
     * screens announced.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<>();

    private final Object subscriber = new Object() {
        @Subscribe
        public void onLogin(LoginEvent event) {
            loginEvents.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The bus is shared by all tests, so the subscriber is registered for each test and
        // removed again in tearDown.
        EventBus.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(subscriber);
        // j15 swaps RxJava's computation scheduler for a TestScheduler. Resetting the hooks puts
        // later tests back on the real scheduler.
        RxJavaHooks.reset();
    }

    // ---- jobs ----

    @Test
    public void j11_logInWithPhoneAndPassword() throws Exception {
        String mobile = registeredUser("abc123").getMobile();

        // A wrong password shows the server's error toast and leaves the screen open and the
        // session logged out.
        LoginActivity wrong = submitLogin(mobile, "abc999");
        waitForToast("账号或密码错误");
        assertFalse(wrong.isFinishing());
        assertFalse(UserSession.isLogin());

        // submitLoginAndWait clears the session first, so the assertions below see only this
        // login.
        submitLoginAndWait(mobile, "abc123");
        assertEquals(mobile, UserSession.getMobile());
        assertEquals(mobile, UserSession.getUserInfo().getMobile());
        assertNotNull(UserSession.getToken());
        // The stored coin string must equal the point value the server returned with the user.
        assertEquals(UserSession.getUserInfo().getPoint(), CoinStore.getCoinString());
        assertNotNull(QupaiConfig.authToken);
        // Only the successful login posts an event; the failed attempt above posts none.
        assertEquals(1, loginEvents.size());
        assertTrue(loginEvents.get(0).isLogin);
    }

    @Test
    public void j12_registerWithTheSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_register);
        final String mobile = newMobile();
        final View submit = login.findViewById(R.id.btn_submit);
        // In register mode, submit starts disabled and turns on only after the typed number has
        // been checked, so the test polls until it is enabled.
        assertFalse(submit.isEnabled());
        type(login, R.id.et_register_mobile, mobile);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return submit.isEnabled();
            }
        });
        type(login, R.id.et_register_password, "abc123");
        click(login, R.id.btn_submit);

        // The tag extra selects the flow on the code screen: 0 here for registering, 1 in j14 for
        // a reset and 2 in j16 for binding.
        Intent verify = nextStarted(login, VerifyCodeActivity.class);
        assertEquals(mobile, verify.getStringExtra("mobile"));
        assertEquals(0, verify.getIntExtra("tag", -1));
        enterSmsCode(verify);
        // The code screen runs as a separate Robolectric activity, so its OK result is handed to
        // the login screen by hand. Only after that does the login screen log in and finish.
        shadowOf(login).receiveResult(verify, Activity.RESULT_OK, null);

        assertTrue(login.isFinishing());
        assertEquals(1, loginEvents.size());
        assertTrue(UserSession.isLogin());
        assertEquals(mobile, UserSession.getMobile());
        assertEquals(UserSession.getUserInfo().getPoint(), CoinStore.getCoinString());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j13_logInWithQqWechatOrWeibo() throws Exception {
        List<String> uids = new ArrayList<>();
        // One pass per provider icon. The session is cleared before each pass, and each login must
        // yield a uid not seen before, so the three passes give three LoginEvents.
        for (int icon : new int[] {R.id.iv_qq, R.id.iv_wechat, R.id.iv_sina}) {
            UserSession.clearSession();
            final LoginActivity login = start(LoginActivity.class, null);
            click(login, icon);
            waitForFinish(login);
            assertTrue(UserSession.isLogin());
            assertFalse(uids.contains(UserSession.getUid()));
            uids.add(UserSession.getUid());
        }
        assertEquals(3, loginEvents.size());
    }

    @Test
    public void j14_resetAForgottenPassword() throws Exception {
        String mobile = registeredUser("abc123").getMobile();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        type(forget, R.id.et_mobile, mobile);
        waitUntilEnabled(forget, R.id.btn_submit);
        type(forget, R.id.et_password, "new456");
        click(forget, R.id.btn_submit);

        Intent verify = nextStarted(forget, VerifyCodeActivity.class);
        assertEquals(1, verify.getIntExtra("tag", -1));
        enterSmsCode(verify);
        // The reset toast appears as soon as the code screen succeeds, before its result reaches
        // ForgetPasswordActivity.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        shadowOf(forget).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(forget.isFinishing());
        // The screen passes OK back to whatever started it, and the new password must then work
        // for a login.
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());

        submitLoginAndWait(mobile, "new456");
    }

    @Test
    public void j15_receiveAndResendTheCodeWithItsCountdown() throws Exception {
        // With the TestScheduler hooked in before the activity is built, the countdown moves only
        // when the test advances the clock.
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        final String mobile = newMobile();
        ActivityController<VerifyCodeActivity> screen = Robolectric.buildActivity(VerifyCodeActivity.class,
                verifyIntent(mobile, 0)).setup();
        final VerifyCodeActivity verify = screen.get();
        final TextView time = (TextView) verify.findViewById(R.id.tv_time);
        final View fail = verify.findViewById(R.id.ll_fail);
        assertTrue(((TextView) verify.findViewById(R.id.tv_describe)).getText().toString().contains(mobile));
        // The screen requests a code when it starts. Polling fires due actions until the countdown
        // shows its 30-second start.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                clock.triggerActions();
                return time.getText().toString().contains("30秒");
            }
        });
        final String first = Backend.smsCode(mobile);
        assertNotNull(first);

        // After 10 of the 30 seconds the label reads 20. The pause and resume below check that the
        // countdown keeps running through them.
        tick(clock, 10);
        assertTrue(time.getText().toString().contains("20秒"));
        // left to read the message and back: the countdown goes on
        screen.pause().resume();
        // The last 20 seconds end the countdown: the timer hides and the failure row with resend
        // appears.
        tick(clock, 20);
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.VISIBLE, fail.getVisibility());

        click(verify, R.id.tv_resend);
        // A resend must bring a new code from the server and restart the countdown. The poll also
        // fires clock actions so the new countdown can start.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                clock.triggerActions();
                return !first.equals(Backend.smsCode(mobile)) && time.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, fail.getVisibility());

        click(verify, R.id.tv_why);
        assertNotNull(dialog(verify, NoticeDialogFragment.class));

        // Back asks for confirmation first, so the screen stays open until OK is pressed in the
        // dialog.
        click(verify, R.id.iv_back);
        ComfirmDialogFragment confirm = dialog(verify, ComfirmDialogFragment.class);
        assertFalse(verify.isFinishing());
        confirm.getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(verify.isFinishing());
    }

    @Test
    public void j16_bindAMobileFromTheAccountScreen() throws Exception {
        // Logging in through the third-party endpoint with a new open id gives an account with no
        // mobile bound, and the account screen shows it as unbound.
        UserSession.saveUser(ApiClient.getApiService().loginThird("open_" + newMobile(), "玩家", "", "t")
                .toBlocking().first().getData());
        AccoutManageActivity account = start(AccoutManageActivity.class, null);
        assertEquals("未绑定", text(account, R.id.tv_bind_info));
        assertEquals("绑定手机", text(account, R.id.tv_mobile));
        assertEquals(View.GONE, account.findViewById(R.id.ll_password).getVisibility());
        click(account, R.id.tv_mobile);

        // The captured intent builds the bind screen and is later used as the request whose result
        // goes back to the account screen.
        Intent bindIntent = nextStarted(account, BindMobileActivity.class);
        BindMobileActivity bind = start(BindMobileActivity.class, bindIntent);
        String mobile = newMobile();
        type(bind, R.id.et_register_mobile, mobile);
        waitUntilEnabled(bind, R.id.btn_submit);
        type(bind, R.id.et_password, "abc123");
        type(bind, R.id.et_password_re, "abc123");
        click(bind, R.id.btn_submit);

        Intent verify = nextStarted(bind, VerifyCodeActivity.class);
        assertEquals(mobile, verify.getStringExtra("mobile"));
        assertEquals(2, verify.getIntExtra("tag", -1));
        enterSmsCode(verify);
        shadowOf(bind).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
        // Once OK reaches the account screen, it shows the bound number, the bound label and the
        // password row.
        shadowOf(account).receiveResult(bindIntent, Activity.RESULT_OK, null);

        assertEquals(mobile, text(account, R.id.tv_mobile));
        assertEquals("已绑定", text(account, R.id.tv_bind_info));
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_password).getVisibility());
        submitLoginAndWait(mobile, "abc123");
    }

    @Test
    public void j17_changeThePasswordTwiceInOneSession() throws Exception {
        UserEntity user = registeredUser("abc123");
        UserSession.saveUser(user);

        // This refusal is read with no wait: the toast is already shown and the screen stays open.
        ResetPasswordActivity wrong = fillChangePassword("abc999", "new456", "new456");
        assertEquals("当前密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        ResetPasswordActivity change = fillChangePassword("abc123", "new456", "new456");
        waitForFinish(change);
        assertEquals("修改密码成功!!", ShadowToast.getTextOfLatestToast());

        // still logged in, the first new password is the current one
        ResetPasswordActivity again = fillChangePassword("new456", "new789", "new789");
        waitForFinish(again);
        assertEquals("修改密码成功!!", ShadowToast.getTextOfLatestToast());

        // Logging out and back in with the last password shows that the server holds new789.
        UserSession.clearSession();
        submitLoginAndWait(user.getMobile(), "new789");
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_register);
        click(login, R.id.tv_agreement);
        Intent page = nextStarted(login, HtmlActivity.class);
        String url = page.getStringExtra("url");
        assertNotNull(url);

        HtmlActivity html = start(HtmlActivity.class, page);
        // The WebView is the first child of the container, and the URL it loaded must be the one
        // passed in the intent.
        WebView web = (WebView) ((LinearLayout) html.findViewById(R.id.ll_webview)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    // ---- input checks ----

    @Test
    public void loginAndRegisterRefuseABadPhoneOrPassword() throws Exception {
        String mobile = registeredUser("abc123").getMobile();
        // An empty number fails the phone format before the password is looked at.
        LoginActivity login = submitLogin("", "abc123");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, "abc");
        click(login, R.id.btn_submit);
        assertEquals("密码长度不得小于6位", ShadowToast.getTextOfLatestToast());
        // Idling runs any queued work, so a late finish would show up here; the screen must stay
        // open.
        idle();
        assertFalse(login.isFinishing());

        // Register mode: a number already registered keeps submit off, with the server's message.
        click(login, R.id.tv_login_register);
        type(login, R.id.et_register_mobile, mobile);
        // Typing a number that is already registered triggers a server check. Its message is shown
        // as a toast and submit stays disabled.
        waitForToast("该手机号已注册");
        assertFalse(login.findViewById(R.id.btn_submit).isEnabled());
        // Ten digits, one short of a full number, also keep submit disabled.
        type(login, R.id.et_register_mobile, newMobile().substring(0, 10));
        assertFalse(login.findViewById(R.id.btn_submit).isEnabled());
        // Back in login mode submit works again.
        click(login, R.id.tv_login_register);
        assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void forgetPasswordNeedsARegisteredNumberAndAPassword() throws Exception {
        // The server check refuses an unregistered number, and submit stays off.
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        type(forget, R.id.et_mobile, newMobile());
        waitForToast("该手机号未注册");
        assertFalse(forget.findViewById(R.id.btn_submit).isEnabled());

        type(forget, R.id.et_mobile, registeredUser("abc123").getMobile());
        waitUntilEnabled(forget, R.id.btn_submit);
        click(forget, R.id.btn_submit);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // With an empty new password, no code screen is started.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void passwordsTypedTwiceMustAgree() throws Exception {
        // A third-party login again, so BindMobileActivity has an account with no mobile.
        UserSession.saveUser(ApiClient.getApiService().loginThird("open_" + newMobile(), "玩家", "", "t")
                .toBlocking().first().getData());
        BindMobileActivity bind = start(BindMobileActivity.class, null);
        type(bind, R.id.et_register_mobile, newMobile());
        waitUntilEnabled(bind, R.id.btn_submit);
        type(bind, R.id.et_password, "abc123");
        type(bind, R.id.et_password_re, "abc124");
        click(bind, R.id.btn_submit);
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bind).getNextStartedActivity());

        // The change-password screen needs a user with a known password, so the session is
        // switched to a registered user.
        UserSession.saveUser(registeredUser("abc123"));
        ResetPasswordActivity change = fillChangePassword("abc123", "new456", "new457");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(change.isFinishing());
    }

    @Test
    public void anEmptyCodeIsNotSubmitted() throws Exception {
        String mobile = registeredUser("abc123").getMobile();
        // Tags 0, 1 and 2 cover the register, reset and bind flows. Submitting with no code must
        // not finish any of them or log anyone in.
        for (int tag = 0; tag <= 2; tag++) {
            final VerifyCodeActivity verify = start(VerifyCodeActivity.class, verifyIntent(mobile, tag));
            click(verify, R.id.btn_submit);
            assertEquals("", ShadowToast.getTextOfLatestToast());
            idle();
            assertFalse(verify.isFinishing());
        }
        assertFalse(UserSession.isLogin());
    }

    // ---- helpers ----

    private static String newMobile() {
        // Each call returns the next value of the shared counter. incrementAndGet keeps the values
        // unique even across threads.
        return String.valueOf(MOBILES.incrementAndGet());
    }

    /** A user registered on the server with a fresh number (not signed in on the device). */
    private static UserEntity registeredUser(String password) {
        // Registering needs a real code: request one for the number, read it from Backend, and
        // send the password as its MD5 hash.
        String mobile = newMobile();
        ApiClient.getApiService().sendSmsCode(mobile).toBlocking().first();
        return ApiClient.getApiService().register(mobile, Backend.smsCode(mobile), Md5Util.md5(password))
                .toBlocking().first().getData();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen is laid out and ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent verifyIntent(String mobile, int tag) {
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.putExtra("password", "abc123");
        intent.putExtra("tag", tag);
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Lets the countdown run for this many seconds, one tick at a time as on a device. */
    private static void tick(TestScheduler clock, int seconds) {
        // The clock moves one second at a time with an idle after each step, so the main-thread
        // work from each tick runs before the next tick.
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
        }
    }

    private static LoginActivity submitLogin(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_submit);
        return login;
    }

    /** Logs in from LoginActivity and waits until it closes. */
    private static void submitLoginAndWait(String mobile, String password) throws Exception {
        // Clearing the session first means the isLogin and mobile checks below reflect only this
        // login.
        UserSession.clearSession();
        waitForFinish(submitLogin(mobile, password));
        assertTrue(UserSession.isLogin());
        assertEquals(mobile, UserSession.getMobile());
    }

    private static ResetPasswordActivity fillChangePassword(String current, String password, String again) {
        ResetPasswordActivity change = start(ResetPasswordActivity.class, null);
        type(change, R.id.et_current_password, current);
        type(change, R.id.et_new_password, password);
        type(change, R.id.et_new_password_second, again);
        click(change, R.id.btn_submit);
        return change;
    }

    /** Opens VerifyCodeActivity, types the code the server sent and submits; it closes with OK. */
    private static void enterSmsCode(Intent intent) throws Exception {
        final VerifyCodeActivity verify = start(VerifyCodeActivity.class, intent);
        final String mobile = intent.getStringExtra("mobile");
        // Backend holds a code for the number only after the screen's request has reached it, so
        // the test waits before typing.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.smsCode(mobile) != null;
            }
        });
        type(verify, R.id.kv_verify, Backend.smsCode(mobile));
        click(verify, R.id.btn_submit);
        waitForFinish(verify);
        // Callers then pass this OK result back to the screen that started the code screen.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    private static void waitUntilEnabled(final Activity activity, final int id) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).isEnabled();
            }
        });
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // The dialog is added through a fragment transaction, so pending main-thread work runs
        // before the manager is searched.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // The test fails when no attached fragment has the requested type.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
