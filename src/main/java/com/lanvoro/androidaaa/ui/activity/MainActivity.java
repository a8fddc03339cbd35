/*
 * Hosts the main screen's four bottom tabs and hands most choices to a MainPresenter built in
 * newInstance. The presenter reaches back through the view methods to recolor tabs, toggle the
 * unread red dot, open pages, show a version dialog, set night brightness and schedule a coin
 * notice. On first launch a two-step guide mask is shown, and the presenter hears of it only when
 * the mask is dismissed; on later launches that call happens at once. Event bus subscribers reload
 * the task after login and refresh the red dot from the unread counters in AppConfig. A pending
 * coin-notice timer is cancelled in onPause, and a second back press within ten seconds closes the
 * screen.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.common.storage.PreferencesUtil;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.common.util.LifecycleUtil;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.tool.event.RefreshEvent;
import com.lanvoro.androidaaa.ui.dialog.CoinNoticeDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.VersionFragmentDialog;
import com.lanvoro.androidaaa.ui.contract.AppUpdateContract;
import com.lanvoro.androidaaa.ui.presenter.MainPresenter;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity
        implements AppUpdateContract.View2, View.OnClickListener {

    /**
     * Starts at 0, so the first back press is always far more than ten seconds after it and only
     * shows the warning.
     */
    private long lastBackPressTime;
    /**
     * Starts as an already-unsubscribed subscription, so onPause can unsubscribe before any coin
     * notice was scheduled without a null check.
     */
    private Subscription subscription = rx.subscriptions.Subscriptions.unsubscribed();
    private ImageView homeIcon, chatIcon, findIcon, mineIcon, redMarkIcon;
    private TextView homeText, chatText, findText, mineText;
    private LinearLayout homeLayout, chatLayout, findLayout;
    private RelativeLayout mineLayout;
    private AppUpdateContract.Presenter presenter;
    private LinearLayout maskLayout;
    /**
     * True until the first tap on the mask, which swaps its image; the second tap hides the mask.
     */
    private boolean firstMaskStep = true;

    private void checkFirstLaunch(){
        // The flag defaults to false, so on a fresh install the mask shows and the flag is stored
        // as true. Every later launch hides the mask and calls onMaskDismissed straight away.
        boolean isFirst = PreferencesUtil.getBoolean(this, "MB_IS_FIRST", false);
        if(!isFirst){
            PreferencesUtil.putBoolean(this, "MB_IS_FIRST", true);
            maskLayout.setVisibility(View.VISIBLE);
        }else{
            maskLayout.setVisibility(View.GONE);
            presenter.onMaskDismissed();
        }
    }


    @Override
    public FragmentManager provideFragmentManager() {
        // Exposes the support fragment manager through the view contract.
        return getSupportFragmentManager();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    //	设置底部tabs为未选中状态
    @Override
    public void setUncheckedTabs(int color) {
        // Resets all four tabs to their unchecked icons in the given text color, so a following
        // set*TabChecked call leaves exactly one tab marked.
        homeIcon.setImageResource(R.drawable.icon_main_home_uncheck);
        homeText.setTextColor(color);
        chatIcon.setImageResource(R.drawable.icon_main_candidate_uncheck);
        chatText.setTextColor(color);
        findIcon.setImageResource(R.drawable.icon_main_find_uncheck);
        findText.setTextColor(color);
        mineIcon.setImageResource(R.drawable.icon_main_mine_uncheck);
        mineText.setTextColor(color);
    }

    @Override
    public void scheduleCoinNotice(final int coinNumber, final String coinDay) {
        // The timer fires once after one second on a new thread, and the check and dialog run back
        // on the main thread. The subscription is kept so onPause can cancel a notice still
        // waiting.
        subscription = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // Example: coinNumber 2 with coinDay holding an earlier date shows the
                        // dialog and stores 3 with today's date. Once the count reaches 3 the
                        // notice never shows again, and a second call on the same day is skipped.
                        if (coinNumber < 3
                                && (TextUtils.isEmpty(coinDay)
                                || !coinDay.equals(DateUtil.getToday()))) {
                            CoinNoticeDialogFragment coinDialog =
                                    new CoinNoticeDialogFragment();
                            coinDialog.show(getSupportFragmentManager(), null);
                            PreferencesUtil.putInt(MainActivity.this,
                                    "COIN_NUMBER", coinNumber + 1);
                            PreferencesUtil.putString(MainActivity.this,
                                    "COIN_DAY", DateUtil.getToday());
                        }
                    }
                });
    }

    @Override
    public void openPage(Bundle bundle, int type) {
        // Type 1 opens HtmlActivity, and any other value opens DetailAvtivity, each with the given
        // bundle as extras.
        Intent intent = new Intent(this, type == 1
                ? HtmlActivity.class
                : DetailAvtivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showVersionDialog(VersionEntity bean) {
        VersionFragmentDialog.newInstance(bean).show(getSupportFragmentManager(), null);
    }

    public void attachPresenter(AppUpdateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dissemLoadingDialog() {

    }

    //设置消息到来小红点显示状态
    @Override
    public void setRedMarkVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the dot's space, so the mine tab layout does not shift.
        redMarkIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    //	设置底部home tab为选中状态
    @Override
    public void setHomeTabChecked(int color) {
        homeIcon.setImageResource(R.drawable.icon_main_home_check);
        homeText.setTextColor(color);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // Example: a system brightness of 201 becomes 100 in night mode, since integer division
        // drops the remainder.
        int brightness = ScreenUtil.getBrightness(this);
        if (nightMode) {
            // Night mode: the window at half the system brightness, which App.maxBrightness then
            // holds for MineFragment's switch.
            ScreenUtil.setBrightness(this, brightness / 2);
            App.maxBrightness = brightness / 2;
        } else {
            // In day mode the window brightness is not changed; only the stored maximum is raised
            // to the full value.
            App.maxBrightness = brightness;
        }
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // The mask check runs before the presenter loads, so on later launches onMaskDismissed
        // reaches the presenter before loadTask and the other requests.
        checkFirstLaunch();
        presenter.loadTask();
        presenter.showHomeTab();
        presenter.checkVersion();
        presenter.loadMessageCount();
        presenter.loadNightMode();
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        maskLayout = (LinearLayout) findViewById(R.id.linearLayout_mask);
        // The mask has its own listener, while the four tab layouts below share this activity's
        // onClick.
        maskLayout.setOnClickListener(maskClickListener);

        homeLayout = (LinearLayout) findViewById(R.id.ll_main_home);
        chatLayout = (LinearLayout) findViewById(R.id.ll_main_chat);
        findLayout = (LinearLayout) findViewById(R.id.ll_main_find);
        mineLayout = (RelativeLayout) findViewById(R.id.ll_main_mine);

        homeIcon = (ImageView) findViewById(R.id.iv_main_home);
        chatIcon = (ImageView) findViewById(R.id.iv_main_chat);
        findIcon = (ImageView) findViewById(R.id.iv_main_find);
        mineIcon = (ImageView) findViewById(R.id.iv_main_mine);

        homeText = (TextView) findViewById(R.id.tv_main_home);
        chatText = (TextView) findViewById(R.id.tv_main_chat);
        findText = (TextView) findViewById(R.id.tv_main_find);
        mineText = (TextView) findViewById(R.id.tv_main_mine);

        redMarkIcon = (ImageView) findViewById(R.id.iv_red_mark);

        homeLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        // Full screen, with swipe-back turned off.
        isFullScreen(true);
        canSwipeBack(false);
    }

    @Subscribe
    public void isLogin(LoginEvent event) {
        // A login reported by LoginActivity reloads the task with the new account state.
        presenter.loadTask();
    }

    @Subscribe
    public void isRead(RefreshEvent refreshEvent) {
        if (refreshEvent.needRefresh) {
            // The dot shows when either unread message or unread notice count is nonzero, for
            // example 0 + 2. Events with needRefresh false leave it as it is.
            if (AppConfig.unreadMessageCount + AppConfig.unreadNoticeCount == 0) {
                setRedMarkVisible(false);
            } else {
                setRedMarkVisible(true);
            }
        }
    }


    @Override
    protected void newInstance() {
        super.newInstance();
        new MainPresenter(this);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        // Every tab click goes to the presenter, which decides which tab becomes checked.
        presenter.onTabClicked(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // A press more than 10000 ms after the last warning shows the toast again and restarts
            // the window. A press within it finishes the activity.
            if ((currentTime - lastBackPressTime) > 10000L) {
                ToastUtil.showToastWithText(MainActivity.this,
                        getString(R.string.click_again_back));
                lastBackPressTime = currentTime;
            } else {
                System.gc();
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        presenter.onStop();
        LifecycleUtil.onActivityPause(this);
        // Cancels a coin-notice timer that has not fired yet, so no dialog is shown while paused.
        subscription.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs the presenter's handleJpushTopic on each resume.
        presenter.handleJpushTopic();
    }

    @Override
    public void setChatTabChecked(int color) {
        chatIcon.setImageResource(R.drawable.icon_main_candidate_check);
        chatText.setTextColor(color);
    }

    @Override
    public void setFindTabChecked(int color) {
        findIcon.setImageResource(R.drawable.icon_main_find_check);
        findText.setTextColor(color);
    }

    @Override
    public void setPresenter(AppUpdateContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void setMineTabChecked(int color) {
        mineIcon.setImageResource(R.drawable.icon_main_mine_check);
        mineText.setTextColor(color);
    }

    @Override
    public void showErrorView() {

    }

    private View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.linearLayout_mask:
                    if(firstMaskStep){
                        // The first tap only switches to the second guide image. The second tap
                        // hides the mask and notifies the presenter, as later launches do at once.
                        maskLayout.setBackgroundResource(R.drawable.bg_masking2);
                        firstMaskStep = false;
                    }else{
                        maskLayout.setVisibility(View.GONE);
                        presenter.onMaskDismissed();
                    }
                    break;
            }

        }
    };

    /**
     * Left empty, so the presenter's loading, toast and error requests have no visible effect on
     * this screen.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showToastMsg(String msg) {

    }
}
