package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleGroupContract {

    /**
     * Three separate requests, for the group detail, joining the group and its recommended
     * circles, and each takes only the group id.
     */
    interface CircleGroupPresenter extends MvpPresenter {
        void loadGroupDetail(String groupId);

        void joinGroup(String groupId);

        void loadPinnedCircles(String groupId);
    }

    interface CircleGroupView extends MvpView<CircleGroupPresenter> {
        void onFollowChanged();

        void showGroup(GroupEntity group);

        void showCircleList(List<CircleListEntity> circleList);
    }
}
