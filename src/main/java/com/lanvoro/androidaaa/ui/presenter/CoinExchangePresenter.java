/*
 * Lists exchangeable items from the coin repository page by page and redeems one when the locally
 * stored coin balance covers its price. A redemption updates CoinStore only after the server
 * accepts it, then posts a CoinChangedEvent for subscribers of that event. All subscriptions go
 * into one composite that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.tool.event.CoinChangedEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.ui.contract.CoinExchangeContract;
import com.lanvoro.androidaaa.ui.model.CoinApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CoinExchangePresenter implements CoinExchangeContract.CoinExchangePresenter {

    private CoinExchangeContract.CoinExchangeView view;
    private int page = 1;
    private int pageSize = 20;
    private CoinApi repository;
    private CompositeSubscription subscriptions;


    public CoinExchangePresenter(CoinExchangeContract.CoinExchangeView view) {
        this.view = view;
        repository = RepositoryFactory.getCoinApi();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadExchangeList(final int loadType) {
        // Type 0 requests the next page and other types request page 1. Type 2 also shows the
        // loading dialog in onStart.
        page = loadType == 0 ? page+1 : 1;
        Subscription subscription = repository.getCoinExchangeList(page, pageSize).subscribe(new CallbackSubscriber<>(new ResultCallback<List<CoinExchangeEntity>>() {
            @Override
            public void onStart() {
                if (loadType == 2) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onNext(List<CoinExchangeEntity> o) {

                // Results of type 0 are appended, and a page of exactly 20 tells the view another
                // may exist.
                view.showExchangeItems(o, loadType == 0, o.size() == pageSize);
            }

            @Override
            public void onError(Throwable e) {
                view.stopRefresh();
                view.dissemLoadingDialog();
                if (NetworkErrors.isNetworkError(e)) {
                    view.showErrorView();
                }
            }
        }));
        subscriptions.add(subscription);
    }

    /**
     * price must be a decimal integer string, since Integer.parseInt throws NumberFormatException
     * otherwise. With 500 coins stored, a price of "300" sends the request, while "600" takes the
     * else branch without any network call.
     */
    @Override
    public void requestExchange(String productId, final String price, final int position) {
        // only exchange when the stored coins cover the price
        if (CoinStore.getCoin() >= Integer.parseInt(price)) {
            Subscription subscription = repository.postCoinAction(UserSession.getUid(), productId, "1").subscribe(new CallbackSubscriber<>(new ResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onNext(String s) {
                    view.showToastMsg("兑换成功，稍后会通过电话或私信联系您!");
                    view.showExchangeResult(position);
                    // CoinStore is changed only after the server accepts the exchange, so a failed
                    // request leaves the local balance as it was. The event is posted after the
                    // update.
                    CoinStore.spendCoin(Integer.parseInt(price));
                    EventBus.getInstance().post(new CoinChangedEvent());
                }

                @Override
                public void onError(Throwable e) {
                    if(e!=null){
                        view.showToastMsg("");
                    }
                }
            }));

            subscriptions.add(subscription);
        } else {
            view.showToastMsg("");
        }
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }
}
