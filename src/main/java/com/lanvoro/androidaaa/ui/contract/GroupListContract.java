package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface GroupListContract {

    /**
     * The view holds the group list itself through setGroups and getGroups, and reports joins with
     * a code and a message.
     */
    interface GroupListPresenter extends LifecycleView {

        void onGroupJoined(int code, String message);

        void onGroupSelected(String groupId);

        void setGroups(List<GroupEntity> groups);

        List<GroupEntity> getGroups();
    }

    interface GroupListView extends MvpView<GroupListPresenter> {
        void showGroupPage(List<GroupEntity> groups, boolean isRefresh, boolean isError);

        void onGroupSelected(String groupId);
    }
}
