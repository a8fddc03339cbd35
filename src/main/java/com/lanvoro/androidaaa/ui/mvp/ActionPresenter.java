package com.lanvoro.androidaaa.ui.mvp;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.ui.model.AccountRepository;
import com.lanvoro.androidaaa.ui.model.CircleApi;
import com.lanvoro.androidaaa.ui.model.CircleFeedApi;
import com.lanvoro.androidaaa.ui.model.LikeUserRepository;
import com.lanvoro.androidaaa.ui.model.MessageRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters that send follow, like, vote, report and reply requests. Subclasses decide
 * in buildRequest how each result is handled.
 */
public abstract class ActionPresenter implements ActionView {
    protected CircleFeedApi circleRepository = RepositoryFactory.getCircleFeedApi();

    protected LikeUserRepository userRepository = RepositoryFactory.getLikeUserRepository();

    protected AccountRepository accountRepository = RepositoryFactory.getAccountRepository();

    protected MessageRepository messageRepository = RepositoryFactory.getMessageRepository();

    protected CircleApi chatRepository = RepositoryFactory.getCircleApi();

    /**
     * Every request's subscription is collected here so all of them can be unsubscribed together.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void requestFollow(String uid, String fuid) {
        Subscription subscription = accountRepository.follow(uid, fuid)
                .subscribe(buildRequest(5, -1, null, null));
        subscriptions.add(subscription);
    }

    @Override
    public void requestPost(String binderId, String mod, String type, String uid, String token, int position) {
        // The flag sent is the opposite of type: "1" when type is "0", otherwise "0". The caller
        // is the session uid and token, and the uid and token arguments are passed on after them.
        Subscription subscription = userRepository.postLike(UserSession.getUid(), binderId, mod, UserSession.getToken(), "0".equals(type) ? "1" : "0", null, "Android", uid, token)
                .subscribe(buildRequest(1, position, type, null));

        subscriptions.add(subscription);
    }

    @Override
    public void requestVote(String binderId, String mod, String vote, int position) {
        // vote is flipped the same way: "0" becomes "1" and anything else becomes "0".
        Subscription subscription = circleRepository.favoriteCircle(binderId, mod, "0".equals(vote) ? "1" : "0", 1)
                .subscribe(buildRequest(0, position, vote, null));

        subscriptions.add(subscription);
    }

    @Override
    public void requestReport(String uid, String fuid, int position) {
        Subscription subscription = chatRepository.deleteCircle(UserSession.getToken(),
                UserSession.getUid(), uid, fuid)
                .subscribe(buildRequest(3, position, null, null));

        subscriptions.add(subscription);
    }


    // 根据请求类型创建回调，type: 0 投票, 1 点赞, 2 回复, 3 举报, 5 关注
    public abstract CallbackSubscriber buildRequest(int type, int position, String vote, String source);

    @Override
    public void requestReply(String binderId, String mod, String source, String uid, String token, int position) {
        // source is flipped like type in requestPost, and type code 2 marks the callback as a
        // reply.
        Subscription subscription = messageRepository.postReply(UserSession.getUid(), binderId, mod, UserSession.getToken(), "0".equals(source) ? "1" : "0", null, "Android", uid, token)
                .subscribe(buildRequest(2, position, source, null));

        subscriptions.add(subscription);
    }
}
