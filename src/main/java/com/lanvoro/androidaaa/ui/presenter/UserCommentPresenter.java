/*
 * Loads a user's comments page by page and hands each page to the view. The page counter advances
 * on a next-page load and resets on any other load. It steps back when a next-page load fails, so
 * the next attempt asks for the same page again. Requests are tracked in a CompositeSubscription
 * that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.UserCommentContract;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserCommentPresenter implements UserCommentContract.UserCommentPresenter {
    private UserCommentContract.UserCommentView view;
    private CommentApi model;
    private CompositeSubscription subscriptions;
    private int pageIndex = 1;
    private int pageSize = 20;

    public UserCommentPresenter(UserCommentContract.UserCommentView view) {
        this.view = view;
        model = RepositoryFactory.getCommentApi();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadComments(final String uid, final int type) {
        // type 0 loads the next page, any other type starts again from the first page
        pageIndex = type == 0 ? ++pageIndex : 1;
        // Example: with pageIndex 2 and type 0, this requests page 3 of 20 rows for uid.
        Subscription subscription = model.getUserComments(pageIndex, pageSize, uid).subscribe(new CallbackSubscriber<>(new ResultCallback<List<UserCommentEntity>>() {
            @Override
            public void onStart() {
                // Only type 2 shows the loading dialog.
                if (type == 2) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onNext(List<UserCommentEntity> userCommentEntities) {
                // The list is replaced unless type is 0. Exactly 20 rows means more may follow.
                view.showComments(userCommentEntities, type != 0, userCommentEntities.size() == pageSize);
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment made before the request: a failed load of page 3 returns
                // pageIndex to 2.
                if (e != null && type == 0) {
                    pageIndex--;
                }
                view.dissemLoadingDialog();
                // Errors that are not network errors only dismiss the dialog.
                if (NetworkErrors.isNetworkError(e)) {
                    view.showErrorView();
                }
            }
        })
        );
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }
}
