/*
 * Loads the snatch list page by page from a repository passed in by the caller and hands each page
 * to the view. Subscriptions collect in one composite that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.CoinSnatchContract;
import com.lanvoro.androidaaa.ui.model.CoinApi;

import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CoinSnatchListPresenter implements CoinSnatchContract.CoinSnatchPresenter {


    private CoinSnatchContract.CoinSnatchView view;
    private int page = 1;
    private int pageSize = 20;
    private CompositeSubscription subscriptions;

    private CoinApi repository;

    public CoinSnatchListPresenter(CoinSnatchContract.CoinSnatchView view, CoinApi repository) {
        this.view = view;
        // setPresenter runs before repository and subscriptions are assigned, so the view must not
        // start a load from inside setPresenter.
        this.view.setPresenter(this);
        this.repository = repository;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadSnatchList(final int loadType) {

        // Type 0 asks for the next page and other types ask for page 1. Only type 2 shows the
        // loading dialog.
        page = loadType == 0 ? page + 1 : 1;
        Subscription subscription = repository.getCoinSnatchPage(page, pageSize)
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<CoinSnatchEntity>>() {
                    @Override
                    public void onStart() {
                        if(loadType==2)
                            view.showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<CoinSnatchEntity> o) {
                        // Type 0 pages are appended, and a full page of 20 means more may follow.
                        view.showSnatchItems(o, loadType == 0, o.size() == pageSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the dialog and the refresh indicator are closed, whatever the load
                        // type was.
                        view.dissemLoadingDialog();
                        view.stopRefresh();
                        if(NetworkErrors.isNetworkError(e)){
                        }
                    }
                }));
        subscriptions.add(subscription);

    }


    @Override
    public void onStop() {
        subscriptions.clear();
    }
}
