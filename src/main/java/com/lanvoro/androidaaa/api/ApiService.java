/*
 * Declares the backend's routes for Retrofit, which ApiClient.create turns into a working
 * ApiService bound to one base URL, with Gson decoding each answer and the RxJava adapter wrapping
 * each call in an Observable. No request is sent until a caller subscribes, and the HTTP call runs
 * on the subscribing thread. Most routes answer a ResultEntity whose type parameter is the payload
 * Gson fills. Signed-in routes pass the session as a uid and token pair, and list routes take page
 * and pagesize. The fetch route alone returns the raw ResponseBody, with no decoding.
 */
package com.lanvoro.androidaaa.api;

import com.lanvoro.androidaaa.entity.AnalysisUrl;
import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.CommentInfoEntity;
import com.lanvoro.androidaaa.entity.DanmakuEntity;
import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.entity.LikeUserEntity;
import com.lanvoro.androidaaa.entity.MessageCountEntity;
import com.lanvoro.androidaaa.entity.MessageDetailEntity;
import com.lanvoro.androidaaa.entity.MessageEntity;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.entity.ResultEntity;
import com.lanvoro.androidaaa.entity.TaskStatusEntity;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.entity.UserDetailEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.entity.VersionEntity;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The backend's routes. Every call is a form POST answered with the ResultEntity envelope; the
 * field names are the wire names, which follow what the callers pass (not the Java parameter
 * names of the *Api wrappers). A null field is left out of the request. Routes without any field
 * are plain POSTs with an empty body, since Retrofit refuses a form without fields.
 */
public interface ApiService {

    // ---- accounts and users ----

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<ResultEntity<UserEntity>> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Answers the same UserEntity as login, but the account is named by openid and access_token
     * rather than by mobile and password. nick_name and avatar go in the same request, so the
     * server gets a name and picture along with the identity.
     */
    @FormUrlEncoded
    @POST("api/user/login_third")
    Observable<ResultEntity<UserEntity>> loginThird(@Field("openid") String openid, @Field("nick_name") String nickName,
                                                    @Field("avatar") String avatar, @Field("access_token") String accessToken);

    /** Succeeds only while the number is not registered. */
    @FormUrlEncoded
    @POST("api/user/check_mobile")
    Observable<ResultEntity<String>> checkMobile(@Field("mobile") String mobile);

    /**
     * The answer is only a String result. register, resetPassword and bindPhone each take a code
     * field next to the same mobile, so this call has to come before those three and use the same
     * number.
     */
    @FormUrlEncoded
    @POST("api/user/send_code")
    Observable<ResultEntity<String>> sendSmsCode(@Field("mobile") String mobile);

