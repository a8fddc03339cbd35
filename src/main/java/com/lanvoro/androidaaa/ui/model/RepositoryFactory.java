package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.ui.mvp.model.FileRepository;
import com.lanvoro.androidaaa.ui.mvp.model.RegisterRepository;
import com.lanvoro.androidaaa.ui.mvp.model.UploadRepository;
import com.lanvoro.androidaaa.ui.mvp.model.UrlParseRepository;
import com.lanvoro.androidaaa.ui.mvp.model.UrlRepository;
import com.lanvoro.androidaaa.ui.mvp.model.VideoRepository;

/**
 * Hands the presenters their data sources. The *Api classes are shared instances; the repositories
 * hold no state and are made per call. Several names hand out the same class, as the callers ask
 * for it under different names.
 */
public class RepositoryFactory {

    // ---- the *Api classes ----

    /** Feedback submission. */
    public static ChargeApi getFeedbackApi() {
        return ChargeApi.getInstance();
    }

    public static CircleApi getCircleApi() {
        return CircleApi.getInstance();
    }

    public static CircleFeedApi getCircleFeedApi() {
        return CircleFeedApi.getInstance();
    }

    public static CoinApi getCoinApi() {
        return CoinApi.getInstance();
    }

    public static CommentApi getCommentApi() {
        return CommentApi.getInstance();
    }

    public static DanmakuApi getDanmakuRepository() {
        return DanmakuApi.getInstance();
    }

    public static EventApi getEventApi() {
        return EventApi.getInstance();
    }

    public static GroupApi getGroupApi() {
        return GroupApi.getInstance();
    }

    public static UserApi getUserApi() {
        return UserApi.getInstance();
    }

    public static UserInfoApi getUserInfoApi() {
        return UserInfoApi.getInstance();
    }

    // ---- repositories ----

    /** An AccountRepository is also a BindRepository; the phone binding screen gets it too. */
    public static AccountRepository getAccountRepository() {
        return new AccountRepository();
    }

    public static BindRepository getBindRepository() {
        return new BindRepository();
    }

    public static LoginRepository getLoginRepository() {
        return new LoginRepository();
    }

    public static LikeUserRepository getLikeUserRepository() {
        return new LikeUserRepository();
    }

    public static TreadRepository getTreadRepository() {
        return new TreadRepository();
    }

    public static EventRepository getEventRepository() {
        return new EventRepository();
    }

    public static RankRepository getRankRepository() {
        return new RankRepository();
    }

    public static TaskRepository getTaskRepository() {
        return new TaskRepository();
    }

    public static AppRepository getAppRepository() {
        return new AppRepository();
    }

    /** The home feed. */
    public static CircleRepository getCircleRepository() {
        return new CircleRepository();
    }

    /** The detail presenter's circle source. */
    public static com.lanvoro.androidaaa.ui.mvp.model.CircleRepository getCircleService() {
        return new com.lanvoro.androidaaa.ui.mvp.model.CircleRepository();
    }

    public static FileRepository getFileRepository() {
        return new FileRepository();
    }

    public static UploadRepository getUploadRepository() {
        return new UploadRepository();
    }

    public static RegisterRepository getRegisterRepository() {
        return new RegisterRepository();
    }

    public static UrlRepository getUrlRepository() {
        return new UrlRepository();
    }

    public static UrlParseRepository provideUrlParseRepository() {
        return new UrlParseRepository();
    }

    /** A VideoRepository is also the player's VideoSourceRepository. */
    public static VideoRepository getVideoRepository() {
        return new VideoRepository();
    }
}
