/*
 * Loads the logged-in user's task status from TaskRepository and shows it in the view. Each load
 * is added to a CompositeSubscription, and onStop clears it, which cancels pending loads. On
 * failure the error is handed to NetworkErrors and the view is not updated.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.TaskStatusEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.ui.contract.TaskStatusContract;
import com.lanvoro.androidaaa.ui.model.TaskRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TaskPresenter implements TaskStatusContract.Presenter {

    private TaskStatusContract.View2 view;
    private TaskRepository taskRepository;

    private CompositeSubscription subscriptions;

    public TaskPresenter(TaskRepository taskRepository, TaskStatusContract.View2 view) {
        this.taskRepository = taskRepository;
        this.view = view;

        // The view receives the presenter before the subscription container exists. Loads must
        // therefore start only after the constructor returns.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void loadTaskStatus() {
        // Each call sends a new request for the session uid and adds it to the shared
        // subscriptions.
        Subscription subscription = taskRepository
                .getTaskStatus(UserSession.getUid())
                .subscribe(new CallbackSubscriber<>(new ResultCallback<TaskStatusEntity>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(TaskStatusEntity taskStatusEntity) {
                        // The status is passed to the view as the server returned it.
                        view.showTaskStatus(taskStatusEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NetworkErrors.isNetworkError(e);
                    }
                }));
        subscriptions.add(subscription);
    }
}
