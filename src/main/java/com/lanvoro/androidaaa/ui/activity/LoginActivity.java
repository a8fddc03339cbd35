/*
 * Runs a screen that switches between phone and password login and phone registration, and offers
 * QZone, WeChat and Sina Weibo sign-in by handing ShareSDK platforms to the presenter. newInstance
 * builds a LoginPresenter around this view and registers with the event bus. The presenter field
 * is set only through setPresenter. The presenter reads the typed values through the four getters
 * and replies through the view methods: dialogs, toasts, the register button state or a
 * verify-code step. The loginMode flag is the shared state that picks the visible form, what the
 * submit button does and whether phone validation may touch the button. A login, reported directly
 * or by the verify-code screen returning OK, posts a LoginEvent and closes the screen.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.ui.contract.ThirdPartyLoginContract;
import com.lanvoro.androidaaa.ui.presenter.LoginPresenter;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity
        implements ThirdPartyLoginContract.View2, View.OnClickListener, TextWatcher {
    private ThirdPartyLoginContract.Presenter presenter;
    private RelativeLayout rootLayout;
    private ImageView logoIcon, backIcon;
    private TextView qqIcon, wechatIcon, sinaIcon;
    private RelativeLayout loginLayout;
    private EditText mobileEdit, passwordEdit;
    private RelativeLayout registerLayout;
    private EditText registerMobileEdit, registerPasswordEdit;
    private TextView switchModeText, forgetText, agreementText;
    /**
     * True while the login form is shown, false for the register form; only the two switch methods
     * change it.
     */
    private boolean loginMode=true;
    private Button submitButton;
    @Override
    public void afterTextChanged(Editable editable) {
        // Only registerMobileEdit carries this watcher, so every change to the register phone
        // field reaches verifyPhone, including the setText("") done by both mode switches.
        presenter.verifyPhone(editable);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        // Html.fromHtml renders the markup held in the register_agree string, so the agreement
        // text can carry formatting.
        agreementText.setText(Html.fromHtml(getString(R.string.register_agree)));

        rootLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The login mobile field is not watched, because phone validation only matters for the
        // register button.
        registerMobileEdit.addTextChangedListener(this);

        // 监听键盘, 如果键盘弹出, 隐藏登录、注册切换button
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The keyboard counts as open when the visible frame is under 80% of the decor
                // view's height: for example, 1100 of 1920 px gives about 0.57, so open, while
                // 1850 of 1920 gives about 0.96, so closed.
                boolean isKeyboardOpen = (double)(r.bottom - r.top) / decorView.getHeight() < 0.8;

                // While typing, the logo, back icon and mode switch hide, and only the helper link
                // of the current mode shows. Once the keyboard closes, both links hide again.
                if (isKeyboardOpen) {
                    logoIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.GONE);
                    switchModeText.setVisibility(View.GONE);
                    if (loginMode) {
                        forgetText.setVisibility(View.VISIBLE);
                    } else {
                        agreementText.setVisibility(View.VISIBLE);
                    }
                } else {
                    logoIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.VISIBLE);
                    switchModeText.setVisibility(View.VISIBLE);
                    forgetText.setVisibility(View.GONE);
                    agreementText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // initDataRequest and the click handlers use these fields, so they must be found before
        // either runs.
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        logoIcon = (ImageView) findViewById(R.id.iv_logo);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        qqIcon = (TextView) findViewById(R.id.iv_qq);
        wechatIcon = (TextView) findViewById(R.id.iv_wechat);
        sinaIcon = (TextView) findViewById(R.id.iv_sina);
        loginLayout = (RelativeLayout) findViewById(R.id.ll_login);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        registerLayout = (RelativeLayout) findViewById(R.id.ll_register);
        registerMobileEdit = (EditText) findViewById(R.id.et_register_mobile);
        registerPasswordEdit = (EditText) findViewById(R.id.et_register_password);
        switchModeText = (TextView) findViewById(R.id.tv_login_register);
        forgetText = (TextView) findViewById(R.id.tv_forget);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        submitButton = (Button) findViewById(R.id.btn_submit);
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
        new LoginPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with RESULT_OK counts as a login. startVerifyCode uses code 0, while
        // the forget-password screen is started with code 1, and that result is not acted on here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                // A tap on the background dismisses the keyboard, and the keyboard listener then
                // shows the header again.
                KeyboardUtil.hideKeyboard(LoginActivity.this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_qq:
                // Each social icon sends its ShareSDK platform to presenter.authorize.
                presenter.authorize(ShareSDK.getPlatform(QZone.NAME));
                break;
            case R.id.iv_wechat:
                presenter.authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.iv_sina:
                presenter.authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.tv_forget:
                ActivityLauncher.startActivityForResult(this, ForgetPasswordActivity.class, 1);
                break;
            case R.id.tv_login_register:
                if (loginMode) switchToRegisterMode();
                else switchToLoginMode();
                break;
            case R.id.tv_agreement:
                KeyboardUtil.hideKeyboard(LoginActivity.this);
                Bundle bundle = new Bundle();
                // HtmlActivity takes the page title under "name" and the page address under "url".
                bundle.putString("name", getString(R.string.user_agreement));
                bundle.putString("url", "http://m.service.example/terms/user_agreement.html");
                ActivityLauncher.startActivityWithBundle(this, HtmlActivity.class, bundle);
                break;
            case R.id.btn_submit:
                // One button serves both forms, and loginMode decides whether it logs in or starts
                // registration.
                if (loginMode) presenter.login();
                else presenter.openRegister();
                break;
        }
    }

    private void switchToRegisterMode() {
        // loginMode is cleared before the field is emptied. The verifyPhone call that setText("")
        // triggers can then set the register button through showPhoneValid.
        loginMode = false;
        registerLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        switchModeText.setText(R.string.has_account);
        submitButton.setText(R.string.register);
        registerMobileEdit.setText("");
        // The register form slides in from the right while the login form slides out to the left.
        // switchToLoginMode plays the mirror pair.
        Animation registerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        registerLayout.startAnimation(registerAnimation);
        Animation loginAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
        loginLayout.startAnimation(loginAnimation);
    }

    private void switchToLoginMode() {
        // loginMode is set first, so the verifyPhone call from clearing the register field cannot
        // disable the button. The button is also re-enabled explicitly, in case register
        // validation had turned it off.
        loginMode = true;
        registerLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        switchModeText.setText(R.string.no_account);
        submitButton.setText(R.string.login);
        submitButton.setEnabled(true);
        registerMobileEdit.setText("");
        Animation registerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        registerLayout.startAnimation(registerAnimation);
        Animation loginAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        loginLayout.startAnimation(loginAnimation);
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
    public void onPause() {
        super.onPause();
        // Analytics page tracking is keyed by the login string and paired with onResume, as are
        // the presenter's onStop and onStart.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.login));
        KeyboardUtil.hideKeyboard(this);
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.login));
        presenter.onStart();
    }

    /**
     * The only place the presenter field is assigned. Every click, pause and resume handler calls
     * through it.
     */
    public void attachPresenter(ThirdPartyLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startVerifyCode(Bundle bundle) {
        ActivityLauncher.startActivityWithBundleForResult(this, VerifyCodeActivity.class, bundle, 0);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showPhoneValid(boolean enabled) {
        // Validation only gates the button in register mode, so the login button stays enabled
        // whatever the phone field holds.
        if (!loginMode) {
            submitButton.setEnabled(enabled);
        }
    }

    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getRegisterMobile() {
        return registerMobileEdit.getText().toString();
    }

    @Override
    public String getRegisterPassword() {
        return registerPasswordEdit.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        // MainActivity subscribes to LoginEvent and reloads its task when this is posted.
        EventBus.getInstance().post(new LoginEvent(true));
        finish();
    }

    @Override
    public void setPresenter(ThirdPartyLoginContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * Left empty, so error requests from the presenter change nothing on this screen.
     */
    @Override
    public void showErrorView() {
    }

    @Override
    public void showLoadingDialog() {
        // Loading and toast requests are passed to BaseActivity's own dialog and message helpers.
        super.showDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

}
