/*
 * Validates the old, new and confirmation passwords from the view, then sends the uid, token and
 * MD5 of the new password through BindRepository. On success the same hash is stored in
 * UserSession, a success toast is shown and the view's onPasswordChanged is called. On error the
 * loading dialog is dismissed and the error is passed to NetworkErrors.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.util.Md5Util;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.ArticleInfoContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordPresenter implements ArticleInfoContract.ArticleInfoPresenter {
    private ArticleInfoContract.ArticleInfoView view;
    private BindRepository repository;
    private CompositeSubscription subscriptions;

    public ChangePasswordPresenter(BindRepository repository, ArticleInfoContract.ArticleInfoView view) {
        this.view = view;
        this.repository = repository;
        this.subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // clear cancels pending requests but, unlike unsubscribe, lets later changePassword calls
        // add new ones to the same composite.
        subscriptions.clear();

    }

    @Override
    public void changePassword() {
        String oldPassWord = view.getOldPassword();
        String newPassWord = view.getNewPassword();
        if (InputValidator.checkChangePassword(oldPassWord, newPassWord, view.getConfirmPassword())) {
            Subscription subscription = repository.changePassword(UserSession.getUid(),
                    UserSession.getToken(), Md5Util.md5(newPassWord))
                    .subscribe(new CallbackSubscriber<String>(new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                            view.showLoadingDialog();
                        }

                        @Override
                        public void onNext(String string) {
                            // Stores the hash rather than the plain text, so the session keeps the
                            // same form that was sent to the server.
                            UserSession.savePassword(Md5Util.md5(newPassWord));
                            view.showToastMsg("修改密码成功!!");
                            view.onPasswordChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dissemLoadingDialog();
                            NetworkErrors.isNetworkError(e);
                        }
                    }));
            subscriptions.add(subscription);
        }
    }
}
