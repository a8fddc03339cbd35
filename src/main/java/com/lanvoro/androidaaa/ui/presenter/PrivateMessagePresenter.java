/*
 * Loads the signed-in user's private messages page by page through EventRepository, keeping the
 * current page in pageIndex. The mode argument chooses both the page and the feedback: 0 moves to
 * the next page, any other value restarts at page 1, and 2 also shows a loading dialog. The view
 * gets each page, whether it was a next-page load and whether a full page came back.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.MessageListContract;
import com.lanvoro.androidaaa.ui.model.EventRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PrivateMessagePresenter implements MessageListContract.MessageListPresenter {
    private MessageListContract.MessageListView view;
    private EventRepository eventRepository;
    private CompositeSubscription subscriptions;
    private int pageSize = 20;
    /**
     * One-based. It is advanced before the request and moved back if a next-page request fails.
     */
    private int pageIndex = 1;


    public PrivateMessagePresenter(MessageListContract.MessageListView view) {
        this.view = view;
        eventRepository = RepositoryFactory.getEventRepository();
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
    public void loadMessages(final int mode) {
        if (mode == 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        Subscription privateMessageCount = eventRepository.getPrivateMessages(
                UserSession.getUid(), pageIndex, pageSize)
                .subscribe(new CallbackSubscriber<List<PrivateMessageEntity>>(new ResultCallback<List<PrivateMessageEntity>>() {
                    @Override
                    public void onStart() {
                        if (mode == 2) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<PrivateMessageEntity> privateMessageEntities) {
                        // A full page suggests more remain. With pageSize 20, a page of 20 rows
                        // gives true and 13 rows gives false, so a last page of exactly 20 still
                        // reports more.
                        view.showMessages(privateMessageEntities,
                                mode == 0, privateMessageEntities.size() == pageSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoing the increment keeps the index on the last loaded page. If page 3
                        // fails, pageIndex returns to 2 and the next load-more asks for page 3
                        // again.
                        if (e != null && mode == 0) {
                            pageIndex--;
                        }
                        view.stopRefresh();
                        view.dissemLoadingDialog();
                        if (NetworkErrors.isNetworkError(e)) {
                            view.showErrorView();
                        }
                    }
                }));
        subscriptions.add(privateMessageCount);
    }
}
