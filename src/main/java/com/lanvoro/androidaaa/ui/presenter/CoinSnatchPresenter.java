/*
 * Backs a snatch detail screen: it loads the detail for an id and status, pages through the
 * matching awardee records, and joins the snatch for the signed-in user. Each call is independent.
 * Only loadAwardees uses the page counter, and all subscriptions share a composite that onStop
 * clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.CoinSnatchDetailContract;
import com.lanvoro.androidaaa.ui.model.CoinApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CoinSnatchPresenter implements CoinSnatchDetailContract.CoinSnatchDetailPresenter {


    private CoinSnatchDetailContract.CoinSnatchDetailView view;
    private CompositeSubscription subscriptions;


    private int page = 1;
    private int pageSize = 20;
    private CoinApi repository;

    public CoinSnatchPresenter(CoinSnatchDetailContract.CoinSnatchDetailView view) {
        this.view = view;
        repository = RepositoryFactory.getCoinApi();
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadAwardees(final int loadType, String id, String status) {
        // Type 0 moves to the next page and other types restart at page 1.
        page = loadType == 0 ? page + 1 : 1;
        Subscription subscription = repository.getSnatchRecords(page, pageSize, id, status).subscribe(new CallbackSubscriber<>(new ResultCallback<List<AwardeesEntity>>() {
            @Override
            public void onStart() {
                if (loadType == 2) view.showLoadingDialog();
            }

            @Override
            public void onNext(List<AwardeesEntity> o) {
                // A page of exactly 20 tells the view more records may exist, and type 0 results
                // are appended.
                view.showAwardees(o, loadType == 0, o.size() == pageSize);
            }

            @Override
            public void onError(Throwable e) {
                view.stopRefresh();
                // The dialog is dismissed only for type 2, the only type that opened it in
                // onStart.
                if (loadType == 2) view.dissemLoadingDialog();
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void loadDetail(String id, String status) {
        Subscription subscription = repository.getCoinSnatchDetail(id, status)
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<CoinSnatchEntity>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(List<CoinSnatchEntity> o) {
                        // The detail arrives as a list and goes to the view unchanged.
                        view.showSnatchDetail(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
        subscriptions.add(subscription);
    }


    @Override
    public void onStop() {
        // clear() cancels pending requests but keeps the composite usable, so the presenter can
        // issue new ones after onStop.
        subscriptions.clear();
    }

    @Override
    public void joinSnatch(String type, final String detail) {
        // type and detail go to the server as given, and detail is also handed back to the view on
        // success.
        Subscription subscription = repository.postCoinSnatch(UserSession.getUid(), type, detail).subscribe(new CallbackSubscriber<>(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {
                view.showToastMsg("参与夺宝成功");
                view.onSnatchJoined(detail);
            }

            @Override
            public void onError(Throwable e) {
                if(e != null){
                    // Concatenating an empty string turns a null message into the text "null"
                    // instead of passing null to the view.
                    view.showToastMsg(e.getMessage()+"");
                }
            }
        }));

        subscriptions.add(subscription);

    }
}
