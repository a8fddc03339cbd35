/*
 * Sends the text typed on the feedback screen together with app and device details, and shows a
 * loading dialog while the request runs. submitFeedback reads the content from the view and checks
 * it with InputValidator before starting the request. Its Subscription is kept so that onStop can
 * cancel it.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.lanvoro.androidaaa.util.LogUtil;
import com.lanvoro.androidaaa.util.PhoneValidator;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.AccountContract;
import com.lanvoro.androidaaa.ui.model.ChargeApi;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FeedbackPresenter
        implements AccountContract.Presenter{

    private AccountContract.View2 view;
    private ChargeApi service;
    private CompositeSubscription subscriptions;

    public FeedbackPresenter(AccountContract.View2 view, ChargeApi service) {
        this.view = view;
        this.service = service;
        subscriptions = new CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancelling here keeps a late response from reaching a stopped view.
        subscriptions.clear();
    }

    @Override
    public void submitFeedback() {
        String info = view.getContent();
        // When the check fails, no request is made and no dialog appears.
        if (InputValidator.checkFeedbackContent(info)) {
            // The content is sent twice: once passed through PhoneValidator.normalize and once as
            // typed. After it come the app version name, the device id and the device model.
            Subscription subscription = service.submitFeedback(UserSession.getUid(), PhoneValidator.normalize(info),
                    AppInfoUtils.getVersionName(App.getInstance()), info,
                    AppInfoUtils.getDeviceId(App.getInstance()), AppInfoUtils.getDeviceModel())
                    .subscribe(new CallbackSubscriber<>(
                            new ResultCallback<String>() {
                                @Override
                                public void onStart() {
                                    view.showLoadingDialog();
                                }

                                @Override
                                public void onNext(String s) {
                                    view.showSuccess();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // On error the failure is logged when present and the loading
                                    // dialog is hidden. A success calls showSuccess instead.
                                    if (t != null){
                                        LogUtil.logMessage(t + "----------");
                                    }
                                    view.dissemLoadingDialog();
                                }
                            }));
            subscriptions.add(subscription);
        }
    }
}
