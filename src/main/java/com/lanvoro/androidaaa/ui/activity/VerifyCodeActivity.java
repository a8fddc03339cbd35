/*
 * Screen for entering an SMS code in one of three flows chosen by the tag extra: 0 register, 1
 * reset password, 2 bind phone. getIntentData reads tag, mobile and password, and initDataRequest
 * shows the number and asks the presenter to send a code. Each onSmsCodeSent callback starts a
 * 30-second countdown, which swaps the timer for a resend and help row when it ends. The code
 * arrives through setCode and is submitted with mobile and password. Each success callback returns
 * RESULT_OK and finishes, and the presenter is set only through setPresenter.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.NoticeDialogFragment;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;
import com.lanvoro.androidaaa.ui.contract.TaskContract;
import com.lanvoro.androidaaa.ui.presenter.UserAccountPresenter;
import com.lanvoro.androidaaa.widget.verify.KurtEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class VerifyCodeActivity extends BaseActivity implements TaskContract.TaskView,
        View.OnClickListener, KurtEditText.KurtListener {

    /** countdown timer */
    private Subscription subscription;
    /** countdown seconds */
    private int countdownSeconds = 30;

    private ImageView backView;
    private TextView describeText;
    private KurtEditText verifyInput;
    private Button submitButton;
    private TextView timeText;
    private LinearLayout failLayout;
    private TextView resendText;
    private TextView whyText;

    private String mobile;
    private String password;
    /**
     * Null until setCode is called; submitting before that passes null to the presenter.
     */
    private String code;
    /**
     * Defaults to 0, the register flow, when the extra or the whole bundle is missing.
     */
    private int tag;

    private TaskContract.TaskPresenter presenter;

    @Override
    protected int getLayout() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // Uses mobile, describeText and presenter, so intent data, views and the presenter must
        // already be in place when this runs.
        describeText.setText(String.format(getString(R.string.verify_code_describe), mobile));
        presenter.sendSmsCode(mobile);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        backView = (ImageView) findViewById(R.id.iv_back);
        describeText = (TextView) findViewById(R.id.tv_describe);
        verifyInput  = (KurtEditText) findViewById(R.id.kv_verify);
        submitButton = (Button) findViewById(R.id.btn_submit);
        timeText   = (TextView) findViewById(R.id.tv_time);
        failLayout = (LinearLayout) findViewById(R.id.ll_fail);
        resendText = (TextView) findViewById(R.id.tv_resend);
        whyText = (TextView) findViewById(R.id.tv_why);

        verifyInput.setKurtListener(this);
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        whyText.setOnClickListener(this);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(false);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new UserAccountPresenter(this);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing mobile or password extras leave those fields null.
            tag    = bundle.getInt("tag", 0);
            mobile = bundle.getString("mobile");
            password = bundle.getString("password");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.message_verify));
        presenter.onStart();
        // The code input takes focus with the keyboard on every resume, including returning from
        // another app.
        verifyInput.showKeyboard();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.message_verify));
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is left, for example to read the code message,
        // and stops with the screen.
        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                verifyInput.hideKeyboard();
                // Leaving needs confirmation. finish runs only from the dialog's confirm callback,
                // so dismissing the dialog keeps the screen open.
                ComfirmDialogFragment dialogFragment = ComfirmDialogFragment.newInstance(getString(R.string.message_code_delay),
                        getString(R.string.ok));
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnConfirmListener(new VoidCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
                break;

            case R.id.btn_submit:
                verifyInput.hideKeyboard();
                // Any tag other than 0, 1 or 2 makes the submit button do nothing.
                if (tag == 0) {
                    presenter.register(mobile, password, code);
                } else if (tag == 1) {
                    presenter.resetPassword(mobile, password, code);
                } else if (tag == 2) {
                    presenter.bindPhone(mobile, password, code);
                }
                break;

            case R.id.tv_why:
                NoticeDialogFragment.newInstance(getString(R.string.message_code_fail_title),
                        getString(R.string.message_code_fail_msg)).show(getSupportFragmentManager(), null);
                break;

            case R.id.tv_resend:
                // A resend goes through the same presenter call; the countdown restarts only when
                // the presenter reports onSmsCodeSent.
                presenter.sendSmsCode(mobile);
                break;
        }
    }

    private void startCountdown() {
        // Ticks start with no delay and then come every second. Tick n maps to 30 - n, and
        // take(31) limits the stream to 30, 29, …, 0.
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return countdownSeconds - aLong.intValue();
                    }
                })
                .take(countdownSeconds + 1)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        timeText.setVisibility(View.VISIBLE);
                        failLayout.setVisibility(View.GONE);
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // When the stream ends, the timer is hidden and the resend and help row is
                        // shown.
                        timeText.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Integer secondsLeft) {
                        // At 0 the subscription is cancelled, but the 0 is still written to the
                        // label below.
                        if (secondsLeft == 0) {
                            cancelCountdown();
                        }
                        // The number is wrapped in a coloured font tag and inserted into the
                        // format string, and Html.fromHtml renders it highlighted.
                        timeText.setText(Html.fromHtml(String.format(getResources().getString(R.string.verify_code_time),
                                "<font color=\"#3d9bf5\">" + secondsLeft + "秒</font>")));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void cancelCountdown() {
        // the countdown only exists once a code has been sent
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRegistered() {
        // RESULT_OK tells the activity that started this screen that the flow succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSmsCodeSent() {
        // Each successful send starts a fresh countdown from 30.
        startCountdown();
    }

    @Override
    public void onPasswordReset() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPhoneBound() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void showErrorView() {
        // nothing to do
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    public void bindPresenter(TaskContract.TaskPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setPresenter(TaskContract.TaskPresenter presenter) {
        bindPresenter(presenter);
    }
}
