package com.lanvoro.androidaaa.ui.mvp;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.ui.model.AccountRepository;
import com.lanvoro.androidaaa.ui.model.CircleApi;
import com.lanvoro.androidaaa.ui.model.CircleFeedApi;
import com.lanvoro.androidaaa.ui.model.LikeUserRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.model.TreadRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters that send play count, like, favorite, delete and tread requests. Subclasses decide
 * in buildRequest how each result is handled.
 */
public abstract class ActionPresenter implements UserActions {
    protected CircleFeedApi circleFeedApi = RepositoryFactory.getCircleFeedApi();

    protected LikeUserRepository likeUserRepository = RepositoryFactory.getLikeUserRepository();

    protected AccountRepository accountRepository = RepositoryFactory.getAccountRepository();

    protected TreadRepository treadRepository = RepositoryFactory.getTreadRepository();

    protected CircleApi circleApi = RepositoryFactory.getCircleApi();

    /**
     * Every request's subscription is collected here so all of them can be unsubscribed together.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void requestPlayCount(String modId, String topicId) {
        Subscription subscription = accountRepository.countPlay(modId, topicId)
                .subscribe(buildRequest(5, -1, null, null));
        subscriptions.add(subscription);
    }

    @Override
    public void requestLike(String modId, String topicId, String status, String toUid, String image, int position) {
        // The flag sent is the opposite of status: "1" when status is "0", otherwise "0". The caller
        // is the session uid and token, and the toUid and image arguments are passed on after them.
        Subscription subscription = likeUserRepository.postLike(UserSession.getUid(), modId, topicId, UserSession.getToken(), "0".equals(status) ? "1" : "0", null, "Android", toUid, image)
                .subscribe(buildRequest(1, position, status, null));

        subscriptions.add(subscription);
    }

    @Override
    public void requestFavorite(String modId, String topicId, String status, int position) {
        // status is flipped the same way: "0" becomes "1" and anything else becomes "0".
        Subscription subscription = circleFeedApi.favoriteCircle(modId, topicId, "0".equals(status) ? "1" : "0", 1)
                .subscribe(buildRequest(0, position, status, null));

        subscriptions.add(subscription);
    }

    @Override
    public void requestDelete(String modId, String topicId, int position) {
        Subscription subscription = circleApi.deleteCircle(UserSession.getToken(),
                UserSession.getUid(), modId, topicId)
                .subscribe(buildRequest(3, position, null, null));

        subscriptions.add(subscription);
    }


    // 根据请求类型创建回调，type: 0 收藏, 1 点赞, 2 点踩, 3 删除, 5 播放计数
    public abstract CallbackSubscriber buildRequest(int type, int position, String status, String source);

    @Override
    public void requestTread(String modId, String topicId, String status, String toUid, String image, int position) {
        // status is flipped like in requestLike, and type code 2 marks the callback as a
        // tread.
        Subscription subscription = treadRepository.postTread(UserSession.getUid(), modId, topicId, UserSession.getToken(), "0".equals(status) ? "1" : "0", null, "Android", toUid, image)
                .subscribe(buildRequest(2, position, status, null));

        subscriptions.add(subscription);
    }
}
