/*
 * Collects feedback text and submits it through FeedbackPresenter, which is built in newInstance
 * with the feedback API and registers itself through setPresenter. The header's right button calls
 * submitFeedback, and the text is exposed through getContent. showSuccess toasts and closes the
 * screen. A second link opens a chat with a fixed account for a logged-in user, or the login
 * screen otherwise.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.ui.contract.AccountContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.FeedbackPresenter;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, AccountContract.View2 {

    private AccountContract.Presenter presenter;

    private HeaderView headerView;

    private EditText contentEdit;

    private TextView hignyaView;

    /**
     * Exposes the typed feedback through the view contract.
     */
    @Override
    public String getContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Toasts the success text, then closes the screen.
     */
    @Override
    public void showSuccess() {
        ToastUtil.showToastWithText(this, getString(R.string.feed_back_success));
        finish();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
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

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        headerView = (HeaderView) findViewById(R.id.view_title);
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        hignyaView = (TextView) findViewById(R.id.tv_hignya);
        headerView.setRightClickListener(this);
        hignyaView.setOnClickListener(this);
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
        // The presenter receives this view and the feedback API. It hands itself back through
        // setPresenter, which onClick relies on.
        new FeedbackPresenter(this, RepositoryFactory.getFeedbackApi());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header reports its right button click with this id, and that click submits the
            // feedback.
            case R.id.ll_right:
                presenter.submitFeedback();
                break;
            case R.id.tv_hignya:
                // A chat needs a logged-in user, because the session uid is sent as the sender.
                // Without a login, the login screen opens instead.
                if (UserSession.isLogin()) {
                    Bundle messageArg = new Bundle();
                    messageArg.putString("uid", "16177");
                    messageArg.putString("from_uid", UserSession.getUid());
                    messageArg.putString("nick_name", "嗨妹");
                    ActivityLauncher.startActivityWithBundle(FeedBackActivity.this, ChatMessageActivity.class, messageArg);
                } else {
                    ActivityLauncher.startActivity(FeedBackActivity.this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onPause and onResume bracket the analytics page timing under the mine_feedback title.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.mine_feedback));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.mine_feedback));
    }
}
