/*
 * Handles login by phone and password, the start of registration, phone checks, and login through
 * the QZone, Sina Weibo and WeChat platforms. Password and platform logins both end in
 * createUserInfoCallback, which stores the returned user and coin count and then reports success.
 * Platform results arrive through the PlatformActionListener methods and are passed through the
 * Handler to handleMessage, which sends the platform login. The avatar URL from onComplete is kept
 * in a field until handleMessage reads it. onStop cancels requests still pending.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.ui.contract.ThirdPartyLoginContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;
import com.lanvoro.androidaaa.ui.model.LoginRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.util.Md5Util;
import com.lanvoro.androidaaa.video.QupaiRecorder;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements Handler.Callback, PlatformActionListener, ThirdPartyLoginContract.Presenter {

    private ThirdPartyLoginContract.View2 view;

    private LoginRepository loginRepository;

    private BindRepository userRepository;

    private CompositeSubscription subscriptions;

    private Platform platform;

    /**
     * Set by onComplete from the platform's user info, then sent with the platform login in
     * handleMessage.
     */
    private String avatarUrl;

    private Handler handler;

    public LoginPresenter(ThirdPartyLoginContract.View2 view) {
        this.view = view;
        loginRepository = RepositoryFactory.getLoginRepository();
        userRepository = RepositoryFactory.getBindRepository();
        // This Handler uses the looper of the thread that builds the presenter. handleMessage
        // therefore runs on that thread, whichever thread calls the platform listener methods.
        handler = new Handler(this);
        subscriptions = new CompositeSubscription();

        this.view.setPresenter(this);
    }

    /**
     * 获取用户信息
     */
    private CallbackSubscriber<UserEntity> createUserInfoCallback() {
        // Shared by both login paths. The user and the coin count are saved before startAuth runs
        // and before the view is told of success.
        return new CallbackSubscriber<>(new ResultCallback<UserEntity>() {
            @Override
            public void onStart() {
                view.showLoadingDialog();
            }

            @Override
            public void onNext(UserEntity userEntity) {

                // The coin count is stored separately from the user, using the point value of the
                // returned user.
                UserSession.saveUser(userEntity);
                CoinStore.saveCoin(userEntity.getPoint());

                QupaiRecorder.getInstance().startAuth();

                view.onLoginSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    view.showToastMsg(e.getMessage());
                }
                // The loading dialog is closed on every error. On success it is not closed here,
                // and the view must close it in onLoginSuccess.
                view.dissemLoadingDialog();
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void verifyPhone(Editable s) {
        // Only an 11-character input is sent to the server. Anything shorter or longer is marked
        // invalid at once.
        if (s.toString().length() == 11) {
            Subscription subscription = userRepository.checkPhone(s.toString())
                    .subscribe(new CallbackSubscriber<String>(new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(String s) {
                            view.showPhoneValid(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A null error shows neither a message nor a change in validity.
                            if (e != null) {
                                view.showPhoneValid(false);
                                view.showToastMsg(e.getMessage());
                            }
                        }
                    }));
            subscriptions.add(subscription);
        } else {
            view.showPhoneValid(false);
        }
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void login() {
        String phone = view.getMobile();
        String password = view.getPassword();
        if (InputValidator.checkPhoneAndPassword(phone, password)) {
            // Only the MD5 of the password goes to the login request, and only after
            // InputValidator accepts both fields.
            password = Md5Util.md5(password);
            Subscription subscription = loginRepository.loginWithPassword(phone, password)
                    .subscribe(createUserInfoCallback());
            subscriptions.add(subscription);
        }
    }

    @Override
    public void openRegister() {
        String phone = view.getRegisterMobile();
        String password = view.getRegisterPassword();
        if (InputValidator.checkRegisterPhoneAndPassword(phone, password)) {
            // Registration does not call the server here. The phone, the plain password and tag 0
            // are passed on to the verify-code screen.
            Bundle bundle = new Bundle();
            bundle.putString("mobile", phone);
            bundle.putString("password", password);
            bundle.putInt("tag", 0);
            view.startVerifyCode(bundle);
        }
    }

    @Override
    public void authorize(Platform platform) {
        this.platform = platform;
        if (this.platform != null) {
            // An existing authorization is removed first, so the user has to authorize again and
            // the platform returns fresh user info.
            if (this.platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            this.platform.SSOSetting(false);

            this.platform.setPlatformActionListener(this);
            // showUser starts the platform request. Its result comes back later through
            // onComplete, onError or onCancel.
            this.platform.showUser(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message codes are set by this class. Code 4 means the platform call completed, code
        // 3 that it failed and code 2 that it was cancelled. Each case detaches the listener from
        // the platform.
        switch (msg.what) {
            case 4: {
                platform.setPlatformActionListener(null);
                view.showToastMsg(App.getContext().getResources().getString(R.string.auth_complete));
                // msg.obj holds the platform's database, which onComplete put there.
                PlatformDb platDB = (PlatformDb) msg.obj;
                Subscription subscription = loginRepository
                        .loginWithPlatform(platDB, avatarUrl)
                        .subscribe(createUserInfoCallback());
                subscriptions.add(subscription);
            }
            break;
            case 3:
                platform.setPlatformActionListener(null);
                view.showToastMsg(App.getContext().getResources().getString(R.string.auth_error));
                break;
            case 2:
                platform.setPlatformActionListener(null);
                view.showToastMsg(App.getContext().getResources().getString(R.string.auth_cancel));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only action 8 is forwarded. Cancellations of other actions are ignored.
        if (action == 8) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The message is sent only for action 8 with a non-empty result. Other completions do not
        // log the user in.
        if (action == 8 && res != null && res.size() > 0) {
            if (QZone.NAME.equals(platform.getName())) {
                // Each platform stores its avatar under a different key. For any other platform,
                // avatarUrl keeps the value it had before.
                avatarUrl = (String) res.get("figureurl_qq_2");
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                avatarUrl = (String) res.get("avatar_hd");
            } else if (Wechat.NAME.equals(platform.getName())) {
                avatarUrl = (String) res.get("headimgurl");
            }
            Message msg = new Message();
            msg.what = 4;
            msg.obj = platform.getDb();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == 8) {
            handler.sendEmptyMessage(3);
        }
        // The stack trace is printed for every action, including those not forwarded to the
        // handler.
        t.printStackTrace();
    }
}
