/*
 * Shows whether the current account has a mobile number bound and links to the bind and
 * change-password screens. Every bound/unbound choice comes from UserSession.getMobile(), where an
 * empty or null value counts as unbound. Views are found in initTitleWidget and used by
 * initDataRequest, which wires the clicks and paints the first state; a RESULT_OK from the bind
 * screen repaints it.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AccoutManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView mobileText;
    private ImageView bindIcon;
    private TextView bindStatusText;

    private TextView updatePasswordText;
    private LinearLayout passwordLayout;

    @Override
    protected int getLayout() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        mobileText = (TextView)findViewById(R.id.tv_mobile);
        bindIcon = (ImageView)findViewById(R.id.iv_bind_info);
        bindStatusText = (TextView)findViewById(R.id.tv_bind_info);

        passwordLayout = (LinearLayout)findViewById(R.id.ll_password);
        updatePasswordText = (TextView)findViewById(R.id.tv_update_password);
    }

    /**
     * Depends on initTitleWidget having filled the view fields first; otherwise the listener calls
     * would hit null.
     */
    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        mobileText.setOnClickListener(this);
        updatePasswordText.setOnClickListener(this);
        refreshBindStatus();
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
        MobclickAgent.onPageEnd(getString(R.string.my_account));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.my_account));
    }

    /**
     * Repaints all five bind-dependent views from one read of the session mobile. Example: an
     * empty mobile gives the none icon, the unbind text in the first colour, the bind_mobile
     * prompt in tv_mobile and a hidden password row; a stored number gives the bound icon, the
     * number itself and a visible row.
     */
    private void refreshBindStatus() {
        String mobile = UserSession.getMobile();
        bindIcon.setImageResource(TextUtils.isEmpty(mobile) ? R.drawable.ic_bind_none : R.drawable.ic_bind_already);
        bindStatusText.setText(TextUtils.isEmpty(mobile) ? R.string.account_is_unbind : R.string.account_is_bind);
        // Literal ARGB colours: the first is for unbound, the second for bound.
        bindStatusText.setTextColor(TextUtils.isEmpty(mobile) ? 0xFFFE4C5C : 0xFF4FCA50);
        mobileText.setText(TextUtils.isEmpty(mobile) ? getString(R.string.bind_mobile) : mobile);
        // Hidden while unbound, so the change-password entry can only be reached once a mobile is
        // stored.
        passwordLayout.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mobile:
                String mobile = UserSession.getMobile();
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(mobile)) {
                    bundle.putInt("tag", 1); // 绑定手机
                } else {
                    bundle.putInt("tag", 2); // 已绑定手机
                    bundle.putString("mobile", mobile);
                }
                // Request code 100 is the one onActivityResult matches in order to repaint the
                // bind status.
                ActivityLauncher.startActivityWithBundleForResult(this, BindMobileActivity.class, bundle, 100);
                break;
            case R.id.tv_update_password:
                // Code 200 has no branch in onActivityResult, so returning from this screen
                // changes nothing here.
                ActivityLauncher.startActivityForResult(this, ResetPasswordActivity.class, 200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the display as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    refreshBindStatus();
                    break;
                default:
                    break;
            }
        }
    }
}
