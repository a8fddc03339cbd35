/*
 * Watches a phone-number field and, once it holds exactly 11 characters, asks BindRepository
 * whether the number may be used. On success it enables the submit control; on error it toasts a
 * message string. On submit it validates the mobile, password and confirmation with InputValidator
 * and hands them to the view in a Bundle to move to the next step. Requests are tracked in one
 * CompositeSubscription that onStop cancels.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.os.Bundle;
import android.text.Editable;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.CommentEditContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindPhonePresenter implements CommentEditContract.Presenter {
    private CommentEditContract.View2 view;
    private BindRepository repository;
    private CompositeSubscription subscriptions;

    public BindPhonePresenter(CommentEditContract.View2 view, BindRepository repository) {
        this.view = view;
        this.repository = repository;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Unlike clear, unsubscribe leaves the composite itself unsubscribed, and RxJava then
        // cancels any subscription added to it later, so a number check started after onStop ends
        // at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onTextChanged(Editable s) {
        // Any other length, such as 10 or 12 characters, disables submit immediately without a
        // network call. Only the length is tested here, not whether the characters are digits.
        if (s.toString().length() == 11) {
            Subscription subscription = repository.checkMobile(s.toString())
                    .subscribe(new CallbackSubscriber(new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e != null) {
                                view.showToastMsg(App.getAppContext().getString(R.string.this_mobile_is_bind));
                            }
                        }

                        @Override
                        public void onNext(String result) {
                            view.setSubmitEnabled(true);
                        }
                    }));
            subscriptions.add(subscription);
        } else {
            view.setSubmitEnabled(false);
        }
    }

    @Override
    public void onSubmit() {
        String mobile = view.getMobile();
        String password = view.getPassword();
        if (InputValidator.checkRegisterInput(mobile, password, view.getConfirmPassword())) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            bundle.putString("password", password);
            bundle.putInt("tag", 2);
            view.navigateNext(bundle);
        }
    }
}
