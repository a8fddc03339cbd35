/*
 * Runs a video playback screen that overlays scrolling bullet comments (danmaku) and adds like,
 * share, comment-sending and portrait/landscape controls. getIntentData reads the launch extras
 * and builds a VideoPlayPresenter with this screen and the repositories, and the presenter reaches
 * this class through setPresenter/bindPresenter. Later hooks hand the widgets, the media
 * controller and the player listeners to that presenter, which then drives the UI through the view
 * methods at the bottom. Clicks, player events and lifecycle callbacks are mostly forwarded to the
 * presenter. A new comment is written in SendDanmakuActivity, and its text returns through
 * onActivityResult together with the playback position saved when sending began.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.ui.dialog.SendDanmakuActivity;
import com.lanvoro.androidaaa.ui.contract.VideoPlayerContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.VideoPlayPresenter;
import com.lanvoro.androidaaa.widget.media.AndroidMediaController;
import com.lanvoro.androidaaa.widget.media.IjkVideoView;
import com.umeng.analytics.MobclickAgent;

import master.flame.danmaku.controller.IDanmakuView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放 Activity
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, VideoPlayerContract.VideoPlayerView, AndroidMediaController.SendDanmuListener {

    private String modId;
    private String tagId;
    private String toUid;
    private String mediaUrl;
    private String mediaTitle;
    private String mediaImage;
    private String isLike;
    private String isTread;
    /**
     * Default like count. getIntentData overwrites it with the "likeCount" extra.
     */
    private String likeCount = "0";
    /**
     * The video view's layout params from before the last switch to landscape, restored when the
     * screen returns to portrait.
     */
    private ViewGroup.LayoutParams savedVideoParams;
    /**
     * 1 after a change to landscape, 2 after a change to portrait. onKeyDown reads it to decide
     * whether Back rotates or leaves; the default of 2 means Back leaves.
     */
    public int orientationState = 2;
    /**
     * 视频播放控制布局组件
     */
    private RelativeLayout danmuInfoLayout;

    private RelativeLayout danmuInLayout;

    private TextView danmuText;

    private TextView danmuLikeNumText;

    private ProgressBar progressBar;

    private TextView shenText;
    /**
     * title下的控制图标
     */
    private ImageView likeIcon;

    private TextView likeCountText;

    private ImageView screenChangeIcon;
    private ImageView danmuSwitchIcon;

    private IjkVideoView videoView;

    private VideoPlayerContract.VideoPlayerPresenter presenter;

    private IDanmakuView danmakuView;

    /**
     * Playback position read in sendDanmu. It is held until the comment text comes back in
     * onActivityResult.
     */
    private long currentPosition;

    /**
     * Width of the comment input box, four fifths of the screen width, computed in
     * initTitleWidget.
     */
    private int danmuWidth;

    @Override
    public void setPresenter(VideoPlayerContract.VideoPlayerPresenter presenter) {
        // This is the only place the presenter field is assigned. The hooks below call it without
        // a null check, so the presenter must be bound before they run.
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void dissemLoadingDialog() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Every value the presenter needs comes from these extras. The like, dislike and count
        // strings are passed through as given.
        Bundle extras = getIntent().getExtras();
        modId = extras.getString("mod_id");
        tagId = extras.getString("tag_id");
        toUid = extras.getString("to_uid");
        mediaUrl = extras.getString("media_url");
        mediaTitle = extras.getString("media_title");
        mediaImage = extras.getString("media_image");
        isLike = extras.getString("isLike");
        isTread = extras.getString("isTread");
        likeCount = extras.getString("likeCount");
        String outUrl = extras.getString("out_url");
        int type = extras.getInt("type");
        new VideoPlayPresenter(this, RepositoryFactory.getCommentApi(), RepositoryFactory.getDanmakuRepository(), RepositoryFactory.getLikeUserRepository(), RepositoryFactory.getVideoRepository(), tagId, mediaUrl, type, outUrl, isLike, likeCount, isTread);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_videoplay;
    }

    @Override
    protected void initDataRequest() {
        // The widget hooks must already have run, because danmakuView and videoView are handed to
        // the presenter here. Play and then pause are issued back to back, in this order.
        super.initDataRequest();
        presenter.setDanmaku(danmakuView);
        presenter.bindVideoView(videoView, danmuLikeNumText);
        presenter.showDanmakuResult(isLike, likeCount);
        presenter.playVideo();
        presenter.pauseVideo();
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        View topController = findViewById(R.id.media_controller_top);
        //设置视频分享事件
        findViewById(R.id.ib_video_share).setOnClickListener(this);
        //设置视频点赞事件
        likeIcon = (ImageView) findViewById(R.id.ib_like);
        likeIcon.setOnClickListener(this);
        likeCountText = (TextView) findViewById(R.id.tv_like_count);
        //屏幕切换
        screenChangeIcon = (ImageView) findViewById(R.id.ib_screen_change);
        screenChangeIcon.setOnClickListener(this);
        //视频返回按钮事件
        findViewById(R.id.ib_video_back).setOnClickListener(this);
        //弹幕开关
        danmuSwitchIcon = (ImageView) findViewById(R.id.ib_danmu_switch);
        danmuSwitchIcon.setOnClickListener(this);
        // The danmaku switch starts with the "shown" icon. After that, the presenter changes it
        // through setDanmakuSwitchIcon.
        danmuSwitchIcon.setImageResource(R.drawable.ic_video_danmushow);

        videoView = (IjkVideoView) findViewById(R.id.surface_view);
        AndroidMediaController mediaController = new AndroidMediaController(this, false);
        mediaController.setTopController(topController);
        mediaController.setSendDanmuListener(this);
        // The same controller goes to the presenter and to the video view, so both act on one set
        // of controls. It also reports comment sends back to sendDanmu.
        presenter.setMediaController(mediaController);
        videoView.setMediaController(mediaController);
        if (videoView != null) {
            // The listener fields are set by field initializers, which run before any lifecycle
            // method, so they are non-null by this point.
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnPreparedListener(preparedListener);
        }
        danmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        danmuInfoLayout = (RelativeLayout) findViewById(R.id.danmu_info);
        danmuInLayout = (RelativeLayout) findViewById(R.id.danmu_in);
        danmuInLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true takes every touch on the input box, so a tap there does not pass
                // through to the views underneath.
                return true;
            }
        });
        // The multiplication comes before the integer division, so no precision is lost. On a 1080
        // px wide screen this is 1080 * 4 / 5 = 864 px. The height is 80 dp converted to pixels.
        danmuWidth = ScreenUtil.getScreenWidth(this) * 4 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(danmuWidth, DensityUtil.dp2px(this, 80));
        danmuInLayout.setLayoutParams(params);
        danmuText = (TextView) findViewById(R.id.danmu_text);
        danmuLikeNumText = (TextView) findViewById(R.id.danmu_likenum);
        danmuLikeNumText.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The loading spinner shows from the start. The presenter hides it through
        // setLoadingVisibility.
        progressBar.setVisibility(View.VISIBLE);
        shenText = (TextView) findViewById(R.id.tv_shen);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        // Swipe-back is turned off so horizontal gestures stay with the player.
        canSwipeBack(false);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // init player
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 100 matches the one sendDanmu uses to start SendDanmakuActivity. Any
        // other result, such as a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {

            Bundle bundle = data
                    .getExtras();
            String content = bundle.getString("content");
            // The returned comment text is sent with the position captured when the user began
            // sending, converted to a string, not the current position.
            presenter.setVideoTitle(content, String.valueOf(currentPosition));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_like:
                //点赞逻辑
                if (UserSession.isLogin()) {
                    // A like is only sent when the dislike flag is exactly "0". Otherwise the
                    // toast tells the user the content has already been disliked. A user who is
                    // not logged in is sent to the login screen instead.
                    if ("0".equals(isTread))
                        presenter.setVideoInfo(modId, tagId, isLike, toUid, mediaImage);
                    else ToastUtil.showToastWithText(this, "内容已被点踩");
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.danmu_likenum:
                if (UserSession.isLogin()) {
                    // The tag holds the value last set by setDanmakuId for the comment now on
                    // display.
                    presenter.setVideoUrl((String) v.getTag());
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.ib_screen_change:
                // From landscape this goes to portrait, and from any other requested orientation,
                // including unspecified, it goes to landscape. The icon check below reads the
                // value just set, so landscape shows the "big" icon.
                setRequestedOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                screenChangeIcon.setImageResource(
                        getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? R
                                .drawable.ic_video_screenchange_big
                                : R.drawable.ic_video_screenchange_small);
                break;
            case R.id.ib_video_back:
                // The on-screen back button leaves landscape first. It only closes the screen when
                // already out of landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.ib_danmu_switch:
                presenter.exitFullScreen();
                break;
            case R.id.ib_video_share:

                ShareHelper shareHelper = new ShareHelper();
                // The title is passed as both the second and the third text argument.
                shareHelper.share(modId, tagId, mediaTitle, mediaTitle, mediaImage);

                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video view is made to fill its parent and the window goes full screen. Its earlier
        // params are kept first so the portrait branch can put them back. The presenter's seekTo
        // gets 0 here and 1 in the portrait branch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.seekTo(0);
            orientationState = 1;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            savedVideoParams = videoView.getLayoutParams();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(lp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Both orientations give the danmaku layer the same full-size params with a 40 dp top
            // margin. The comments start below that strip.
            params.setMargins(0, DensityUtil.dp2px(this, 40), 0, 0);
            ((View) danmakuView).setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.seekTo(1);
            orientationState = 2;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, DensityUtil.dp2px(this, 40), 0, 0);
            ((View) danmakuView).setLayoutParams(params);
            // savedVideoParams is only set by a landscape change. A page opened in landscape
            // still has the layout's own params, so there is nothing to restore.
            if (savedVideoParams != null) {
                videoView.setLayoutParams(savedVideoParams);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy. That lets this screen
        // receive bus events for its whole lifetime.
        EventBus.getInstance().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        presenter.resumeVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the on-screen back button, but it uses orientationState, which is
        // updated only in onConfigurationChanged, rather than the requested orientation. false is
        // returned for every key, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientationState == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientationState == 2) {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session pause and resume are reported here and in onResume, together with
        // page-level calls for the video page.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageStart(getString(R.string.video_play));
        presenter.enterFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageEnd(getString(R.string.video_play));
        presenter.stopVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // end native profiling
        IjkMediaPlayer.native_profileEnd();
    }

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // When playback reaches the end, the presenter's toggleFullScreen is called.
            presenter.toggleFullScreen();
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Only buffering start and end are acted on, to show or hide the loading state. Other
            // info codes are ignored and reported as unhandled.
            switch (what) {
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // 显示 缓冲界面
                    presenter.showLoading();
                    break;
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 显示 主界面
                    presenter.hideLoading();
                    break;
            }
            return false;
        }
    };
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Every player error goes to the presenter's onError whatever the codes are, and false
            // is returned to the player.
            presenter.onError();
            return false;
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Once the player is prepared, the presenter's onComplete is called.
            presenter.onComplete();
        }
    };

    @Override
    public void setDanmakuSwitchIcon(int res) {
        danmuSwitchIcon.setImageResource(res);
    }

    @Override
    public void setLikeCount(int color, String text) {
        likeCountText.setTextColor(color);
        likeCountText.setText(text);
    }

    @Override
    public void setDanmakuInfoVisibility(int visibility, boolean isShen) {
        danmuInfoLayout.setVisibility(visibility);
        // The "shen" label shows only when the presenter flags the current comment. Otherwise it
        // is removed from layout, not just hidden.
        shenText.setVisibility(isShen ? View.VISIBLE : View.GONE);
    }

    public void bindPresenter(VideoPlayerContract.VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDanmakuId(String url) {
        // The value is stored as the view's tag so a later tap on the like count can send it to
        // the presenter.
        danmuLikeNumText.setTag(url);
    }


    @Override
    public void setDanmakuText(String status, int color) {
        danmuText.setText(status);
        danmuText.setTextColor(color);
    }

    @Override
    public void setDanmakuLikes(String range, int res, int color) {
        danmuLikeNumText.setTextColor(color);
        danmuLikeNumText.setText(range);
        int iconSize = DensityUtil.dp2px(this, 21);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to 21 dp square and placed above the count.
        Drawable iconDrawable = getResources().getDrawable(res);
        iconDrawable.setBounds(0, 0, iconSize, iconSize);
        danmuLikeNumText.setCompoundDrawables(null, iconDrawable, null, null);
    }

    @Override
    public void postLikeStatus(String likeStatus, String likeCount) {
        // The new like state is broadcast with this video's mod and tag ids. Any bus subscriber
        // can match it to the same item and update itself.
        EventBus.getInstance().post(new LikeStatusEvent(modId, tagId, likeStatus, likeCount));
    }

    @Override
    public void setLikeIcon(int res) {
        likeIcon.setImageResource(res);
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void sendDanmu(View view) {
        // The position is captured before the comment screen opens, so the comment is tied to
        // where the user tapped send.
        currentPosition = videoView.getCurrentPosition();
        if (UserSession.isLogin()) {
            ActivityLauncher.startActivityForResult(this, SendDanmakuActivity.class, 100);
            // A hidden danmaku layer is shown so the user can see the comment once it is added.
            // This happens only on the logged-in path.
            if (!danmakuView.isShown()) {
                danmakuView.show();
            }

        } else {
            ActivityLauncher.startActivity(this, LoginActivity.class);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToastWithText(this, msg);
    }
}
