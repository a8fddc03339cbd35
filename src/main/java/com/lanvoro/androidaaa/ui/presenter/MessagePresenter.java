/*
 * Loads the logged-in user's messages one page at a time and passes them to the view. loadMessages
 * sets the page from the mode and requests it with the session uid and token. On success the view
 * learns whether to append and whether more pages may follow. On failure a next-page load takes
 * back its page step and may show an error view. onStop cancels requests still pending.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.MessageEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.ui.contract.MessageContract;
import com.lanvoro.androidaaa.ui.model.EventRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MessagePresenter implements MessageContract.Presenter {

    private MessageContract.View2 view;
    private EventRepository messageRepository;
    private CompositeSubscription subscriptions;

    private int pageNumber = 1;
    private int pageSize = 20;

    public MessagePresenter(MessageContract.View2 view) {
        this.view = view;
        messageRepository = RepositoryFactory.getEventRepository();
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

        // Mode 0 asks for the page after the current one, and any other mode asks for page 1. For
        // example, page 1 with mode 0 requests page 2.
        pageNumber = mode == 0 ? pageNumber + 1 : 1;

        Subscription subscription = messageRepository
                .getMessages(UserSession.getUid(), UserSession.getToken(),
                        null, pageNumber, pageSize)
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<MessageEntity>>() {
                    @Override
                    public void onStart() {
                        if (mode == 2) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When a next-page load fails, the counter steps back so a retry asks for
                        // the same page.
                        if (e != null && mode == 0) pageNumber--;
                        view.hideRefresh();

                        view.dissemLoadingDialog();
                        // The error view appears only when NetworkErrors classifies the error as a
                        // network error. Other failures just stop the refresh and close the
                        // dialog.
                        if (NetworkErrors.isNetworkError(e)) {
                            view.showErrorView();
                        }
                    }

                    @Override
                    public void onNext(List<MessageEntity> messageEntities) {
                        // Mode 0 appends the page. A full page of 20 messages tells the view more
                        // may follow.
                        view.showMessages(messageEntities,
                                mode == 0, messageEntities.size() == pageSize);
                    }
                }));
        subscriptions.add(subscription);
    }

}
