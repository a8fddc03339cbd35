/*
 * Loads awardees from the coin repository one page at a time and passes each page to the view,
 * keeping the page number between calls. Each request's subscription joins one composite, so
 * onStop cancels all pending ones.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.AwardeesContract;
import com.lanvoro.androidaaa.ui.model.CoinApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AwardeesPresenter implements AwardeesContract.AwardeesPresenter {

    private AwardeesContract.AwardeesView view;
    private int page = 1;
    private int pageSize = 20;

    private CoinApi repository;
    private CompositeSubscription subscriptions;

    public AwardeesPresenter(AwardeesContract.AwardeesView view) {
        this.view = view;
        repository = RepositoryFactory.getCoinApi();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void requestAwardees(final int loadType) {

        // Type 0 advances a page and any other type restarts: from page 3, type 0 requests page 4
        // and type 2 requests page 1.
        page = loadType == 0 ? page + 1 : 1;
        Subscription subscription = repository.getAwardees(page, pageSize)
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<AwardeesEntity>>() {
                    @Override
                    public void onStart() {
                        if(loadType==2) view.showLoadingDialog();

                    }

                    @Override
                    public void onNext(List<AwardeesEntity> o) {
                        // A full page of 20 tells the view more may follow, while 13 items marks
                        // the end. Type 0 results are appended.
                        view.showAwardeeList(o, loadType == 0, o.size() == pageSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back a failed next-page advance so a retry asks for the same page
                        // again.
                        if (e != null && loadType == 0) page--;
                        view.stopRefresh();
                        view.dissemLoadingDialog();
                        if(NetworkErrors.isNetworkError(e)){
                            view.showErrorView();
                        }
                    }
                }));
        subscriptions.add(subscription);

    }


    @Override
    public void onStop() {
        // clear() unsubscribes pending requests but keeps the composite usable for later ones.
        subscriptions.clear();
    }
}
