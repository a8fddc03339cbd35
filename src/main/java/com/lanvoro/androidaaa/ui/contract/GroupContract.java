/*
 * Links the group screen to its presenter, which loads joined groups, all groups and ranked groups
 * and joins a group by id. Each load has its own view callback, and the view can also stop
 * refreshing or show a no-network state.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface GroupContract {
    interface GroupPresenter extends MvpPresenter {
        /**
         * The int mode comes first and the string type second.
         */
        void loadJoinedGroups(int mode, String type);

        void joinGroup(String groupId);

        void loadGroups();

        void loadRankGroups();
    }

    interface GroupView extends MvpView<GroupPresenter> {
        void showGroups(List<GroupEntity> groups);

        /**
         * The view gets back the id of the joined group, so it can find the matching row.
         */
        void onGroupJoined(String groupId);

        void showJoinedGroups(List<GroupEntity> groups);

        void showRankGroups(List<RankEntity> groups);

        void stopRefresh();

        void showNoNetwork();
    }
}
