package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface GroupListContract {

    /**
     * The presenter holds the group list itself through setGroups and getGroups, and loads a page
     * with a load mode and an order type.
     */
    interface GroupListPresenter extends MvpPresenter {

        void loadGroups(int mode, String orderType);

        void joinGroup(String groupId);

        void setGroups(List<GroupEntity> groups);

        List<GroupEntity> getGroups();
    }

    interface GroupListView extends MvpView<GroupListPresenter> {
        void showGroupPage(List<GroupEntity> groups, boolean isRefresh, boolean isError);

        void onGroupJoined(String groupId);
    }
}
