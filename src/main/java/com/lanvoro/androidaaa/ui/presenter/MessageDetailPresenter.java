/*
 * Loads the paged messages of one conversation and sends new messages, passing the results to the
 * detail view. loadMessages keeps the page index across calls, so each call continues from the
 * last one. Both requests join a CompositeSubscription that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.entity.MessageDetailEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.MessageDetailContract;
import com.lanvoro.androidaaa.ui.model.EventRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MessageDetailPresenter implements MessageDetailContract.MessageDetailPresenter {

  private MessageDetailContract.MessageDetailView view;
  private EventRepository repository;
  private CompositeSubscription subscriptions;

  private int pageIndex;

  private int pageSize = 20;

  public MessageDetailPresenter(MessageDetailContract.MessageDetailView view) {
    this.repository = RepositoryFactory.getEventRepository();
    this.view = view;
    subscriptions = new CompositeSubscription();
    this.view.setPresenter(this);
  }

  @Override public void onStart() {

  }

  @Override public void loadMessages(String reply, String eventId, final int type) {
    // Type 0 loads the next page; any other type restarts at page 1. pageIndex starts at 0, so
    // the first type 0 call requests page 1. After pages 1 and 2, a non-zero type resets to 1.
    pageIndex = type == 0 ? pageIndex + 1 : 1;

    Subscription subscription = repository.getMessageDetail(pageIndex, pageSize, reply, eventId)
        .subscribe(new CallbackSubscriber<>(new ResultCallback<MessageDetailEntity>() {
          @Override public void onStart() {

          }

          @Override public void onError(Throwable e) {
            // A failed load only stops the refresh indicator; no page data reaches the view.
            view.stopRefresh();
          }

          @Override public void onNext(MessageDetailEntity messageDetailEntity) {
            // type 0 tells the view to append, and a page holding exactly pageSize (20) messages
            // signals that another page may exist; getMsg() must not be null, since size() is
            // called on it.
            view.showMessageDetail(messageDetailEntity, type == 0,
                messageDetailEntity.getMsg().size() == pageSize);
          }
        }));

    subscriptions.add(subscription);
  }

  @Override public void sendMessage(String sendId, String recvId, String content) {
    // sendId, recvId and content go straight to the repository; no page state changes here.
    Subscription subscription = repository.sendMessage(sendId, recvId, content)
        .subscribe(new CallbackSubscriber<>(new ResultCallback<String>() {
          @Override public void onStart() {
            view.showLoadingDialog();
          }

          @Override public void onError(Throwable e) {
            view.showSentMessage();
            view.dissemLoadingDialog();
          }

          @Override public void onNext(String s) {

          }
        }));

    subscriptions.add(subscription);
  }

  @Override public void onStop() {
    subscriptions.clear();
  }
}
