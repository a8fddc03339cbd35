/*
 * Loads the logged-in user's comments one page at a time and passes each page to the view.
 * loadComments sets the page number from the mode and then requests that page through the comment
 * API. On success the view learns whether to append the page and whether more pages may follow. On
 * failure a page that was added is taken back. onStop cancels pending requests.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.ui.contract.UserCommentContract2;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CommentPresenter implements UserCommentContract2.Presenter {

    private UserCommentContract2.View2 view;

    private CommentApi communityRepository;

    private CompositeSubscription subscriptions;

    private int pageNumber = 1;
    private int pageSize = 20;

    public CommentPresenter(UserCommentContract2.View2 view) {
        this.view = view;

        communityRepository = RepositoryFactory.getCommentApi();
        subscriptions = new CompositeSubscription();

        this.view.setPresenter(this);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void loadComments(final int mode) {
        // Mode 0 loads the next page, and any other mode starts again from page 1. For example,
        // with pageNumber 2, mode 0 requests page 3, while mode 1 or 2 requests page 1.
        pageNumber = mode == 0 ? pageNumber + 1 : 1;

        Subscription subscription = communityRepository
                .getUserComments(pageNumber, pageSize, UserSession.getUid())
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<UserCommentEntity>>() {
                    @Override
                    public void onStart() {
                        // Only mode 2 shows a loading dialog. Mode 0 and mode 1 load quietly.
                        if (mode == 2) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed next-page load the counter goes back, so the same page is
                        // requested again. A failed reload leaves it at 1.
                        if (e != null && mode == 0) pageNumber--;
                        view.stopRefreshing();
                        view.dissemLoadingDialog();
                        if (NetworkErrors.isNetworkError(e)) {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onNext(List<UserCommentEntity> userCommentEntities) {
                        // The view appends the page only in mode 0. More pages may follow only
                        // when the page was full, so 20 items means possibly more, and 7 means
                        // this was the last page.
                        view.showComments(userCommentEntities,
                                mode == 0, userCommentEntities.size() == pageSize);
                    }
                }));
        subscriptions.add(subscription);
    }
}
