package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleGroupContract {

    /**
     * Three separate message callbacks, for group, circle and failure, and each takes only a text
     * message.
     */
    interface CircleGroupPresenter extends LifecycleView {
        void showGroupMessage(String message);

        void showCircleMessage(String message);

        void showFailure(String message);
    }

    interface CircleGroupView extends MvpView<CircleGroupPresenter> {
        void onFollowChanged();

        void showGroup(GroupEntity group);

        void showCircleList(List<CircleListEntity> circleList);
    }
}
