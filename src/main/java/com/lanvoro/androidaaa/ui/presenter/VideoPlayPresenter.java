/*
 * Drives a video player screen that pairs an IjkVideoView with a danmaku overlay, handling
 * playback start, recovery after a playback error, and loading, sending, liking and highlighting
 * danmakus. Network work goes through the injected APIs and repositories, and each result arrives
 * in a callback built by createSubscriber, whose action code selects the branch; every
 * subscription joins one CompositeSubscription that onStop clears. Danmaku state is split between
 * the cached danmakuList, the dirty flag that marks it as changed since the overlay was last
 * filled, and needsRefresh, which defers adding danmakus until the overlay is prepared.
 * setDanmaku, bindVideoView and setMediaController must run before playback or danmaku callbacks,
 * since several methods use those objects without null checks.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.danmaku.DanmakuManager;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.ClickThrottle;
import com.lanvoro.androidaaa.util.LogUtil;
import com.lanvoro.androidaaa.util.PhoneValidator;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.share.WeblinkParser;
import com.lanvoro.androidaaa.entity.AnalysisUrl;
import com.lanvoro.androidaaa.entity.DanmakuEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.VideoPlayerContract;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.model.DanmakuApi;
import com.lanvoro.androidaaa.ui.model.LikeUserRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.mvp.model.UrlParseRepository;
import com.lanvoro.androidaaa.ui.mvp.model.VideoSourceRepository;
import com.lanvoro.androidaaa.widget.media.AndroidMediaController;
import com.lanvoro.androidaaa.widget.media.IMediaPlay;
import com.lanvoro.androidaaa.widget.media.IjkVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class VideoPlayPresenter implements VideoPlayerContract.VideoPlayerPresenter, IMediaPlay {
    /**
     * Static, so likeStatus and likeCount are shared by every instance; they hold the state of the
     * danmaku most recently shown in the info panel.
     */
    private static String likeStatus = "0";
    private static String likeCount = "0";
    /**
     * needsRefresh is set when danmakus were added before the overlay was prepared; dirty marks
     * danmakuList as changed since it was last pushed to the overlay, so resendDanmakus rebuilds
     * it; danmakuClicked records that the last tap hit a danmaku.
     */
    private boolean needsRefresh = false;
    private boolean danmakuClicked = false;
    private boolean dirty = false;
    private boolean enabled = true;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads the class, so
     * that must be the main thread for hideDanmakuTask to run on the UI thread.
     */
    private static Handler uiHandler = new Handler();

    /**
     * playMode is set through seekTo; with 0, a quick double tap rotates the screen, and any other
     * value makes it leave the screen.
     */
    private int playMode = 1;

    private List<DanmakuEntity> danmakuList = new ArrayList<>();
    private CommentApi commentApi;
    private DanmakuApi danmakuApi;
    private VideoPlayerContract.VideoPlayerView view;

    private CompositeSubscription subscriptions;
    private AndroidMediaController mediaController;
    private DanmakuManager danmakuAdapter;
    private String videoId;
    private String videoTime;
    private String videoUrl;
    private int sourceType;
    private String sourceUrl;
    private String dislikeStatus;
    private String dislikeCount;
    private String reserved;

    private IjkVideoView videoView;
    private master.flame.danmaku.controller.IDanmakuView danmakuView;
    private TextView titleView;

    /**
     * Overlay callbacks: each shown danmaku may trigger a highlight, and prepared() refills the
     * overlay from the cache and syncs it with the video.
     */
    private master.flame.danmaku.controller.DrawHandler.Callback danmakuCallback = new master.flame.danmaku.controller.DrawHandler.Callback() {
        @Override
        public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            highlightDanmaku(danmaku);
        }

        @Override
        public void drawingFinished() {

        }

        @Override
        public void prepared() {
            clearDanmakus();

            // danmakus loaded before the view was ready are added now
            if (needsRefresh) {
                for (int i = 0; i < danmakuList.size(); i++) {
                    DanmakuEntity entity = danmakuList.get(i);
                    danmakuAdapter.addDanmaku(entity);
                }

                needsRefresh = !danmakuView.isPrepared();
                needsRefresh = false;
            }
            // If the video is already playing, the overlay is resumed and moved to the video's
            // current position, so the danmakus line up with the picture.
            if (videoView != null && videoView.isPlaying()) {
                startPlayback();
                danmakuView.seekTo((long) videoView.getCurrentPosition());
            }
        }

        @Override
        public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
        }
    };

    private master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener danmakuClickListener = new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener() {

        @Override
        public void onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus danmakus) {

            LogUtil.logDebug("onDanmakuClick danmakus size:" + danmakus.size());
        }

        @Override
        public void onDanmakuClick(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            // 隐藏点赞信息
            if (danmakuHighlighted) {
                // A tap cancels any pending auto-hide before closing an open panel, so tapping two
                // danmakus in turn never leaves two timers running.
                uiHandler.removeCallbacks(hideDanmakuTask);
                view.setDanmakuInfoVisibility(View.GONE, false);
                danmakuHighlighted = false;
            }

            // Only danmakus that carry a tag have like data; a tagged one opens the info panel for
            // 5000 ms, and showDanmakuInfo reads its fields.
            if (danmaku.tag != null) {
                danmakuClicked = true;
                view.setDanmakuInfoVisibility(View.VISIBLE, false);
                danmakuHighlighted = true;
                uiHandler.postDelayed(hideDanmakuTask, 5000);
                showDanmakuInfo(danmaku);
            }
        }
    };

    private long lastClickTime;
    private long clickTime;

    /**
     * Every tap on the overlay toggles the media controller; two taps less than 500 ms apart count
     * as a double tap, e.g. taps at 1000 and 1300 ms differ by 300, and then playMode decides
     * between rotating and going back.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mediaController.isControllerShowing()) {
                mediaController.showController();
            } else {
                mediaController.hideController();
            }

            // 控制全屏
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 500) {
                if (playMode == 0) {
                    view.setScreenOrientation(1);
                } else {
                    mediaController.hideController();
                    view.goBack();
                }
            } else {
                if (!danmakuClicked) {

                }
                danmakuClicked = false;
            }
            // lastClickTime is updated on every tap, so three quick taps count as two double taps.
            lastClickTime = clickTime;
        }
    };

    private boolean danmakuHighlighted = false;

    /**
     * Closes the info panel after the 5000 ms delay; callers post this task, and cancel it with
     * removeCallbacks before they reopen the panel.
     */
    private Runnable hideDanmakuTask = new Runnable() {
        @Override
        public void run() {
            view.setDanmakuInfoVisibility(View.GONE, false);
            danmakuHighlighted = false;
        }
    };

    private LikeUserRepository likeUserRepository;
    private VideoSourceRepository videoRepository;
    private UrlParseRepository urlRepository;

    /**
     * setPresenter is called before videoId and the URL fields are assigned, so the view must not
     * call back into the presenter from setPresenter. danmakuList stays empty until the load
     * started by playVideo delivers, and the send and like branches add to or read it.
     */
    public VideoPlayPresenter(VideoPlayerContract.VideoPlayerView view, CommentApi commentApi, DanmakuApi danmakuApi,
                              LikeUserRepository likeUserRepository, VideoSourceRepository videoRepository,
                              String videoId, String videoUrl,
                              int sourceType, String sourceUrl,
                              String dislikeStatus, String dislikeCount, String reserved) {
        this.commentApi = commentApi;
        this.danmakuApi = danmakuApi;

        this.likeUserRepository = likeUserRepository;
        this.videoRepository = videoRepository;
        this.urlRepository = RepositoryFactory.provideUrlParseRepository();

        this.view = view;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);

        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.sourceType = sourceType;
        this.sourceUrl = sourceUrl;

        this.dislikeStatus = dislikeStatus;
        this.dislikeCount = dislikeCount;
        this.reserved = reserved;
    }

    /**
     * Action codes for createSubscriber; each must stay distinct, since onNext branches on them.
     */
    private int actionAnalysis = 0;
    private int actionSend = 1;
    private int actionLoad = 2;
    private int actionDislike = 3;
    private int actionLike = 4;

    /**
     * content means something different per action: the sent text for send, the status before the
     * request for dislike, and the new status for like. A failed like clears likeStatus so the like
     * can be sent again; other errors and completion are ignored.
     */
    private CallbackSubscriber createSubscriber(final int action, final String content) {
        return new CallbackSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(Object result) {
                if (action == actionAnalysis) {
                    // The analysis step yields the final playable address, which goes straight to
                    // the video view.
                    AnalysisUrl analysisUrl = (AnalysisUrl) result;
                    playUrl(analysisUrl.getSourceUrl());
                } else if (action == actionSend) {
                    // The send response is the new danmaku's id; a local entity is built with zero
                    // likes and the time stored by setVideoTitle, then cached and drawn at once,
                    // and dirty makes the next seek rebuild the overlay with it.
                    String id = ((String) result);
                    DanmakuEntity entity = new DanmakuEntity();
                    entity.setId(id);
                    entity.setContent(content);
                    entity.setLikes_num("0");
                    entity.setStatus("0");
                    entity.setUid(UserSession.getUid());
                    entity.setVideo_id(videoId);
                    entity.setVideo_time(videoTime);

                    danmakuList.add(entity);
                    dirty = true;
                    danmakuAdapter.sendDanmaku(id, content, true);
                } else if (action == actionLoad) {
                    // The loaded list replaces the cache, so any danmaku sent before the load
                    // arrives is no longer in danmakuList.
                    danmakuList = (List<DanmakuEntity>) result;
                    addDanmakus(danmakuList);
                } else if (action == actionDislike) {
                    // content is the status before the request, so the new status is its inverse
                    // and the count moves with it, e.g. count 7 with old status 1 gives status 0
                    // and count 6; dislikeCount must parse as an int, or NumberFormatException is
                    // thrown.
                    dislikeStatus = "0".equals(content) ? "1" : "0";

                    int count = "0".equals(dislikeStatus) ? Integer.parseInt(dislikeCount) - 1 : Integer.parseInt(dislikeCount) + 1;
                    dislikeCount = count + "";

                    view.postLikeStatus(dislikeStatus, dislikeCount);
                    updateDanmakuStatus(dislikeStatus, dislikeCount);
                } else if (action == actionLike) {
                    // content is the requested status; only a like ("1") raises the shared
                    // likeCount and sets the highlight colour, e.g. "4" becomes "5".
                    if (content.equals("1")) {
                        int count = Integer.parseInt(likeCount);
                        likeCount = String.valueOf(count + 1);
                        view.setDanmakuLikes(likeCount, R.drawable.ic_video_like, 0xFFFFA119);
                    }

                    dirty = true;
                    // The cached entity whose id equals titleView's tag gets the new status and
                    // count, so a later rebuild of the overlay shows them; titleView must be bound
                    // and tagged with the danmaku id first.
                    Observable.from(danmakuList)
                            .filter(new Func1<DanmakuEntity, Boolean>() {
                                @Override
                                public Boolean call(DanmakuEntity entity) {
                                    return titleView.getTag().equals(entity.getId());
                                }
                            })
                            .subscribe(new Subscriber<Object>() {

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    DanmakuEntity entity = (DanmakuEntity) o;
                                    updateDanmaku(entity);
                                }

                                private void updateDanmaku(DanmakuEntity entity) {
                                    entity.setStatus(content);
                                    entity.setLikes_num(likeCount);
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null && action == actionLike) {
                    likeStatus = "0";
                }
            }
        });
    }

    /**
     * Adds every entity to the overlay; if the overlay is not prepared yet, needsRefresh tells
     * prepared() to add the cache again once it is.
     */
    private void addDanmakus(List<DanmakuEntity> danmakuList) {
        int size = danmakuList.size();
        for (int i = 0; i < size; i++) {
            DanmakuEntity entity = danmakuList.get(i);
            danmakuAdapter.addDanmaku(entity);
        }

        needsRefresh = !danmakuView.isPrepared();
    }

    /**
     * Reads the tag map of a tagged danmaku: STATUS and LIKENUMS fill the shared like state, and
     * ID and TEXT go to the panel; a missing STATUS throws NullPointerException, and LIKENUMS must
     * be a numeric string.
     */
    private void showDanmakuInfo(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        HashMap<String, Object> map = (HashMap<String, Object>) danmaku.tag;

        likeStatus = (String) map.get("STATUS");
        likeCount = (String) map.get("LIKENUMS");
        boolean isLike = likeStatus.equals("1");

        // 显示状态
        view.setDanmakuLikes(likeCount, isLike ? R.drawable.ic_video_like : R.drawable.ic_video_dislike, isLike ? 0xFFFFA119 : 0xFFFFFFFF);
        // 显示tag
        view.setDanmakuId((String) map.get("ID"));
        // 显示内容
        int color = -1;
        // 0 likes keeps -1, and the bands 1 to 4, 5 to 9, 10 to 29 and 30 or more each pick their
        // own colour; only a negative count reaches the final branch, e.g. 12 likes picks the
        // third band.
        if (Integer.valueOf(likeCount) == 0) {
            color = -1;
        } else if (Integer.valueOf(likeCount) >= 1 && Integer.valueOf(likeCount) < 5) {
            color = 0xFF1FC8FF;
        } else if (Integer.valueOf(likeCount) >= 5 && Integer.valueOf(likeCount) < 10) {
            color = 0xFFFF8C07;
        } else if (Integer.valueOf(likeCount) >= 10 && Integer.valueOf(likeCount) < 30) {
            color = 0xFFFFFF00;
        } else if (Integer.valueOf(likeCount) >= 30) {
            color = 0xFFFF2727;
        } else {
            color = 0;
        }
        view.setDanmakuText((String) map.get("TEXT"), color);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void seekTo(int playMode) {
        this.playMode = playMode;
    }

    @Override
    public void setMediaController(AndroidMediaController mediaController) {
        this.mediaController = mediaController;
        // The controller gets this presenter as its danmaku player.
        this.mediaController.setDanmuPlayer(this);
    }

    @Override
    public void bindVideoView(IjkVideoView videoView, TextView titleView) {
        this.videoView = videoView;
        this.titleView = titleView;
    }

    /**
     * Sends a like for the danmaku id passed as videoUrl, and only when the shared likeStatus is
     * not "1" and ClickThrottle allows it. likeStatus is set to "1" before any response, so
     * repeated taps send nothing more unless the like fails.
     */
    @Override
    public void setVideoUrl(String videoUrl) {
        if (!"1".equals(likeStatus)) {
            if (!ClickThrottle.isClickAllowed()) {
                return;
            }

            likeStatus = "1";
            sendAction(UserSession.getUid(), videoUrl, "1");
        }
    }

    /**
     * Posts the text as a danmaku at the given time after PhoneValidator.filterText runs on it; on
     * success the filtered text, not the original, is cached and drawn, and videoTime keeps the
     * time for the new entity.
     */
    @Override
    public void setVideoTitle(String title, String time) {
        this.videoTime = time;
        String msg = PhoneValidator.filterText(title);
        Subscription subscription = danmakuApi.postDanmaku(UserSession.getUid(), UserSession.getToken(), msg, videoId, time)
                .subscribe(createSubscriber(actionSend, msg));
        subscriptions.add(subscription);
    }

    /**
     * Posts a like for the danmaku id with the fixed argument "2"; status travels to the callback,
     * which updates the cache only after the server answers.
     */
    public void sendAction(String uid, String danmakuId, String status) {
        Subscription subscription = commentApi.postLike(uid, danmakuId, "2", status)
                .subscribe(createSubscriber(actionLike, status));
        subscriptions.add(subscription);
    }

    @Override
    public void setVideoInfo(String videoId, String id, String status, String likes_num, String videoUrl) {
        // Toggles the video dislike: the request carries the inverse of the current dislikeStatus,
        // and the current value goes to the callback, which flips the field only on success, so a
        // failed request leaves status and count unchanged.
        Subscription subscription = likeUserRepository.likeVideo(UserSession.getUid(), videoId, id, UserSession.getToken(), "0".equals(dislikeStatus) ? "1" : "0",
                null, "Android", likes_num, videoUrl)
                .subscribe(createSubscriber(actionDislike, dislikeStatus));

        subscriptions.add(subscription);
    }

    /**
     * A new DanmakuManager wraps the given view even when it is null; listeners attach only to a
     * non-null view, which must also be an Android View for the cast.
     */
    @Override
    public void setDanmaku(master.flame.danmaku.controller.IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        danmakuAdapter = new DanmakuManager(this.danmakuView);
        if (this.danmakuView != null) {
            this.danmakuView.setCallback(danmakuCallback);
            this.danmakuView.setOnDanmakuClickListener(danmakuClickListener);
            ((View) this.danmakuView).setOnClickListener(clickListener);
        }
    }

    /**
     * Only danmakus whose HIGHLIKE entry is "1" open the panel, and only while no panel is open,
     * so a highlight never replaces one already shown; a missing HIGHLIKE throws
     * NullPointerException.
     */
    public void highlightDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        HashMap<String, Object> map = (HashMap<String, Object>) danmaku.tag;
        String likes_num = (String) map.get("HIGHLIKE");

        if (likes_num.equals("1")) {
            if (!danmakuHighlighted) {
                view.setDanmakuInfoVisibility(View.VISIBLE, true);
                danmakuHighlighted = true;
                uiHandler.postDelayed(hideDanmakuTask, 5000);

                showDanmakuInfo(danmaku);
            }
        }
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void showDanmakuResult(String dislikes_num, String likes_num) {
        updateDanmakuStatus(dislikes_num, likes_num);
    }

    @Override
    public void playVideo() {
        // Loads the danmaku list for the video; the result replaces danmakuList and is added to
        // the overlay.
        Subscription subscription = danmakuApi.getDanmakuList(videoId, UserSession.getUid())
                .subscribe(createSubscriber(actionLoad, null));
        subscriptions.add(subscription);
    }

    /**
     * Chains three requests: fetch the analysis service address, request it with videoUrl
     * appended, then parse the reply for this video; the resulting AnalysisUrl reaches the
     * actionAnalysis branch, which plays its source url, and a failure at any step ends the chain
     * with nothing played.
     */
    public void analyzeUrl(final String videoId, final String videoUrl) {
        Subscription subscription = videoRepository.getAnalysisUrl()
                .flatMap(new Func1<AnalysisUrl, Observable<String>>() {
                    @Override
                    public Observable<String> call(final AnalysisUrl analysisUrls) {
                        return videoRepository.requestAnalysis(analysisUrls.getAnalysisUrl() + videoUrl);
                    }
                })
                .flatMap(new Func1<String, Observable<AnalysisUrl>>() {
                    @Override
                    public Observable<AnalysisUrl> call(String url) {
                        return videoRepository.parseAnalysis(videoId, url);
                    }
                })
                .subscribe(createSubscriber(actionAnalysis, null));

        subscriptions.add(subscription);
    }

    @Override
    public void pauseVideo() {
        // Starts playback by source type: 1 resolves the address through analyzeUrl first, 2 plays
        // videoUrl directly, and any other type does nothing.
        if(sourceType == 1) {
            analyzeUrl(videoId, videoUrl);
        } else if(sourceType == 2){
            playUrl(videoUrl);
        }
    }

    @Override
    public void stopVideo() {
        // Resumes the video, then the overlay, which startPlayback resumes only if it is prepared
        // and paused.
        if (videoView != null)
            videoView.resumePlay();
        startPlayback();
    }

    @Override
    public void resumeVideo() {
        // The overlay is released before the player and danmakuView becomes null, so danmaku calls
        // with null checks do nothing until setDanmaku runs again.
        releaseDanmaku();
        if (videoView == null) return;
        videoView.releasePlayer();
    }

    private void playUrl(String url) {
        videoView.requestFocus();
        videoView.setRender(0);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void showLoading() {
        view.setLoadingVisibility(View.VISIBLE);
        // The overlay pauses while the loading indicator shows, so startPlayback later finds it
        // paused and resumes it.
        pauseDanmaku();
    }

    @Override
    public void hideLoading() {
        view.setLoadingVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        view.setLoadingVisibility(View.GONE);
        danmakuAdapter.clear();

        if (videoView != null) {
            videoView.resumePlay();
            // the danmakus start with the first play, or in prepared() when the view is ready later
            startPlayback();
            if (mediaController != null)
                mediaController.showController();
        }
    }

    @Override
    public void onError() {
        // With no source page address the screen closes; otherwise only the two hosts checked
        // below get a second attempt at resolving a playable address, and any other address also
        // closes the screen.
        if (TextUtils.isEmpty(sourceUrl)) {
            view.goBack();
            return;
        }

        if (sourceUrl.contains("miaopai.com") || sourceUrl.contains("bilibili.com")) {
            // Shared by both routes: a resolved AnalysisUrl is played from its url field, and any
            // failure closes the screen.
            CallbackSubscriber callback = new CallbackSubscriber<>(new ResultCallback<AnalysisUrl>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onNext(AnalysisUrl analysisUrl) {
                    playUrl(analysisUrl.getUrl());
                }

                @Override
                public void onError(Throwable e) {
                    if (e != null) {
                        view.goBack();
                    }
                }
            });

            Subscription subscription;
            // This host's route takes two extra steps: parse the source page to an AnalysisUrl,
            // fetch that page's content with WeblinkParser, and pass it as the third argument of
            // resolveVideoUrl; the other route passes null there.
            if (sourceUrl.contains("bilibili.com")) {
                subscription = urlRepository.parseUrl(sourceUrl)
                        .flatMap(new Func1<AnalysisUrl, Observable<String>>() {
                            @Override
                            public Observable<String> call(AnalysisUrl analysisUrl) {
                                return WeblinkParser.fetchPage(analysisUrl.getUrl());
                            }
                        })
                        .flatMap(new Func1<String, Observable<?>>() {
                            @Override
                            public Observable<?> call(String url) {
                                LogUtil.logDebug(url);
                                return videoRepository.resolveVideoUrl(videoId, sourceUrl, url);
                            }
                        })
                        .subscribe(callback);
            } else {
                subscription = videoRepository.resolveVideoUrl(videoId, sourceUrl, null)
                        .subscribe(callback);
            }

            subscriptions.add(subscription);
        } else {
            view.goBack();
        }
    }

    @Override
    public void toggleFullScreen() {
        // Pauses the overlay and restarts the video, then resumePlayback rebuilds the overlay from
        // the cache and syncs it with the new position.
        pauseDanmaku();
        videoView.restart();
        resumePlayback();
    }

    @Override
    public void enterFullScreen() {
        // Pauses video and overlay, closes any info panel and cancels its timer so it cannot fire
        // later, then hides the controller; mediaController must be set first.
        if (videoView != null)
            videoView.pausePlay();
        pauseDanmaku();

        view.setDanmakuInfoVisibility(View.GONE, false);
        danmakuHighlighted = false;
        uiHandler.removeCallbacks(hideDanmakuTask);
        if (mediaController.isControllerShowing())
            mediaController.hideController();
    }

    @Override
    public void exitFullScreen() {
        // Toggles the overlay's visibility and reports the change with an icon and a toast; with
        // no overlay nothing happens.
        if (danmakuView != null) {
            if (danmakuView.isShown()) {
                danmakuView.hide();

                // 显示提示
                view.setDanmakuSwitchIcon(R.drawable.ic_video_danmuhide);
                view.showToastMsg(App.getInstance().getResources().getString(R.string.danmu_is_close));
            } else {
                danmakuView.show();

                view.setDanmakuSwitchIcon(R.drawable.ic_video_danmushow);
                view.showToastMsg(App.getInstance().getResources().getString(R.string.danmu_is_opne));
            }
        }
    }

    public void clearDanmakus() {
        if (danmakuView != null)
            danmakuView.removeAllLiveDanmakus();
    }

    @Override
    public void pauseDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void startPlayback() {
        // Resumes only a prepared, paused overlay; after a seek, flagged by the controller's
        // seeked field, the overlay is rebuilt if the cache changed and moved to the video
        // position, and the flag is cleared so the next resume skips this step.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();

            if (videoView != null && mediaController.seeked) {
                resendDanmakus();

                danmakuView.seekTo(Long.valueOf(videoView.getCurrentPosition()));
                mediaController.seeked = false;
            }
        }
    }

    public void resumePlayback() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();

            if (videoView != null) {
                // Unlike resendDanmakus, this rebuilds the overlay whether or not dirty is set,
                // and clears dirty because the overlay now matches the cache.
                dirty = false;
                danmakuView.removeAllDanmakus(true);
                addDanmakus(danmakuList);

                danmakuView.seekTo(Long.valueOf(videoView.getCurrentPosition()));
            }
        }
    }

    private void resendDanmakus() {
        // Rebuilds only when the cache changed since the last fill, e.g. after a send or a like;
        // otherwise the overlay keeps its current danmakus.
        if (danmakuView != null && dirty) {
            dirty = false;
            danmakuView.removeAllDanmakus(true);
            addDanmakus(danmakuList);
        }
    }

    @Override
    public void releaseDanmaku() {
        if (danmakuView != null) {
            // danmakuView is set to null, so a second release does nothing.
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void updateDanmakuStatus(String dislikes_num, String likes_num) {
        // The icon depends on whether the first argument is "0" and the count colour on whether it
        // is "1", and the second argument is formatted with StringUtil.formatCount; the dislike
        // callback passes dislikeStatus and dislikeCount, e.g. status "1" with count "6".
        view.setLikeIcon("0".equals(dislikes_num) ? R.drawable.ic_video_danmudislike : R.drawable.ic_video_danmulike);
        view.setLikeCount("1".equals(dislikes_num) ? 0xFFFFA119 : 0xFFFFFFFF, StringUtil.formatCount(likes_num));
    }
}
