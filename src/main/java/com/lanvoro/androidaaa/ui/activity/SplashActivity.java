/*
 * Launch screen that applies the stored push preference, waits two seconds and then opens either
 * the guide or the main screen. initTitleWidget shows a store logo for some distribution channels,
 * and initDataRequest sets up push and starts the timer. The timer's subscription is kept so the
 * back key can cancel it and leave before any screen is opened.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {

    /**
     * Held so onKeyDown can unsubscribe; without that, the timer would still open the next screen
     * after back was pressed.
     */
    private Subscription timerSubscription;
    private ImageView logoImage;

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        if (Prefs.getBoolean(this, "NOTICE_SYSTEM", true)) {
            bindPushAlias();
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }

        // The timer emits once after two seconds on the main thread, where starting activities and
        // finishing can be done directly.
        timerSubscription = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    int version = AppInfoUtils.getVersionCode(SplashActivity.this);
                    // Stored 0 (never saved) opens the guide. Stored 12 with current 13 saves 13
                    // and opens the guide. Stored 13 with current 13 opens MainActivity.
                    int oldVersion = Prefs.getInt(SplashActivity.this, "VERSION_CODE", 0);

                    // First launch or a newer version: show the guide once
                    if (oldVersion == 0 || version > oldVersion) {
                        Prefs.putInt(SplashActivity.this, "VERSION_CODE", version);
                        ActivityLauncher.startActivity(SplashActivity.this, NewGuideActivity.class);
                        finish();
                    } else {
                        ActivityLauncher.startActivity(SplashActivity.this, MainActivity.class);
                        finish();
                    }
                }
        });
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        logoImage = (ImageView) findViewById(R.id.iv_shop_logo);
        String channel = com.umeng.analytics.AnalyticsConfig.getChannel(this);
        // Only the market_360 and market_baidu channels show a logo; every other channel hides the
        // image view.
        if (channel.equals("market_360")) {
            logoImage.setImageResource(R.drawable.ic_logo_360);
            logoImage.setVisibility(View.VISIBLE);
        } else if (channel.equals("market_baidu")) {
            logoImage.setImageResource(R.drawable.ic_logo_baidu);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(true);
        canSwipeBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result;
        // Back cancels the pending timer before finishing, so neither the guide nor the main
        // screen opens afterwards; returning true consumes the key.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (timerSubscription != null) {
                timerSubscription.unsubscribe();
            }

            System.gc();
            finish();
            result = true;
        } else {
            result =  super.onKeyDown(keycode, event);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getString(R.string.splash));
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getString(R.string.splash));
    }

    /**
     * Same tagging as in SettingActivity: the device id is the single tag and the alias is left
     * null.
     */
    private void bindPushAlias() {
        Set<String> tags = new HashSet<>();

        tags.add(AppInfoUtils.getDeviceId(this));

        JPushInterface.setAliasAndTags(this, null, tags, null);
    }

}
