/*
 * Pages through a searchable group list and joins groups, sending the results to a list view.
 * loadGroups keeps the current page in a field, so each call builds on the earlier ones, and the
 * flags passed to showGroupPage tell the view whether to append and whether more pages exist.
 * Every request is held in one CompositeSubscription that onStop clears. The groups list is only
 * stored and returned for the view; no request writes it.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.text.TextUtils;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.GroupListContract;
import com.lanvoro.androidaaa.ui.model.GroupApi;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GroupPresenter implements GroupListContract.GroupListPresenter {
    private int page = 1;
    private int pageSize = 20;
    private int typeLoad = 0;
    private int typeSearch = 1;

    private GroupListContract.GroupListView view;
    private List<GroupEntity> groups;
    private GroupApi groupApi;
    private CompositeSubscription subscriptions;

    public GroupPresenter(GroupListContract.GroupListView view, GroupApi groupApi) {
        this.view = view;
        this.groupApi = groupApi;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadGroups(int isOfficial, String orderType) {
        // isOfficial 0 moves to the next page and any other value restarts at 1; page starts at 1,
        // so a first call with 0 asks for page 2.
        page = isOfficial == 0 ? page + 1 : 1;

        Subscription subscription = groupApi.searchGroups(page, pageSize, UserSession.getUid(), orderType)
                .subscribe(createCallback(typeLoad, orderType, isOfficial));
        subscriptions.add(subscription);
    }

    @Override
    public void joinGroup(String group) {
        Subscription subscription = groupApi.postGroupAction(UserSession.getUid(), group, 1)
                .subscribe(createCallback(typeSearch, group, 2));
        subscriptions.add(subscription);
    }


    @Override
    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public List<GroupEntity> getGroups() {
        return groups;
    }
    public CallbackSubscriber createCallback(final int type, final String keyword, final int mode) {
        return new CallbackSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onStart() {
                if (mode == 2 && TextUtils.isEmpty(keyword)) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mode == 2 && TextUtils.isEmpty(keyword)) {
                    view.dissemLoadingDialog();
                }
            }

            @Override
            public void onNext(Object o) {
                if (type == typeSearch) {
                    view.onGroupJoined(keyword);
                } else if (type == typeLoad) {
                    List entities = (List) o;
                    // A full page, e.g. 20 entries against pageSize 20, tells the view more may
                    // follow, while 19 marks the end; mode 0 asks the view to append to the list
                    // it shows.
                    view.showGroupPage(entities, mode == 0, entities.size() == pageSize);
                }
            }
        });
    }
}
