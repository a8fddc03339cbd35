package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.TaskStatusEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface TaskStatusContract {

    interface Presenter extends LifecycleView {

        void loadTaskStatus();
    }

    interface View2 extends MvpView<Presenter> {
        void showTaskStatus(TaskStatusEntity taskStatusEntity);
    }
}
