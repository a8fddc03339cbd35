/*
 * Settings screen that switches push notices and traffic saving, shows and clears the cache size,
 * checks for updates, opens the store page and logs the user out. Switch states are read from
 * Prefs under NOTICE_SYSTEM and SAVE_FLOW when data is requested and written back on every change.
 * Cache, version and logout work goes to a VersionContract presenter, which reports back through
 * the view callbacks at the end of the class; its onStart and onStop follow onResume and onPause.
 * The activity is registered on the EventBus from newInstance until onDestroy and posts on it to
 * announce logout.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.lanvoro.androidaaa.util.LogUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LogoutEvent;
import com.lanvoro.androidaaa.tool.event.RefreshEvent;
import com.lanvoro.androidaaa.ui.dialog.NoticeDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.VersionFragmentDialog;
import com.lanvoro.androidaaa.ui.contract.VersionContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.CacheSettingPresenter;
import com.lanvoro.androidaaa.widget.SettingItemLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, VersionContract.VersionView {

    private SettingItemLayout agreementItem;
    private SettingItemLayout gradeItem;
    private SettingItemLayout contactUsItem;

    private RelativeLayout layoutCleanCache;
    private RelativeLayout layoutVersion;

    private TextView versionText;
    private TextView logoutText;
    private TextView cleanCacheText;

    private SwitchButton switchNoticeSystem;
    private SwitchButton switchSaveFlow;

    /**
     * Holds whether traffic saving was already on, so turning it on from that state does not show
     * the notice. It starts true, so a listener call made before initDataRequest copies the stored
     * value cannot show the notice. After any change it is cleared, so every later switch-on shows
     * it.
     */
    private boolean saveFlowOn = true;

    /**
     * Only set through setPresenter; newInstance creates the presenter without keeping it, so the
     * presenter has to call setPresenter before initDataRequest and the lifecycle methods use this
     * field.
     */
    private VersionContract.VersionPresenter presenter;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        // Needs the presenter from newInstance and the views from initTitleWidget, so both have to
        // run before this method.
        presenter.loadCacheSize();

        logoutText.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        // Shows the version name with a v prefix, for example "v2.3.1".
        versionText.setText(String.format("v%s", AppInfoUtils.getVersionName(App.getInstance().getApplicationContext())));

        // The defaults match SplashActivity's reading of NOTICE_SYSTEM: notices are on and traffic
        // saving is off when nothing is stored yet.
        switchNoticeSystem.setChecked(Prefs.getBoolean(this, "NOTICE_SYSTEM", true));
        switchSaveFlow.setChecked(Prefs.getBoolean(this, "SAVE_FLOW", false));

        saveFlowOn = Prefs.getBoolean(this, "SAVE_FLOW", false);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        switchNoticeSystem = (SwitchButton)findViewById(R.id.sb_system);
        switchSaveFlow     = (SwitchButton)findViewById(R.id.sb_traffic);
        switchNoticeSystem.setOnCheckedChangeListener(this);
        switchSaveFlow.setOnCheckedChangeListener(this);

        layoutCleanCache = (RelativeLayout)findViewById(R.id.ll_clean_cache);
        layoutCleanCache.setOnClickListener(this);

        cleanCacheText = (TextView)findViewById(R.id.tv_clean_cache);

        agreementItem = (SettingItemLayout)findViewById(R.id.tv_agreement);
        agreementItem.setOnClickListener(this);

        layoutVersion = (RelativeLayout)findViewById(R.id.ll_version);
        layoutVersion.setOnClickListener(this);
        versionText = (TextView)findViewById(R.id.tv_version);

        gradeItem = (SettingItemLayout)findViewById(R.id.tv_grage);
        gradeItem.setOnClickListener(this);

        contactUsItem = (SettingItemLayout)findViewById(R.id.tv_contact_us);
        contactUsItem.setOnClickListener(this);

        logoutText = (TextView)findViewById(R.id.tv_logout);
        logoutText.setOnClickListener(this);

    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();

        EventBus.getInstance().register(this);

        new CacheSettingPresenter(this, RepositoryFactory.getAppRepository());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            // Turning notices on tags the device with its id and resumes push; turning them off
            // stops push. The choice is stored either way, so SplashActivity applies it on the
            // next launch.
            case R.id.sb_system:
                if (isChecked) {
                    bindPushAlias();
                    JPushInterface.resumePush(this);
                } else {
                    JPushInterface.stopPush(this);
                }

                Prefs.putBoolean(this, "NOTICE_SYSTEM", isChecked);
                break;

            case R.id.sb_traffic:
                // The notice dialog appears only when the switch goes from off to on, judged by
                // saveFlowOn rather than by the switch itself.
                if (isChecked && !saveFlowOn) {
                    NoticeDialogFragment.newInstance(getString(R.string.notice), getString(R.string.stat_notice)).show(getSupportFragmentManager(), null);
                }

                saveFlowOn = false;
                Prefs.putBoolean(this, "SAVE_FLOW", isChecked);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                ActivityLauncher.startActivity(this, DealActivity.class);
                break;

            case R.id.ll_clean_cache:
                presenter.clearCache();
                break;

            case R.id.tv_grage:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_version:
                presenter.checkVersion();
                break;

            case R.id.tv_contact_us:
                ActivityLauncher.startActivity(this, AboutUsActivity.class);
                break;

            case R.id.tv_logout:
                presenter.logout();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in newInstance, so the activity is no longer registered on
        // the bus after it is destroyed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getString(R.string.setting));

        // Presenter work is stopped while the screen is not in front and restarted in onResume.
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getString(R.string.setting));

        presenter.onStart();
    }

    /**
     * Tags the push registration with the device id as its only tag; the alias and callback are
     * passed as null.
     */
    private void bindPushAlias() {
        Set<String> tags = new HashSet<>();

        LogUtil.logDebug(AppInfoUtils.getDeviceId(this));

        tags.add(AppInfoUtils.getDeviceId(this));

        JPushInterface.setAliasAndTags(this, null, tags, null);
    }

    public void attachPresenter(VersionContract.VersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(VersionContract.VersionPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToastWithText(this, msg);
    }

    @Override
    public void showCacheSize(String message) {
        cleanCacheText.setText(message);
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onLoggedOut() {
        // Clears the unread counters before the events are posted, so any screen that reads them
        // while handling the events sees zero.
        AppConfig.unreadNoticeCount = 0;
        AppConfig.unreadMessageCount = 0;

        EventBus.getInstance().post(new RefreshEvent(true));
        EventBus.getInstance().post(new LogoutEvent(true));

        finish();
    }

    @Override
    public void showVersion(VersionEntity versionEntity) {
        // Shows the given version details in a dialog, with no fragment tag.
        VersionFragmentDialog.newInstance(versionEntity).show(getSupportFragmentManager(), null);
    }
}
