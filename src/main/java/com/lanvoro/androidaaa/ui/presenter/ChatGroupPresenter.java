/*
 * Loads four kinds of group data for a group screen and passes each result to the view. Each
 * public load method starts one request from GroupApi or RankRepository, subscribes it with a
 * callback built by createCallback, and adds the subscription to one shared CompositeSubscription,
 * so onStop can cancel every pending request at once. The int type given to createCallback decides
 * which view method receives onNext, while keyword and mode carry request details the callbacks
 * need later. The constructor registers the presenter with the view before any load can run.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.GroupContract;
import com.lanvoro.androidaaa.ui.model.GroupApi;
import com.lanvoro.androidaaa.ui.model.RankRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChatGroupPresenter implements GroupContract.GroupPresenter {

  private GroupContract.GroupView view;
  private CompositeSubscription subscriptions;
  private GroupApi groupApi;
  private RankRepository rankRepository;

  /**
   * These four ints are request tags compared in createCallback; each value must stay distinct, or
   * a result would reach the wrong view method.
   */
  private int typeList = 0;
  private int typeSearch = 1;
  private int typeJoined = 2;
  private int typeRank = 3;

  public ChatGroupPresenter(GroupContract.GroupView view) {
    this.view = view;
    this.groupApi = RepositoryFactory.getGroupApi();
    this.rankRepository = RepositoryFactory.getRankRepository();

    subscriptions = new CompositeSubscription();
    this.view.setPresenter(this);
  }

  @Override public void onStart() {

  }

  @Override public void loadJoinedGroups(int isOfficial, String name) {
    // Requests page 1 with 6 entries for the current user, filtered by name; isOfficial is passed
    // as mode, so a value of 2 shows the loading dialog when the request starts.
    Subscription subscription =
        groupApi.getRecommendedGroups(1, 6, UserSession.getUid(), name).subscribe(createCallback(typeJoined, null, isOfficial));
    subscriptions.add(subscription);
  }

  @Override public void joinGroup(String name) {
    Subscription subscription =
        groupApi.postGroupAction(UserSession.getUid(), name, 1).subscribe(createCallback(typeSearch, name, -1));
    subscriptions.add(subscription);
  }

  @Override public void onStop() {
    // clear unsubscribes every pending request but keeps the composite usable, so later load calls
    // still work after a restart.
    subscriptions.clear();
  }

  @Override public void loadGroups() {
    Subscription subscription = groupApi.getGroupList(1, 50, UserSession.getUid(),
        UserSession.getToken())
        .subscribe(createCallback(typeList, null, -1));

    subscriptions.add(subscription);
  }

  @Override public void loadRankGroups() {
    Subscription subscription = rankRepository.getRankTop().subscribe(createCallback(typeRank, null, -1));
    subscriptions.add(subscription);
  }

  /**
   * mode matters only for typeJoined, so other requests pass -1. Every error calls stopRefresh and
   * dismisses the dialog. Only a network error on the joined list also calls showNoNetwork.
   */
  private CallbackSubscriber createCallback(final int type, final String keyword, final int mode) {
    return new CallbackSubscriber<>(new ResultCallback<Object>() {
      @Override public void onStart() {
        if (type == typeJoined && mode == 2) {
          view.showLoadingDialog();
        }
      }

      @Override public void onError(Throwable e) {
        view.stopRefresh();
        view.dissemLoadingDialog();
        if (type == typeJoined && (NetworkErrors.isNetworkError(e))) {
          view.showNoNetwork();
        }
      }

      @Override public void onNext(Object o) {
        if (type == typeSearch) {
          view.onGroupJoined(keyword);
        } else if (type == typeList) {
          view.showGroups((List) o);
        } else if (type == typeJoined) {
          view.showJoinedGroups((List) o);
        } else if(type == typeRank) {
          view.showRankGroups((List) o);
        }
      }
    });
  }
}
