/*
 * Collects a mobile number and password and hands the step to a BindPhoneContract presenter. Every
 * edit of the mobile field goes to presenter.checkPhone, which can toggle the submit button
 * through setSubmitEnabled. A tap on submit calls presenter.login, and the presenter reads
 * getMobile and getPassword and moves on through navigateNext. VerifyCodeActivity is started for
 * request code 1, and when it returns RESULT_OK this screen passes RESULT_OK to its own caller and
 * finishes. The presenter is started in onResume and stopped in onPause.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.ui.contract.BindPhoneContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.RegisterPhonePresenter;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BindPhoneContract.View2 {

    private ImageView backButton;
    private EditText mobileInput, passwordInput;
    private Button submitButton;

    /**
     * Filled only through setPresenter. Every listener and lifecycle call below dereferences it,
     * so it must be set before the first text change, click or onResume.
     */
    private BindPhoneContract.Presenter presenter;

    @Override
    public String getMobile() {
        return mobileInput.getText().toString();
    }

    @Override
    public void navigateNext(Bundle bundle) {
        // Request code 1 is the value onActivityResult checks to close this screen once
        // verification succeeds.
        ActivityLauncher.startActivityWithBundleForResult(this, VerifyCodeActivity.class, bundle, 1);
    }

    public void bindPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only mobileInput registers this watcher, so edits to the password field never reach
        // checkPhone.
        presenter.checkPhone(s);
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        backButton = ((ImageView) findViewById(R.id.iv_back));
        mobileInput = ((EditText) findViewById(R.id.et_mobile));
        passwordInput = ((EditText) findViewById(R.id.et_password));
        submitButton = ((Button) findViewById(R.id.btn_submit));

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(this);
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
        // The new presenter is not kept here; the field gets its value only when setPresenter is
        // called.
        new RegisterPhonePresenter(this, RepositoryFactory.getBindRepository());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of verification with RESULT_CANCELED,
        // leaves this screen open for another attempt.
        if (1 == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                presenter.login();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.forget_password));

        KeyboardUtil.hideKeyboard(this);
        // Paired with presenter.onStart in onResume, so the presenter is active only while the
        // screen is in the foreground.
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.forget_password));

        presenter.onStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }
}
