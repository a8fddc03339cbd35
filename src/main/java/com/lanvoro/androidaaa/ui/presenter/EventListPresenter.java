/*
 * Fetches event lists for one screen and routes each result either to the event list or to the
 * banner, depending on the requested type. The presenter keeps every request in a
 * CompositeSubscription so that onStop can cancel them all at once.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.EventContract;
import com.lanvoro.androidaaa.ui.model.EventApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EventListPresenter
        implements EventContract.Presenter {

    private EventContract.View2 view;
    private EventApi eventService;
    /**
     * Holds every in-flight event request. onStop clears it rather than unsubscribing it, so the
     * same composite keeps accepting new loads afterwards.
     */
    private CompositeSubscription subscriptions;

    public EventListPresenter(EventContract.View2 view) {
        this.view = view;
        // The API comes from RepositoryFactory rather than from the caller, so this presenter
        // cannot be given a different EventApi.
        eventService = RepositoryFactory.getEventApi();
        subscriptions = new CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    /**
     * Always requests the first page of 10 events with 0 as the first argument, and type selects
     * the list. type 3 replaces the shown events, any other type the banner. The loading dialog
     * appears on completion only for type 3 with status 2.
     */
    @Override
    public void loadEvents(final int type, final int status) {
        Subscription subscription = eventService.getEventList(0, 1, 10, type)
                .subscribe(new CallbackSubscriber<List<EventEntity>>(new ResultCallback<List<EventEntity>>() {
                    @Override
                    public void onStart() {
                        if (type == 3 && status == 2){
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<EventEntity> eventEntities) {
                        if (type == 3) {
                            view.showEvents(eventEntities);
                        } else {
                            view.showBanner(eventEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On any failure both the refresh indicator and the loading dialog are
                        // stopped, so the screen is not left spinning. The error view appears only
                        // when NetworkErrors classifies the failure as a network error.
                        view.stopRefresh();
                        view.dissemLoadingDialog();
                        if (NetworkErrors.isNetworkError(t)){
                            view.showErrorView();
                        }
                    }
                }));
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        // Cancels pending requests so no result reaches the view after it stops.
        subscriptions.clear();
    }

}
