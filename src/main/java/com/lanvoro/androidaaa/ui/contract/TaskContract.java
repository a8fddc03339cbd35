package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface TaskContract {
    /**
     * Done and error callbacks take the same item id, binder id and source arguments, in the same
     * order.
     */
    interface TaskPresenter extends LifecycleView {
        void submitTask(String itemId, String content, String type);

        void showTaskResult(String result);

        void showTaskDone(String itemId, String binderId, String source);

        void showTaskError(String itemId, String binderId, String source);
    }

    interface TaskView extends MvpView<TaskPresenter> {
        void startTask();

        void stopTask();

        void pauseTask();

        void finishTask();
    }
}
