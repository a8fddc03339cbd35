/*
 * Loads a ranking list for a typeId page by page through RankRepository. Mode 0 fetches the next
 * page, any other value goes back to page 1, and mode 2 also shows a loading dialog. On error it
 * dismisses the dialog, stops the refresh, undoes a failed next-page step and shows an error view
 * when NetworkErrors reports a network error.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.RankListContract;
import com.lanvoro.androidaaa.ui.model.RankRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RankPresenter implements RankListContract.RankListPresenter {
    private RankListContract.RankListView view;
    private RankRepository rankRepository;
    private CompositeSubscription subscriptions;
    private int pageSize = 20;
    private int pageIndex = 1;

    public RankPresenter(RankListContract.RankListView view) {
        this.view = view;
        rankRepository = RepositoryFactory.getRankRepository();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void loadRanks(final int typeId, final int mode) {
        if (mode == 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        Subscription subscription = rankRepository.getRanks(typeId, pageIndex, pageSize)
                .subscribe(new CallbackSubscriber<List<RankEntity>>(new ResultCallback<List<RankEntity>>() {
                    @Override
                    public void onStart() {
                        if (mode == 2) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null && mode == 0) {
                            pageIndex--;
                        }
                        view.dissemLoadingDialog();
                        view.stopRefresh();
                        if (NetworkErrors.isNetworkError(e)) {
                            view.showErrorView();
                        }
                    }

                    @Override
                    public void onNext(List<RankEntity> rankEntities) {
                        // hasMore is true only when exactly pageSize (20) rows arrive; a page of
                        // 19 rows ends paging.
                        view.showRanks(rankEntities, mode == 0, rankEntities.size() == pageSize);
                    }
                }));
        subscriptions.add(subscription);
    }
}
