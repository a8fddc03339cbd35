/*
 * Loads comment pages and toggles a comment's like, handing each result to the view. Both requests
 * subscribe through createRecordSubscriber, whose type argument (listType or actionType) decides
 * whether a result is shown as a list page or as a like update. page is shared between calls: each
 * load either advances it or resets it. Every subscription goes into one CompositeSubscription,
 * which onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.CommentContract;
import com.lanvoro.androidaaa.ui.model.CommentApi;

import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CommentListPresenter implements CommentContract.CommentPresenter {


    private CommentContract.CommentView view;
    private CommentApi repository;

    /**
     * The page last requested. It starts at 1 and changes only in requestComments.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Request kinds for createRecordSubscriber. They are compared with ==, so they only need to
     * differ.
     */
    private int listType = 0;
    private int actionType = 1;

    private CompositeSubscription subscriptions;

    public CommentListPresenter(CommentContract.CommentView view, CommentApi repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void requestComments(String msg, String id, String modeId, final int loadType) {
        // loadType 0 loads the next page (page 3 becomes 4); any other loadType restarts at page
        // 1.
        page = loadType == 0 ? page + 1 : 1;
        Subscription subscription = repository.getCommentList(page, pageSize, msg, id, UserSession.getUid(), modeId)
                .subscribe(createRecordSubscriber(listType, -1, null, loadType));
        subscriptions.add(subscription);
    }

    @Override
    public void toggleCommentLike(int position, String id, String flag) {
        // The last argument is the opposite of flag: "0" sends "1", and any other flag, null
        // included, sends "0".
        Subscription subscription = repository.postLike(UserSession.getUid(), id, "1", "0".equals(flag) ? "1" : "0")
                .subscribe(createRecordSubscriber(actionType, position, flag, -1));
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    // type selects whether the result is a page of the list or the answer to a single action
    private CallbackSubscriber createRecordSubscriber(final int type, final int position, final String flag, final int loadType) {

        return new CallbackSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onStart() {
                // Only loadType 2 shows the dialog, and the error path dismisses it only for that
                // same loadType.
                if (type == listType && loadType == 2) view.showLoadingDialog();
            }

            @Override
            public void onNext(Object o) {

                if (type == actionType) {
                    view.updateCommentLike(position, (!"".equals(flag) ? "" : ""));

                } else if (type == listType) {
                    List msg = (List) o;
                    // loadType 0 marks an appended page. A full page (20 of 20) means more may
                    // follow; 13 items means this was the last page.
                    view.showComments(msg, loadType == 0, msg.size() == pageSize);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the like action reach the view only through this check, so they are
                // dropped.
                if (type == listType) {
                    view.stopRefresh();
                    if (loadType == 2) view.dissemLoadingDialog();
                }
            }
        });
    }
}
