/*
 * Collects the current password and the new password typed twice, and passes the submit action to
 * a ChangePasswordPresenter. newInstance builds that presenter with the bind repository and this
 * activity, and setPresenter stores it. The getters expose the raw text of the three fields, and
 * onPasswordChanged closes the screen. Analytics page tracking and the presenter's onStart and
 * onStop follow onResume and onPause.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.ui.contract.ArticleInfoContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.ChangePasswordPresenter;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ArticleInfoContract.ArticleInfoView {


    private EditText currentPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private ArticleInfoContract.ArticleInfoPresenter presenter;

    @Override
    public String getOldPassword() {
        // Returns the text exactly as typed, with no trimming or checks. The other two getters
        // behave the same way.
        return currentPasswordInput.getText().toString();
    }

    /**
     * The only assignment of presenter in this class, reached from setPresenter. onResume calls
     * presenter.onStart(), so this must happen before the first resume.
     */
    public void setUpdatePresenter(ArticleInfoContract.ArticleInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getNewPassword() {
        return newPasswordInput.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString();
    }

    @Override
    public void onPasswordChanged() {
        finish();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        currentPasswordInput = (EditText) findViewById(R.id.et_current_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText)findViewById(R.id.et_new_password_second);
        submitButton = (Button)findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);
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
        // The new presenter is not kept here; the field is filled only when setPresenter is called
        // with it.
        new ChangePasswordPresenter(RepositoryFactory.getBindRepository(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // The click does nothing but call the presenter; no field is read or checked here.
                presenter.changePassword();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: session and page tracking end under the same string resource used to
        // start them, and then the presenter is stopped.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.update_password));
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.update_password));
        // Runs on every return to the screen, so the presenter can be started many times, each
        // time after a matching onStop.
        presenter.onStart();
    }

    @Override
    public void setPresenter(ArticleInfoContract.ArticleInfoPresenter presenter) {
        setUpdatePresenter(presenter);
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
