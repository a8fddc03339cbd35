/*
 * Runs the account flows: sending an SMS code, registering, resetting a password and binding a
 * phone. Each public method calls one repository and subscribes with createAccountCallback, whose
 * type argument decides what onStart, onNext and onError do. Passwords are MD5-hashed with Md5Util
 * before they are sent. Registering stores the returned user, starts QupaiRecorder authorization
 * and saves the user's points as coins, while binding saves the new mobile and the hashed password
 * in UserSession. All requests share one CompositeSubscription that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.util.Md5Util;
import com.lanvoro.androidaaa.video.QupaiRecorder;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.TaskContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;
import com.lanvoro.androidaaa.ui.mvp.model.RegisterRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.model.TaskRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserAccountPresenter implements TaskContract.TaskPresenter {
    private TaskContract.TaskView view;
    private RegisterRepository registerModel;
    private BindRepository userModel;
    private TaskRepository passwordModel;
    private CompositeSubscription subscriptions;
    /**
     * These request kinds are passed to createAccountCallback. TYPE_LOGIN marks the SMS code
     * request, which runs without a loading dialog or an error toast.
     */
    private int TYPE_LOGIN = 0;
    private int TYPE_REGISTER = 1;
    private int TYPE_UPDATE_PASSWORD = 2;
    private int TYPE_BIND_PHONE = 3;

    public UserAccountPresenter(TaskContract.TaskView view) {
        this.view = view;
        userModel = RepositoryFactory.getBindRepository();
        registerModel = RepositoryFactory.getRegisterRepository();
        passwordModel = RepositoryFactory.getTaskRepository();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    /**
     * phone and password are read only for TYPE_BIND_PHONE; every other caller passes null for
     * both.
     */
    private CallbackSubscriber createAccountCallback(final int type, final String phone, final String password) {
        return new CallbackSubscriber<UserEntity>(new ResultCallback<UserEntity>() {
            @Override
            public void onStart() {
                // The SMS code request runs silently, while every other type shows a loading
                // dialog.
                if (type != TYPE_LOGIN) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onNext(UserEntity userEntity) {
                if (type == TYPE_REGISTER) {
                    // The session is stored first; then recorder authorization starts, and the
                    // coin balance is taken from the returned user's points.
                    UserSession.saveUser(userEntity);
                    QupaiRecorder.getInstance().startAuth();
                    CoinStore.saveCoin(userEntity.getPoint());
                    view.showToastMsg(App.getInstance().getString(R.string.register_success));
                    view.onRegistered();
                } else if (type == TYPE_LOGIN) {
                    view.onSmsCodeSent();
                } else if (type == TYPE_UPDATE_PASSWORD) {
                    view.showToastMsg(App.getInstance().getString(R.string.password_update_success));
                    view.onPasswordReset();
                } else if (type == TYPE_BIND_PHONE) {
                    UserSession.savePassword(password);
                    UserSession.saveMobile(phone);
                    view.onPhoneBound();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the SMS code request are ignored here. For other types the error's
                // message is shown as a toast (skipped when e is null), and the dialog is
                // dismissed either way.
                if (type != TYPE_LOGIN) {
                    if (e != null) {
                        view.showToastMsg(e.getMessage());
                    }
                    view.dissemLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void sendSmsCode(String phone) {
        Subscription subscription = userModel.sendSmsCode(phone).subscribe(createAccountCallback(TYPE_LOGIN, null, null));
        subscriptions.add(subscription);
    }

    @Override
    public void register(final String phone, final String password, final String smsCode) {
        // Without an SMS code nothing is sent and no callback runs; InputValidator decides what
        // counts as empty. Phone and password are not checked here.
        if (InputValidator.checkNotEmpty(smsCode)) {
            // Only the MD5 of the password goes out. The callback gets nulls because registration
            // stores the server's user rather than the inputs.
            Subscription subscription = registerModel.register(phone, smsCode, Md5Util.md5(password)).subscribe(createAccountCallback(TYPE_REGISTER, null, null));
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onStop() {
        // clear keeps the composite reusable for requests made after onStop.
        subscriptions.clear();
    }

    @Override
    public void resetPassword(String mobile, String password, String smsCode) {
        if (InputValidator.checkNotEmpty(smsCode)) {
            // This repository call takes the hashed password first, then the mobile and the code.
            Subscription subscription = userModel.resetPassword(Md5Util.md5(password), mobile, smsCode).subscribe(createAccountCallback(TYPE_UPDATE_PASSWORD, null, null));
            subscriptions.add(subscription);
        }
    }

    @Override
    public void bindPhone(final String phone, final String password, final String smsCode) {
        if (InputValidator.checkNotEmpty(smsCode)) {
            // Sends the current uid and token with the hashed password. The same hash is computed
            // again for the callback, so UserSession stores the hash rather than the plain
            // password.
            Subscription subscription = userModel.bindPhone(UserSession.getUid(),
                    UserSession.getToken(),
                    phone,
                    smsCode, Md5Util.md5(password)).subscribe(createAccountCallback(TYPE_BIND_PHONE, phone, Md5Util.md5(password)));
            subscriptions.add(subscription);
        }
    }
}
