/*
 * Loads a circle post and its comments for a detail screen, and applies the results of like,
 * dislike, favorite, comment-like and delete calls back to the view. Fetch calls pass a type code
 * to createDetailObserver, which casts the emitted object according to that code and pushes it
 * into the view. Write calls pass a code to buildRequest, whose success handler flips the state
 * shown on screen. Every request's Subscription is added to subscriptions so onStop can cancel
 * them together. pageNumber is the paging state that loadComments changes before each comment
 * request.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentInfoEntity;
import com.lanvoro.androidaaa.entity.VideoDetailEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.mvp.ActionPresenter;
import com.lanvoro.androidaaa.ui.contract.VideoDetailContract;
import com.lanvoro.androidaaa.ui.mvp.model.CircleRepository;
import com.lanvoro.androidaaa.ui.model.CommentApi;

import rx.Subscription;

public class CircleDetailPresenter
        extends ActionPresenter
        implements VideoDetailContract.Presenter {

    private VideoDetailContract.View2 view;
    private CircleRepository circleService;
    private CommentApi commentService;

    /**
     * Page of comments last requested. loadComments advances or resets it before each request.
     */
    private int pageNumber = 1;
    /**
     * The request size and the has-more test in createDetailObserver both use this value, so they
     * stay in step.
     */
    private int pageSize = 20;
    /**
     * Type codes compared against the type argument of createDetailObserver. circleType is the
     * code passed by loadCircleDetail, and commentType is the code passed by loadComments.
     */
    private int circleType = 0;
    private int videoType = 2;
    private int commentType = 2;

    public CircleDetailPresenter(VideoDetailContract.View2 view, CommentApi postService, CircleRepository circleService) {
        this.view = view;
        this.circleService = circleService;
        this.commentService = postService;
        this.view.setPresenter(this);
    }

    public CallbackSubscriber createDetailObserver(final int type, final int action) {
        return new CallbackSubscriber(new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                // A null emission for the circle type means no post came back. In that case the
                // view shows a toast and circleNotExist instead of rendering.
                if(type == circleType) {
                    if (o == null){
                        view.showToastMsg("该贴已被删除！");
                        view.circleNotExist();
                    } else {
                        CircleListEntity entity = (CircleListEntity) o;
                        view.setCircleInfo(entity);
                        view.setLikeStatus(entity.getIs_likes());
                        view.setDownStatus(entity.getIs_tread());
                    }
                } else if(type == commentType) {
                    CommentInfoEntity entity = (CommentInfoEntity) o;
                    view.setCommentCount(entity.getComment_count());
                    // The second flag is true for any action other than 0, which is a reload. The
                    // third flag reports more pages only when a full page arrived: with pageSize
                    // 20, a page of 20 comments gives true and a page of 13 gives false.
                    view.setCommentList(entity.getList(), action != 0 , entity.getList().size() != pageSize ? false : true);
                    view.setHotCommentList(entity.getGod_comment_list());
                } else if(type == videoType){
                    VideoDetailEntity entity = (VideoDetailEntity) o;
                    view.setVideoInfo(entity);
                    view.setLikeStatus(entity.getIs_likes());
                    view.setDownStatus(entity.getIs_tread());
                }

            }

            @Override
            public void onError(Throwable t) {
                // Only comment-load failures are passed to NetworkErrors.isNetworkError. Failures
                // of the other fetches leave the view as it is.
                if(type == commentType) {
                    NetworkErrors.isNetworkError(t);
                }
            }
        });
    }

    /**
     * Builds the success handler for toggle and delete calls. status is the state before the call,
     * so the view receives its flip: "0" becomes "1", and any other value becomes "0". type
     * selects the target: 0 favorite, 1 like, 2 dislike, 3 circle removal, 4 comment like at row
     * action, 6 comment deleted at row action. The number setters receive the same "1" or "0"
     * string as the status setters, and errors change nothing.
     */
    @Override
    public CallbackSubscriber buildRequest(final int type,final int action, final String status, final String like) {
        return new CallbackSubscriber<String>(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {
                if (type == 0) {
                    view.setFavoriteStatus("0".equals(status) ? "1" : "0");
                } else if (type == 1) {
                    view.setLikeStatus("0".equals(status) ? "1" : "0");
                    view.setLikeNumber("0".equals(status) ? "1" : "0");
                } else if (type == 2) {
                    view.setDownStatus("0".equals(status) ? "1" : "0");
                    view.setDownNumber("0".equals(status) ? "1" : "0");
                } else if (type == 4) {
                    view.setCommentLikeStatus(action,"0".equals(status) ? "1" : "0");
                } else if (type == 6){
                    view.refreshComment(action);
                } else if (type == 3){
                    view.removeCircleSuccess();
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @Override
    public void onStart() {

    }

    // 点赞评论
    @Override
    public void toggleCommentLike(final int index, final String targetId, final String status) {
        // The fourth argument is the wanted new state, the flip of status. buildRequest gets the
        // old status so it can compute the same flip for the view, and index is passed as the
        // action to identify the comment row.
        Subscription subscription = commentService.postLike(UserSession.getUid(), targetId, "1",
                                                      "0".equals(status) ? "1" : "0")
                .subscribe(buildRequest(4, index, status, null));
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        // Cancels every in-flight request so no callback reaches the view after it stops.
        subscriptions.clear();
    }

    @Override
    public void loadCircleDetail(final String circleId, final String targetId) {
        // -1 is passed as the action because the circle branch of the handler does not read it.
        Subscription subscription = circleApi.getCircleDetail(UserSession.getUid(), circleId, targetId)
                .subscribe(createDetailObserver(circleType, -1));
        subscriptions.add(subscription);
    }

    @Override
    public void loadComments(String targetId, String targetType, final int action) {
        // Action 0 means load more, so after page 1 the next call asks for page 2. Any other
        // action restarts from page 1, and the handler then passes true as the second
        // setCommentList flag.
        if(action == 0) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }
        Subscription subscription = commentService.getCommentInfo(UserSession.getUid(), targetId,
                targetType, pageNumber, pageSize, 1).subscribe(createDetailObserver(commentType, action));
        subscriptions.add(subscription);
    }

    @Override
    public void deleteComment(String commentId, String uid, final int index) {
        // On success the view refreshes the comment at index through buildRequest type 6. Failures
        // are ignored.
        Subscription subscription = commentService.deleteComment(commentId, uid)
                .subscribe(buildRequest(6, index, null, null));
        subscriptions.add(subscription);
    }

}
