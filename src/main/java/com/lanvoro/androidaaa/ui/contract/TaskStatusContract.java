/*
 * Pairs a presenter with a single loadTaskStatus call with a view that receives a TaskStatusEntity
 * to display.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.TaskStatusEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface TaskStatusContract {

    interface Presenter extends MvpPresenter {

        void loadTaskStatus();
    }

    interface View2 extends MvpView<Presenter> {
        void showTaskStatus(TaskStatusEntity taskStatusEntity);
    }
}
