/*
 * Shows a list of agreement and policy entries. Each tap opens HtmlActivity with a title from
 * string resources and a fixed page address, both packed by createArgs. Analytics page timing runs
 * between onResume and onPause.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.widget.SettingItemLayout;
import com.umeng.analytics.MobclickAgent;

public class DealActivity extends BaseActivity implements View.OnClickListener {
    private SettingItemLayout pactItem;
    private SettingItemLayout manageInfoItem;
    private SettingItemLayout agreementItem;
    private SettingItemLayout privacyItem;
    private SettingItemLayout iprItem;
    private SettingItemLayout disclaimerItem;

    /**
     * Packs the title and the address under the "name" and "url" keys, the same keys the compose
     * screen uses when it opens HtmlActivity.
     */
    private Bundle createArgs(String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("url", url);
        return bundle;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_deal;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // All six rows are SettingItemLayout views, and every one routes its click to this
        // activity's onClick.
        pactItem = (SettingItemLayout) findViewById(R.id.tv_pact);
        manageInfoItem = (SettingItemLayout) findViewById(R.id.tv_manage_info);
        agreementItem = (SettingItemLayout) findViewById(R.id.tv_agreement);
        privacyItem = (SettingItemLayout) findViewById(R.id.tv_privacy);
        iprItem = (SettingItemLayout) findViewById(R.id.tv_ipr);
        disclaimerItem = (SettingItemLayout) findViewById(R.id.tv_disclaimer);
        pactItem.setOnClickListener(this);
        manageInfoItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        iprItem.setOnClickListener(this);
        disclaimerItem.setOnClickListener(this);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one page address in the code and one title resource. An id without a
        // case does nothing.
        switch (v.getId()) {
            case R.id.tv_pact:
                ActivityLauncher.startActivityWithBundle(DealActivity.this, HtmlActivity.class
                        , createArgs(getString(R.string.hign_pact), "http://m.publisher.example/pages/Convention.html"));
                break;
            case R.id.tv_manage_info:
                ActivityLauncher.startActivityWithBundle(DealActivity.this, HtmlActivity.class
                        , createArgs(getString(R.string.hign_manage_info), "http://m.publisher.example/pages/guifan.html"));
                break;
            case R.id.tv_agreement:
                ActivityLauncher.startActivityWithBundle(DealActivity.this, HtmlActivity.class
                        , createArgs(getString(R.string.user_agreement), "http://m.publisher.example/pages/xieyi.html"));
                break;
            case R.id.tv_privacy:
                ActivityLauncher.startActivityWithBundle(DealActivity.this, HtmlActivity.class
                        , createArgs(getString(R.string.private_statement), "http://m.publisher.example/pages/ysiquan.html"));
                break;
            case R.id.tv_ipr:
                ActivityLauncher.startActivityWithBundle(DealActivity.this, HtmlActivity.class
                        , createArgs(getString(R.string.ipr_statement), "http://m.publisher.example/pages/property.html"));
                break;
            case R.id.tv_disclaimer:
                ActivityLauncher.startActivityWithBundle(DealActivity.this, HtmlActivity.class
                        , createArgs(getString(R.string.disclaimer_statement), "http://m.publisher.example/pages/sming.html"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onPause and onResume bracket the analytics page timing under the agreement_statement title.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.agreement_statement));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.agreement_statement));
    }
}