    /**
     * Like login, this answers a UserEntity rather than a bare status, so a caller can take the
     * new account straight from the result without a second call. No uid or token is sent, because
     * none exists yet.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<ResultEntity<UserEntity>> register(@Field("mobile") String mobile, @Field("code") String code,
                                                  @Field("password") String password);

    /**
     * No uid or token is sent, so this works while signed out. The account is named only by
     * mobile, and the code must match what sendSmsCode delivered to that number. The answer is a
     * plain String result, not a UserEntity.
     */
    @FormUrlEncoded
    @POST("api/user/reset_password")
    Observable<ResultEntity<String>> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                   @Field("password") String password);

    /**
     * Unlike register, this needs a session, so it goes with uid and token. It also carries the
     * mobile, its code and a password, so it attaches a number and a password to an account that
     * already exists.
     */
    @FormUrlEncoded
    @POST("api/user/bind_mobile")
    Observable<ResultEntity<String>> bindPhone(@Field("uid") String uid, @Field("token") String token, @Field("mobile") String mobile,
                                               @Field("code") String code, @Field("password") String password);

    /**
     * Only the new password is sent, with uid and token. No field holds the old password, so the
     * session pair alone stands for the owner's consent.
     */
    @FormUrlEncoded
    @POST("api/user/change_password")
    Observable<ResultEntity<String>> changePassword(@Field("uid") String uid, @Field("token") String token,
                                                    @Field("password") String password);

    /**
     * Needs both uid and token and answers the full UserEntity of the signed-in account.
     * getUserDetail, below, takes a uid alone and answers a different type, UserDetailEntity.
     */
    @FormUrlEncoded
    @POST("api/user/info")
    Observable<ResultEntity<UserEntity>> getMyInfo(@Field("uid") String uid, @Field("token") String token);

    /**
     * Takes no token, so it can be called for any uid, including while signed out. The answer type
     * is UserDetailEntity, not the UserEntity that the login and info routes return.
     */
    @FormUrlEncoded
    @POST("api/user/detail")
    Observable<ResultEntity<UserDetailEntity>> getUserDetail(@Field("uid") String uid);

    /**
     * Every profile value goes as a String, gender and birth_date included, so their format is
     * left to the caller. The answer is the updated UserEntity, which lets the caller replace its
     * copy of the account without another fetch.
     */
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<ResultEntity<UserEntity>> updateProfile(@Field("uid") String uid, @Field("token") String token,
                                                       @Field("nick_name") String nickName, @Field("gender") String gender,
                                                       @Field("birth_date") String birthDate, @Field("birth_place") String birthPlace,
                                                       @Field("introduction") String introduction, @Field("avatar") String avatar);

    /** Whether uid follows to_uid: "1" or "0". */
    @FormUrlEncoded
    @POST("api/user/follow_status")
    Observable<ResultEntity<String>> getFollowStatus(@Field("uid") String uid, @Field("to_uid") String toUid);

    /** Follows (action 1) or unfollows (action 2) a user. */
    @FormUrlEncoded
    @POST("api/user/follow")
    Observable<ResultEntity<String>> postFollowAction(@Field("token") String token, @Field("uid") String uid,
                                                    @Field("to_uid") String toUid, @Field("action") int action);

    /** The users uid follows. */
    @FormUrlEncoded
    @POST("api/user/follows")
    Observable<ResultEntity<List<UserEntity>>> getFollowList(@Field("page") int page, @Field("pagesize") int pageSize,
                                                               @Field("uid") String uid, @Field("token") String token);

    /** The users following uid. */
    @FormUrlEncoded
    @POST("api/user/fans")
    Observable<ResultEntity<List<UserEntity>>> getFansList(@Field("page") int page, @Field("pagesize") int pageSize,
                                                           @Field("uid") String uid, @Field("token") String token);

    // ---- posts ----

    /** The home feed: tab 1/2/3, mode init/refresh/more; page and topic_id only for more. */
    @FormUrlEncoded
    @POST("api/topic/feed")
    Observable<ResultEntity<List<CircleListEntity>>> getTopicFeed(@Field("token") String token, @Field("uid") String uid,
                                                                  @Field("tab") int tab, @Field("mode") String mode,
                                                                  @Field("topic_id") String topicId, @Field("page") Integer page,
                                                                  @Field("pagesize") int pageSize);

    /**
     * A post is named by the pair mod_id and topic_id. The same pair is sent by the delete, like,
     * tread, collect, play, share, likers and comment routes. The answer is a single
     * CircleListEntity, the same type as a row of the feed lists.
     */
    @FormUrlEncoded
    @POST("api/topic/detail")
    Observable<ResultEntity<CircleListEntity>> getCircleDetail(@Field("uid") String uid, @Field("mod_id") String modId,
                                                               @Field("topic_id") String topicId);

    /** Posts by author_uid. */
    @FormUrlEncoded
    @POST("api/topic/user_list")
    Observable<ResultEntity<List<CircleListEntity>>> getUserCircles(@Field("uid") String uid, @Field("author_uid") String authorUid,
                                                                   @Field("page") int page, @Field("pagesize") int pageSize);

    /** Posts favorited by uid. */
    @FormUrlEncoded
    @POST("api/topic/favorites")
    Observable<ResultEntity<List<CircleListEntity>>> getFavoriteCircles(@Field("page") int page, @Field("pagesize") int pageSize,
                                                                   @Field("uid") String uid, @Field("token") String token,
                                                                   @Field("type") int type);

    /** Posts liked by uid. */
    @FormUrlEncoded
    @POST("api/topic/liked")
    Observable<ResultEntity<List<CircleListEntity>>> getLikedCircles(@Field("uid") String uid, @Field("token") String token,
                                                                     @Field("page") int page, @Field("pagesize") int pageSize);

    /** Posts of a group; sort "0" newest, "1" hottest. */
    @FormUrlEncoded
    @POST("api/topic/group_list")
    Observable<ResultEntity<List<CircleListEntity>>> getGroupCircles(@Field("uid") String uid, @Field("group_id") String groupId,
                                                                     @Field("type") String type, @Field("page") int page,
                                                                     @Field("pagesize") int pageSize, @Field("sort") String sort);

    /** Pinned posts of a group. */
    @FormUrlEncoded
    @POST("api/topic/group_top")
    Observable<ResultEntity<List<CircleListEntity>>> getPinnedCircles(@Field("uid") String uid, @Field("group_id") String groupId);

    /**
     * Every field is a String, even page and the two duration fields video_time and voice_time.
     * images is one string, so any joining of several image values is up to the caller. The answer
     * is a String result with no post entity.
     */
    @FormUrlEncoded
    @POST("api/topic/publish")
    Observable<ResultEntity<String>> submitCircleForm(@Field("uid") String uid, @Field("token") String token,
                                                      @Field("type") String type, @Field("group_id") String groupId,
                                                      @Field("cover") String cover, @Field("video_url") String videoUrl,
                                                      @Field("video_time") String videoTime, @Field("voice_url") String voiceUrl,
                                                      @Field("voice_time") String voiceTime, @Field("content") String content,
                                                      @Field("title") String title, @Field("images") String images,
                                                      @Field("out_url") String outUrl, @Field("page") String page);

    /** Declared by CircleApi.submitCircleAction, which nothing calls; the server does not serve it. */
    @FormUrlEncoded
    @POST("api/topic/action")
    Observable<ResultEntity<String>> submitCircleAction(@Field("topic_id") String topicId, @Field("action") String action,
                                                        @Field("uid") String uid, @Field("token") String token);

    /**
     * The post goes as the pair mod_id and topic_id. token and uid come first here, an order that
     * differs from getCircleDetail; Retrofit names each field, so the order only matters for
     * matching Java arguments.
     */
    @FormUrlEncoded
    @POST("api/topic/delete")
    Observable<ResultEntity<String>> deleteCircle(@Field("token") String token, @Field("uid") String uid,
                                                  @Field("mod_id") String modId, @Field("topic_id") String topicId);

    /** Like ("1") or unlike ("0") a post. */
    @FormUrlEncoded
    @POST("api/topic/like")
    Observable<ResultEntity<String>> likeCircle(@Field("uid") String uid, @Field("mod_id") String modId, @Field("topic_id") String topicId,
                                                @Field("token") String token, @Field("status") String status, @Field("extra") String extra,
                                                @Field("platform") String platform, @Field("to_uid") String toUid,
                                                @Field("image") String image);

    /** Tread ("1") or untread ("0") a post. */
    @FormUrlEncoded
    @POST("api/topic/tread")
    Observable<ResultEntity<String>> treadCircle(@Field("uid") String uid, @Field("mod_id") String modId, @Field("topic_id") String topicId,
                                                 @Field("token") String token, @Field("status") String status, @Field("extra") String extra,
                                                 @Field("platform") String platform, @Field("to_uid") String toUid,
                                                 @Field("image") String image);

    /** Favorite ("1") or unfavorite ("0") a post. */
    @FormUrlEncoded
    @POST("api/topic/collect")
    Observable<ResultEntity<String>> favoriteCircle(@Field("uid") String uid, @Field("mod_id") String modId,
                                                    @Field("topic_id") String topicId, @Field("token") String token,
                                                    @Field("status") String status, @Field("type") int type);

    /** Counts one play of a post's video. */
    @FormUrlEncoded
    @POST("api/topic/play")
    Observable<ResultEntity<String>> playCircle(@Field("mod_id") String modId, @Field("topic_id") String topicId);

    /** Counts one share of a post. */
    @FormUrlEncoded
    @POST("api/topic/share")
    Observable<ResultEntity<String>> shareCircle(@Field("uid") String uid, @Field("mod_id") String modId,
                                                 @Field("topic_id") String topicId);

    /**
     * Paged like the other lists, with int page and pagesize. The post is named by mod_id and
     * topic_id, and the rows are LikeUserEntity rather than UserEntity.
     */
    @FormUrlEncoded
    @POST("api/topic/likers")
    Observable<ResultEntity<List<LikeUserEntity>>> getLikeUsers(@Field("uid") String uid, @Field("mod_id") String modId,
                                                                @Field("topic_id") String topicId, @Field("page") int page,
                                                                @Field("pagesize") int pageSize);

    // ---- comments ----

    /** Top-level and hot comments of a post. */
    @FormUrlEncoded
    @POST("api/comment/list")
    Observable<ResultEntity<CommentInfoEntity>> getCommentInfo(@Field("uid") String uid, @Field("mod_id") String modId,
                                                               @Field("topic_id") String topicId, @Field("page") int page,
                                                               @Field("pagesize") int pageSize, @Field("type") int type);

    /** The replies in the thread of comment_id. */
    @FormUrlEncoded
    @POST("api/comment/replies")
    Observable<ResultEntity<List<CommentEntity>>> getCommentList(@Field("page") int page, @Field("pagesize") int pageSize,
                                                                 @Field("mod_id") String modId, @Field("topic_id") String topicId,
                                                                 @Field("uid") String uid, @Field("comment_id") String commentId);

    /**
     * type is an int here, while postLike takes its type as a String. comment_id, parent_id and
     * reply_uid place the new comment within a thread. images, audio and audio_second are Strings,
     * so media values arrive already encoded by the caller.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<ResultEntity<String>> postCommentDetail(@Field("mod_id") String modId, @Field("topic_id") String topicId,
                                                       @Field("comment_id") String commentId, @Field("content") String content,
                                                       @Field("uid") String uid, @Field("reply_uid") String replyUid,
                                                       @Field("type") int type, @Field("token") String token,
                                                       @Field("source_image") String sourceImage, @Field("images") String images,
                                                       @Field("audio") String audio, @Field("audio_second") String audioSecond,
                                                       @Field("parent_id") String parentId);

    /** Deletes the own comment comment_id. */
    @FormUrlEncoded
    @POST("api/comment/delete")
    Observable<ResultEntity<String>> deleteComment(@Field("comment_id") String commentId, @Field("uid") String uid);

    /** Like ("1") or unlike ("0") a comment (type "1") or a danmaku (type "2"). */
    @FormUrlEncoded
    @POST("api/like/toggle")
    Observable<ResultEntity<String>> postLike(@Field("uid") String uid, @Field("target_id") String targetId,
                                                 @Field("type") String type, @Field("status") String status);

    /** Comments written by uid. */
    @FormUrlEncoded
    @POST("api/comment/user")
    Observable<ResultEntity<List<UserCommentEntity>>> getUserComments(@Field("page") int page, @Field("pagesize") int pageSize,
                                                                      @Field("uid") String uid);

    // ---- danmaku ----

    @FormUrlEncoded
    @POST("api/danmaku/list")
    Observable<ResultEntity<List<DanmakuEntity>>> getDanmakuList(@Field("video_id") String videoId, @Field("uid") String uid);

    /** Answers the new danmaku's id. */
    @FormUrlEncoded
    @POST("api/danmaku/send")
    Observable<ResultEntity<String>> postDanmaku(@Field("uid") String uid, @Field("token") String token,
                                                 @Field("content") String content, @Field("video_id") String videoId,
                                                 @Field("video_time") String videoTime);

    // ---- groups ----

    /** Groups uid follows. */
    @FormUrlEncoded
    @POST("api/group/followed")
    Observable<ResultEntity<List<GroupEntity>>> getGroupList(@Field("page") int page, @Field("pagesize") int pageSize,
                                                             @Field("uid") String uid, @Field("token") String token);

    /** Groups uid does not follow; change "1" asks for another batch. */
    @FormUrlEncoded
    @POST("api/group/recommend")
    Observable<ResultEntity<List<GroupEntity>>> getRecommendedGroups(@Field("page") int page, @Field("pagesize") int pageSize,
                                                                     @Field("uid") String uid, @Field("change") String change);

    /** Declared by GroupApi.getManagedGroups, which nothing calls; the server does not serve it. */
    @FormUrlEncoded
    @POST("api/group/managed")
    Observable<ResultEntity<List<GroupEntity>>> getManagedGroups(@Field("page") int page, @Field("pagesize") int pageSize,
                                                                 @Field("uid") String uid, @Field("token") String token);

    /** All groups, filtered by name when keyword is given. */
    @FormUrlEncoded
    @POST("api/group/list")
    Observable<ResultEntity<List<GroupEntity>>> searchGroups(@Field("page") int page, @Field("pagesize") int pageSize,
                                                             @Field("uid") String uid, @Field("keyword") String keyword);

    /**
     * Answers one GroupEntity, not a list. group_id is the first parameter and uid the second, the
     * reverse of most group routes. Java callers must keep this order, since both parameters are
     * Strings and the compiler cannot catch a swap.
     */
    @FormUrlEncoded
    @POST("api/group/detail")
    Observable<ResultEntity<GroupEntity>> getGroupDetail(@Field("group_id") String groupId, @Field("uid") String uid);

    /** Toggles uid's follow of the group; answers the new state "1" or "0". */
    @FormUrlEncoded
    @POST("api/group/follow")
    Observable<ResultEntity<String>> postGroupAction(@Field("uid") String uid, @Field("group_id") String groupId,
                                                     @Field("action") int action);

    // ---- messages ----

    @FormUrlEncoded
    @POST("api/message/count")
    Observable<ResultEntity<MessageCountEntity>> getMessageCount(@Field("uid") String uid, @Field("type") int type);

    /**
     * type goes as a String here, while getMessageCount sends its type as an int. The envelope may
     * therefore carry the same kind of value in two wire forms, and callers should pass what each
     * route declares.
     */
    @FormUrlEncoded
    @POST("api/message/notices")
    Observable<ResultEntity<List<MessageEntity>>> getNotices(@Field("uid") String uid, @Field("token") String token,
                                                             @Field("type") String type, @Field("page") int page,
                                                             @Field("pagesize") int pageSize);

    /**
     * Takes uid with no token and pages with int page and pagesize. Each row is a
     * PrivateMessageEntity, one per conversation, distinct from the MessageEntity rows of
     * getNotices.
     */
    @FormUrlEncoded
    @POST("api/message/conversations")
    Observable<ResultEntity<List<PrivateMessageEntity>>> getConversations(@Field("uid") String uid, @Field("page") int page,
                                                                          @Field("pagesize") int pageSize);

    /**
     * The two sides of the chat are named by from_uid and to_uid, with no token. One page answers
     * a single MessageDetailEntity rather than a list, so the messages of that page sit inside
     * that object.
     */
    @FormUrlEncoded
    @POST("api/message/chat")
    Observable<ResultEntity<MessageDetailEntity>> getChat(@Field("page") int page, @Field("pagesize") int pageSize,
                                                          @Field("from_uid") String fromUid, @Field("to_uid") String toUid);

    /**
     * Uses the same from_uid and to_uid names as getChat, so a sent message belongs to the thread
     * getChat reads for that pair. No token is sent, and the answer is only a String result.
     */
    @FormUrlEncoded
    @POST("api/message/send")
    Observable<ResultEntity<String>> sendMessage(@Field("from_uid") String fromUid, @Field("to_uid") String toUid,
                                                 @Field("content") String content);

    // ---- coins, tasks, ranks ----

    @FormUrlEncoded
    @POST("api/coin/exchange_list")
    Observable<ResultEntity<List<CoinExchangeEntity>>> getCoinExchangeList(@Field("page") int page, @Field("pagesize") int pageSize);

    /**
     * id and count both go as Strings, even though the list route pages with ints. uid names the
     * spender, and the answer is a String result, so a caller wanting the new balance must fetch
     * it again.
     */
    @FormUrlEncoded
    @POST("api/coin/exchange")
    Observable<ResultEntity<String>> postCoinAction(@Field("uid") String uid, @Field("id") String id, @Field("count") String count);

    /** Open snatch rounds. */
    @FormUrlEncoded
    @POST("api/coin/snatch_list")
    Observable<ResultEntity<List<CoinSnatchEntity>>> getCoinSnatchPage(@Field("page") int page, @Field("pagesize") int pageSize);

    /** The current state of round (gbid, num), as a list of one. */
    @FormUrlEncoded
    @POST("api/coin/snatch_detail")
    Observable<ResultEntity<List<CoinSnatchEntity>>> getCoinSnatchDetail(@Field("gbid") String gbid, @Field("num") String num);

    /** The bets placed in round (gbid, num). */
    @FormUrlEncoded
    @POST("api/coin/snatch_records")
    Observable<ResultEntity<List<AwardeesEntity>>> getSnatchRecords(@Field("page") int page, @Field("pagesize") int pageSize,
                                                                    @Field("gbid") String gbid, @Field("num") String num);

    /**
     * Sends gbid with no num, unlike snatch_detail and snatch_records, which need both to name a
     * round. The bet therefore names only gbid and a count as a String, and the server picks the
     * round.
     */
    @FormUrlEncoded
    @POST("api/coin/snatch_bet")
    Observable<ResultEntity<String>> postCoinSnatch(@Field("uid") String uid, @Field("gbid") String gbid, @Field("count") String count);

    /** Winners of past rounds. */
    @FormUrlEncoded
    @POST("api/coin/winners")
    Observable<ResultEntity<List<AwardeesEntity>>> getAwardees(@Field("page") int page, @Field("pagesize") int pageSize);

    /**
     * Takes only a uid, with no token or paging. It answers one TaskStatusEntity, not a list.
     */
    @FormUrlEncoded
    @POST("api/task/status")
    Observable<ResultEntity<TaskStatusEntity>> getTaskStatus(@Field("uid") String uid);

    /** The daily open-the-app task. */
    @FormUrlEncoded
    @POST("api/task/open_app")
    Observable<ResultEntity<String>> openApp(@Field("uid") String uid);

    /**
     * type is an int that picks the ranking, paged with int page and pagesize. getRankTop, below,
     * takes no fields and so is a plain POST.
     */
    @FormUrlEncoded
    @POST("api/rank/list")
    Observable<ResultEntity<List<RankEntity>>> getRanks(@Field("type") int type, @Field("page") int page, @Field("pagesize") int pageSize);

    /** Number one of the day, week and month. */
    @POST("api/rank/top")
    Observable<ResultEntity<List<RankEntity>>> getRankTop();

    // ---- miscellaneous ----

    @FormUrlEncoded
    @POST("api/event/list")
    Observable<ResultEntity<List<EventEntity>>> getEventList(@Field("category") int category, @Field("page") int page,
                                                             @Field("pagesize") int pageSize, @Field("type") int type);

    @POST("api/app/version")
    Observable<ResultEntity<VersionEntity>> getVersion();

    /** Feedback text with the app version and device. */
    @FormUrlEncoded
    @POST("api/feedback/add")
    Observable<ResultEntity<String>> submitFeedback(@Field("uid") String uid, @Field("content") String content,
                                                  @Field("app_version") String appVersion, @Field("raw_content") String rawContent,
                                                  @Field("device_id") String deviceId, @Field("device_model") String deviceModel);

    /** A token for the Qiniu form upload to the same server. */
    @POST("api/upload/token")
    Observable<ResultEntity<String>> getUploadToken();

    /** The base of the video analysis route, in analysisUrl. */
    @POST("api/video/analysis_url")
    Observable<ResultEntity<AnalysisUrl>> getAnalysisUrl();

    /** A playable url for a post's outside link. */
    @FormUrlEncoded
    @POST("api/video/resolve")
    Observable<ResultEntity<AnalysisUrl>> resolveVideoUrl(@Field("video_id") String videoId, @Field("source_url") String sourceUrl,
                                                          @Field("page") String page);

    /** The page to fetch for a link, in url. */
    @FormUrlEncoded
    @POST("api/link/parse")
    Observable<ResultEntity<AnalysisUrl>> parseUrl(@Field("url") String url);

    /** A raw GET of a full url (the video analysis answer), not wrapped in the envelope. */
    @GET
    Observable<ResponseBody> fetch(@Url String url);
}
