/*
 * Drives a phone-and-password form. Once a typed number reaches 11 characters it is checked
 * against the server and the submit button is toggled by the result. login then validates the
 * inputs and hands them to the view for the next screen. Only checkPhone calls BindRepository, and
 * login makes no network call.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.os.Bundle;
import android.text.Editable;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.BindPhoneContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RegisterPhonePresenter
        implements BindPhoneContract.Presenter {

    private CompositeSubscription  subscriptions;
    private BindPhoneContract.View2 view;
    private BindRepository loginService;

    public RegisterPhonePresenter(BindPhoneContract.View2 view, BindRepository loginService) {
        this.view = view;
        this.loginService = loginService;
        subscriptions = new CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void checkPhone(Editable s) {
        // Exactly 11 characters starts a check, and any other length disables submit straight
        // away. Each edit that lands on 11 characters starts a new request.
        if (s.toString().length() == 11) {
            Subscription subscription = loginService.checkMobileRegistered(s.toString())
                    .subscribe(new CallbackSubscriber<String>(new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(String string) {
                            // A successful response shows this_mobile_not_register and disables
                            // submit. Only an error response enables it.
                            view.showToastMsg(App.getInstance().getString(R.string.this_mobile_not_register));
                            view.setSubmitEnabled(false);
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (t != null){
                                view.setSubmitEnabled(true);
                            }
                        }
                    }));
            subscriptions.add(subscription);
        } else {
            view.setSubmitEnabled(false);
        }
    }

    @Override
    public void onStop() {
        // Cancels pending number checks so their results do not toggle a stopped view.
        subscriptions.clear();
    }

    @Override
    public void login() {
        String mobile  = view.getMobile();
        String password = view.getPassword();
        if (InputValidator.checkResetPhoneAndPassword(mobile, password)) {
            // The bundle keys are literal strings, and tag is always 1 here. Whatever receives the
            // bundle from navigateNext depends on these exact keys.
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            bundle.putString("password", password);
            bundle.putInt("tag", 1);
            view.navigateNext(bundle);
        }
    }
}
