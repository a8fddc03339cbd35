/*
 * Collects a mobile number and a password entered twice, and leaves validation and submission to a
 * CommentEditContract presenter. The activity forwards mobile-field edits and submit clicks to the
 * presenter and exposes the three inputs. It follows the presenter's calls to toggle the submit
 * button, show messages or the loading dialog, and move on to VerifyCodeActivity. A RESULT_OK from
 * that screen is passed back to this screen's opener, and this screen then closes.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.ui.contract.CommentEditContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.BindPhonePresenter;
import com.umeng.analytics.MobclickAgent;

public class BindMobileActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        CommentEditContract.View2 {
    /**
     * Assigned only through setPresenter/bindPresenter; onResume, onPause, afterTextChanged and
     * onClick all dereference it, so it must be set before any of them run.
     */
    private CommentEditContract.Presenter presenter;

    private EditText mobileEdit;
    private EditText passwordEdit;
    private EditText passwordReEdit;

    private Button submitButton;

    @Override
    protected int getLayout() {
        return R.layout.activity_bindmobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The new presenter is not kept here; the field gets it only when setPresenter is called
        // with it.
        new BindPhonePresenter(this, RepositoryFactory.getAccountRepository());
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        mobileEdit = (EditText)findViewById(R.id.et_register_mobile);
        passwordEdit = (EditText)findViewById(R.id.et_password);
        passwordReEdit = (EditText)findViewById(R.id.et_password_re);

        submitButton = (Button)findViewById(R.id.btn_submit);
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // Only the mobile field is watched, so edits to either password field never reach
        // presenter.onTextChanged.
        mobileEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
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
        MobclickAgent.onPageEnd(getString(R.string.bind_mobile));
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString((R.string.bind_mobile)));
        // Paired with presenter.onStop() in onPause, so the presenter is started and stopped with
        // each foreground period.
        presenter.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the whole edited text after each change, not just the changed range.
        presenter.onTextChanged(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                presenter.onSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void navigateNext(Bundle bundle) {
        // Request code 100 links the verify screen's result to onActivityResult below.
        ActivityLauncher.startActivityWithBundleForResult(this, VerifyCodeActivity.class, bundle, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching code and RESULT_OK; in any other case this screen stays open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // When AccoutManageActivity is the opener, this RESULT_OK triggers its bind-status
            // repaint.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The presenter reads the password through getPassword, the repeated password through
     * getConfirmPassword and the mobile through getMobile.
     */
    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return passwordReEdit.getText().toString();
    }

    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToastWithText(this, msg);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    public void bindPresenter(CommentEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void setPresenter(CommentEditContract.Presenter presenter) {
        bindPresenter(presenter);
    }
}
