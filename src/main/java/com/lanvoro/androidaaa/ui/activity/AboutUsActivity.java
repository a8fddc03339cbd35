/*
 * Shows a mostly static about page whose one dynamic value is the app version, written into
 * tv_version as "Version:" followed by the version name. The screen is non-fullscreen with
 * swipe-back, and reports its page start and end to MobclickAgent under the about_us string.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        TextView versionView = (TextView) findViewById(R.id.tv_version);
        // String.format with %s writes the version name as returned, so a null name would appear
        // as the text "null".
        versionView.setText(String.format("Version:%s", AppInfoUtils.getVersionName(this)));
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.about_us));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.about_us));
    }
}
