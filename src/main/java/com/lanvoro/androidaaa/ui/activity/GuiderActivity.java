/*
 * Shows a full-screen guide banner and, once its listener reports the guide is finished, opens
 * MainActivity and closes itself. The banner view is looked up and given this listener in
 * initTitleWidget. It is then styled, given its source and set scrolling in initDataRequest. Each
 * time the screen stops, the PRE_IS_FIRST preference is stored as true.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;

import com.flyco.banner.transform.FadeSlideTransformer;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.tool.banner.SimpleGuideBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuiderActivity extends BaseActivity implements SimpleGuideBanner.BannerGuiderListener {

    private SimpleGuideBanner bannerView;

    /**
     * Returns a new, empty ArrayList on each call; it is the list handed to setSource below.
     */
    public static ArrayList<Integer> createIdList() {
        return new ArrayList<Integer>();
    }

    @Override
    public void onGuideFinished() {
        ActivityLauncher.startActivity(this, MainActivity.class);
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guider;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // bannerView is assigned in initTitleWidget, so this chain relies on that method having
        // run first.
        bannerView.setIndicatorWidth(6f)
                .setIndicatorHeight(6f)
                .setIndicatorGap(12f)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(com.flyco.banner.anim.select.ZoomInEnter.class)
                .setTransformerClass(FadeSlideTransformer.class)
                .barPadding(0, 10, 0, 10)
                .setSource(createIdList())
                .startScroll();
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        bannerView = (SimpleGuideBanner) findViewById(R.id.sgb_guider);
        bannerView.setBannerGuiderListener(this);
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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.guider));

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.guider));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Written on every stop, including when the user leaves the app partway through the guide,
        // not only after onGuideFinished.
        Prefs.putBoolean(this, "PRE_IS_FIRST", true);
    }
}
