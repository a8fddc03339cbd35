/*
 * Builds the compose screen for a circle post of images, voice, video or a web link, and hands the
 * inputs to a publish presenter. Launch extras pick the post kind and any preset group.
 * initDataRequest then opens the matching source: the image picker, the video recorder, the voice
 * panel or the link search. onActivityResult folds each result into fields that the send button
 * and the ImageSelectView getters read later. Without a group, send opens the group picker first.
 * A one-second Rx timer counts the voice recording and gives its length, and a retry event on the
 * bus resends the video.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.WeblinkParser;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.FileUtils;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.video.EditResult;
import com.lanvoro.androidaaa.entity.WeblinkEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.audio.AudioRecorder;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.CreateSuccessEvent;
import com.lanvoro.androidaaa.tool.event.RetryUploadEvent;
import com.lanvoro.androidaaa.ui.adapter.UploadImageAdapter;
import com.lanvoro.androidaaa.ui.contract.ImageSelectContract;
import com.lanvoro.androidaaa.ui.presenter.PublishPresenter;
import com.lanvoro.androidaaa.widget.RippleLayout;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Compose screen for a circle post. The post kind comes from circleType in the launch extras, and
 * the presenter reads the inputs back through the ImageSelectView methods below. The screen
 * registers on EventBus in newInstance and unregisters in onDestroy.
 */
public class CreateCircleActivity extends BaseActivity implements View.OnClickListener, ImageSelectContract.ImageSelectView {
    /**
     * Post kind: it picks the source opened at start and the presenter call on send. A launch
     * value of 5 is rewritten to 0 in initDataRequest after the branch that builds the picture
     * list, so it posts through postImages without opening the picker.
     */
    private int circleType;
    /**
     * Target group. While it is empty, the send button opens the group picker (request 101)
     * instead of posting.
     */
    private String groupId;
    private String groupName;
    /**
     * Picture paths shared with the adapter. While fewer than 9 pictures are held, a trailing
     * "none" entry marks the add cell. Only type 0 builds this list.
     */
    private List<String> imagePaths;
    /**
     * Set from the link search result (request 102). linkCover arrives later, from the parser
     * callback.
     */
    private String linkUrl;
    private String linkCover;

    private ImageView backIcon;

    private Button sendButton;

    private EditText contentEdit;

    private Button getGroupButton;

    private TextView groupNameText;

    private RecyclerView imageRecycler;

    private RelativeLayout weblinkLayout;

    private ImageView weblinkCover;

    private ImageView weblinkDelete;

    private TextView weblinkName;

    private LinearLayout linkDesLayout;

    private RelativeLayout videoLayout;

    private ImageView videoCover;

    /**
     * Both come from the recorder result (request 100) and are reused by reUpload.
     */
    private String videoPath;
    private String coverPath;

    /**
     * Kept as text because postVideo takes string arguments.
     */
    private String videoDuration;

    private UploadImageAdapter uploadAdapter;

    /**
     * Set by the PublishPresenter constructor through setPresenter during newInstance. onResume,
     * onPause and every send path use it.
     */
    private ImageSelectContract.ImageSelectPresenter presenter;

    //音频处理
    private RelativeLayout voiceInfoLayout;

    /**
     * Switches the voice card tap between play and pause. Playback completion or a pause clears
     * it.
     */
    private boolean isPlayingVoice;
    private AnimationDrawable voiceAnimation;

    private ImageView voiceInfoIcon;

    private TextView voiceTimeText;

    private RelativeLayout voiceRecordLayout;

    private RippleLayout rippleLayout;

    private ImageView voiceRecordIcon;

    private TextView voiceRecordTime;

    private TextView voiceRecordMsg;

    private ProgressBar voiceProgress;

    /**
     * Seconds counted by the timer. It serves both the minimum-length check and the duration sent
     * with a voice post.
     */
    private long recordDuration = 0;
    /**
     * Null until a recording longer than 2 seconds is stopped. resetVoiceRecord deletes the file
     * and nulls it again.
     */
    private String voicePath = null;
    /**
     * Kept so that stopping a recording or destroying the screen can end the ticks.
     */
    private Subscription timerSubscription;
    private int minutes;
    private int seconds;

    /**
     * Emits 0, 1, 2 and so on once a second from a new thread, and formats the clock on the main
     * thread. For example, tick 75 gives minutes 1 and seconds 15 and shows 01:15, while tick 7
     * shows 00:07.
     */
    private void startTimer() {
        minutes = seconds = 0;
        voiceProgress.setProgress(0);
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Stored on every tick, so stopping reads the last whole second reached.
                        recordDuration = aLong;
                        if (aLong >= 60) {
                            minutes = (int) (aLong / 60);
                            seconds = (int) (aLong % 60);
                            voiceRecordTime.setText((minutes >= 10 ? String.valueOf(minutes) : "0" + String.valueOf(minutes)) + ":" + (seconds >= 10 ? String.valueOf(seconds) : "0" + String.valueOf(seconds)));
                        } else {
                            seconds = aLong.intValue();
                            voiceRecordTime.setText("00:" + (seconds >= 10 ? String.valueOf(seconds) : "0" + String.valueOf(seconds)));
                        }
                        // The progress bar counts seconds, the same unit as recordDuration.
                        voiceProgress.setProgress(aLong.intValue());
                    }
                });
    }

    /**
     * Drops the previous take before a new one: it deletes the file, zeroes the duration, resets
     * the clock and hides the playback card.
     */
    private void resetVoiceRecord() {
        FileUtils.deleteFile(voicePath);
        voicePath = null;
        recordDuration = 0;
        voiceRecordTime.setText("00:00");
        voiceInfoLayout.setVisibility(View.GONE);
    }

    /**
     * The link parser also prefills this field with the page title.
     */
    @Override
    public String getContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public void setPresenter(ImageSelectContract.ImageSelectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Null until the link search returns a result.
     */
    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String getLinkCover() {
        return linkCover;
    }

    /**
     * A copy of the pictures without the placeholder, when it is the last entry. The list the
     * adapter shows keeps it, so a refused send leaves the add-image cell in place.
     */
    @Override
    public List<String> getImageList() {
        // the trailing "none" entry is the add-image cell, not a picture
        List<String> images = imagePaths == null ? null : new ArrayList<>(imagePaths);
        if (images != null && images.size() > 0 && images.get(images.size() - 1).equals("none")) {
            images.remove(images.size() - 1);
        }
        return images;
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showErrorView() {

    }

    /**
     * Called after a successful post. It toasts, posts CreateSuccessEvent on the bus for its
     * subscribers, then closes the screen.
     */
    @Override
    public void onPostCreated() {
        ToastUtil.showToastWithText(this, getString(R.string.circle_create_success));
        EventBus.getInstance().post(new CreateSuccessEvent(true));
        finish();
    }

    /**
     * Reports the shared recorder singleton, which the record button on this screen also starts
     * and stops.
     */
    @Override
    public boolean isRecording() {
        return AudioRecorder.getInstance().isRecording();
    }

    /**
     * Without extras, circleType stays 0 and no group is preset, so the screen opens as an image
     * post.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            circleType = extras.getInt("circle_type", 0);
            groupId = extras.getString("group_id");
            groupName = extras.getString("group_name");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_create_circle;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // circle types: 0 images, 2 voice, 3 video, 4 web link, 5 handled as images
        if (circleType == 0) {
            // The list starts with only the placeholder, so the picker is asked for 9 - (1 - 1) =
            // 9 pictures.
            imagePaths = new ArrayList<>();
            imagePaths.add("none");
            ImageSelectorActivity.start(CreateCircleActivity.this,
                    9 - (imagePaths.size() - 1), ImageSelectorActivity.MODE_MULTIPLE, true, true, false);
        } else if (circleType == 3) {
            // A video post needs an access token. Without one, the screen closes before the
            // recorder opens.
            if (TextUtils.isEmpty(UserSession.getAccessToken())) {
                ToastUtil.showToastWithText(this, "请先获取鉴权");
                finish();
                return;
            }
            QupaiService mQupaiService = QupaiManager.getQupaiService(this);
            // If the recording service is unavailable, the screen stays open after a toast, with
            // no video attached.
            if (mQupaiService == null) {
                Toast.makeText(this, "插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
                return;
            }

            // The recorder result comes back to onActivityResult as request code 100.
            mQupaiService.showRecordPage(this, 100, true);
        } else if (circleType == 2) {
            voiceRecordLayout.setVisibility(View.VISIBLE);
        } else if (circleType == 5) {
            circleType = 0;
        } else if (circleType == 4) {
            weblinkLayout.setVisibility(View.VISIBLE);
            linkDesLayout.setVisibility(View.VISIBLE);
            // The link search result comes back as request 102. Cancelling it closes this screen.
            ActivityLauncher.startActivityForResult(this, SearchActivity.class, 102);
        }
        // A preset group is shown only when both its id and its name are present. Otherwise the
        // pick button is shown.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            groupNameText.setVisibility(View.GONE);
            getGroupButton.setVisibility(View.VISIBLE);
        } else {
            groupNameText.setText(groupName);
            groupNameText.setVisibility(View.VISIBLE);
            getGroupButton.setVisibility(View.GONE);
        }
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter gets the same list object, so edits made in the click handler followed by
        // setData refresh the grid.
        uploadAdapter = new UploadImageAdapter(R.layout.item_image_upload, imagePaths);
        imageRecycler.setAdapter(uploadAdapter);
        uploadAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecycleAdapter adapter, View childView, int position) {
                switch (childView.getId()) {
                    case R.id.iv_photo:
                        // Only the placeholder, the last cell, opens the picker; a full list has
                        // none. It asks for the room left: with 3 pictures the size is 4, so it
                        // asks for 9 - 3 = 6.
                        if ("none".equals(imagePaths.get(position))) {
                            ImageSelectorActivity.start(CreateCircleActivity.this,
                                    9 - (imagePaths.size() - 1), ImageSelectorActivity.MODE_MULTIPLE, true, true, false);
                        }
                        break;
                    case R.id.iv_remove:
                        // Removing from a full list of 9 pictures, which has no placeholder,
                        // leaves 8, and the placeholder is appended again. When a placeholder
                        // already trails, nothing is added.
                        imagePaths.remove(position);
                        if (!imagePaths.get(imagePaths.size() - 1).equals("none")) {
                            imagePaths.add("none");
                        }
                        uploadAdapter.setData(imagePaths);
                        break;
                }
            }
        });
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        getGroupButton = (Button) findViewById(R.id.btn_get_group);
        getGroupButton.setOnClickListener(this);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        groupNameText.setOnClickListener(this);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_image);
        weblinkLayout = (RelativeLayout) findViewById(R.id.ll_weblink);
        weblinkCover = (ImageView) findViewById(R.id.iv_weblink_cover);
        weblinkDelete = (ImageView) findViewById(R.id.iv_weblink_delete);
        weblinkDelete.setOnClickListener(this);
        weblinkName = (TextView) findViewById(R.id.tv_weblink_name);
        linkDesLayout = (LinearLayout) findViewById(R.id.ll_link_des);
        linkDesLayout.setOnClickListener(this);
        videoLayout = (RelativeLayout) findViewById(R.id.ll_video);
        videoCover = (ImageView) findViewById(R.id.iv_video_cover);
        //音频处理
        voiceInfoLayout = (RelativeLayout) findViewById(R.id.ll_voice_info);
        voiceInfoLayout.setOnClickListener(this);
        voiceInfoIcon = (ImageView) findViewById(R.id.iv_voice_info_icon);
        voiceTimeText = (TextView) findViewById(R.id.tv_voice_info_time);
        voiceRecordLayout = (RelativeLayout) findViewById(R.id.ll_voice_record);
        rippleLayout = (RippleLayout) findViewById(R.id.ripple_voice_record);
        voiceRecordIcon = (ImageView) findViewById(R.id.iv_voice_record_img);
        voiceRecordIcon.setOnClickListener(this);
        voiceRecordTime = (TextView) findViewById(R.id.tv_voice_record_time);
        voiceRecordMsg = (TextView) findViewById(R.id.tv_voice_record_msg);
        voiceProgress = (ProgressBar) findViewById(R.id.pb_voice_record);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new PublishPresenter(this);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> urlList = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (urlList != null && urlList.size() > 0) {
                    // New picks go in front, so the placeholder stays last. For example, with 2
                    // pictures plus the placeholder (size 3) the picker allowed 7. Picking 7 makes
                    // size 10, so the trailing placeholder is dropped and 9 pictures remain.
                    imagePaths.addAll(0, urlList);
                    if (imagePaths.size() > 9) {
                        imagePaths.remove(imagePaths.size() - 1);
                    }
                }
                uploadAdapter.setData(imagePaths);
                imageRecycler.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only the first thumbnail is kept as the cover path. The preview image is loaded
                // from the video file itself.
                EditResult result = new EditResult(data);
                videoPath = result.getPath();
                videoDuration = String.valueOf(result.getDuration());
                coverPath = result.getThumbnails()[0];
                ImageLoader.displayImage(this, new File(videoPath), videoCover);
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                // Cancelling the recorder closes the screen, since a video post has nothing else
                // to send.
                finish();
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Replaces any preset group and swaps the pick button for the group name.
                groupId = data.getExtras().getString("group_id");
                groupName = data.getExtras().getString("group_name");
                getGroupButton.setVisibility(View.GONE);
                groupNameText.setVisibility(View.VISIBLE);
                groupNameText.setText(groupName);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                linkUrl = data.getExtras().getString("link");
                // Parsing completes in a callback. It sets the cover and the title label, fills
                // the content field with the title and puts the cursor at the end.
                WeblinkParser.parseWeblink(linkUrl, new WeblinkParser.WeblinkCallback() {
                    @Override
                    public void onWeblinkParsed(WeblinkEntity weblinkEntity) {
                        linkCover = weblinkEntity.getImageUrl();
                        ImageLoader.displayImage(App.getInstance().getApplicationContext(), linkCover, weblinkCover);
                        weblinkName.setText(weblinkEntity.getTitle());
                        contentEdit.setText(weblinkEntity.getTitle());
                        contentEdit.setSelection(weblinkEntity.getTitle().length());
                        contentEdit.clearFocus();
                    }
                });
            } else {
                // Cancelling the search closes the screen. This also happens when the search was
                // reopened from the delete icon.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                // Without a group, send only opens the group picker. Choosing a group does not
                // post, so the user must press send again.
                if (TextUtils.isEmpty(groupId)) {
                    KeyboardUtil.hideKeyboard(this);
                    Bundle groupArgs = new Bundle();
                    groupArgs.putBoolean("search", true);
                    ActivityLauncher.startActivityWithBundleForResult(CreateCircleActivity.this,
                            CircleGroupActivity.class, groupArgs, 101);
                } else {
                    // The type picks the presenter call. postImages and postLink receive only the
                    // type and the group id here, while video and voice pass their stored fields.
                    if (circleType == 0) {
                        presenter.postImages(String.valueOf(circleType), groupId);
                    } else if (circleType == 3) {
                        presenter.postVideo(String.valueOf(circleType), groupId, videoPath, coverPath, videoDuration);
                    } else if (circleType == 2) {
                        presenter.postVoice(String.valueOf(circleType), groupId, voicePath, String.valueOf(recordDuration));
                    } else if (circleType == 4) {
                        presenter.postLink(String.valueOf(circleType), groupId);
                    }
                }
                break;
            case R.id.btn_get_group:
            case R.id.tv_group_name:
                KeyboardUtil.hideKeyboard(this);
                Bundle groupArgs = new Bundle();
                groupArgs.putBoolean("search", true);
                ActivityLauncher.startActivityWithBundleForResult(CreateCircleActivity.this,
                        CircleGroupActivity.class, groupArgs, 101);
                break;
            case R.id.iv_weblink_delete:
                // The delete icon reopens the link search instead of clearing the link. A new
                // result replaces the old one.
                ActivityLauncher.startActivityForResult(this, SearchActivity.class, 102);
                break;
            case R.id.ll_link_des:
                Bundle bundle = new Bundle();
                bundle.putString("name", "视频解析说明");
                bundle.putString("url", "http://m.publisher.example/pages/videoanalysis.html");
                ActivityLauncher.startActivityWithBundle(CreateCircleActivity.this, HtmlActivity.class, bundle);
                break;
            case R.id.ll_voice_info:
                // A first tap starts the frame animation and plays the take, and a tap while
                // playing pauses it. The prepared callback calls resume to start the sound.
                if (!isPlayingVoice) {
                    isPlayingVoice = true;
                    voiceInfoIcon.setImageResource(R.drawable.voice_from_icon);
                    // The resource set just above must be an animation list for this cast to hold.
                    voiceAnimation = (AnimationDrawable) voiceInfoIcon.getDrawable();
                    voiceAnimation.start();
                    AudioPlayer.getInstance().play(voicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            AudioPlayer.getInstance().pause();
                            isPlayingVoice = false;
                            voiceAnimation.stop();
                            voiceInfoIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
                        }
                    }, new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning false makes MediaPlayer call the completion listener after
                            // an error, which resets the icon and the flag.
                            return false;
                        }
                    }, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            AudioPlayer.getInstance().resume();
                        }
                    });
                } else {
                    AudioPlayer.getInstance().pause();
                    isPlayingVoice = false;
                    voiceAnimation.stop();
                    voiceInfoIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
                }
                break;
            case R.id.iv_voice_record_img:
                // While recording, voicePath is still null. So this reset runs only on the tap
                // after a finished take, which deletes that take and starts a new recording.
                if (!TextUtils.isEmpty(voicePath)) {
                    resetVoiceRecord();
                }
                if (AudioRecorder.getInstance().isRecording()) {
                    // Stopping needs more than 2 seconds, so it works from tick 3 on. Earlier taps
                    // toast and leave the recording running.
                    if (recordDuration > 2) {
                        rippleLayout.stopRipple();
                        AudioRecorder.getInstance().stop();
                        timerSubscription.unsubscribe();
                        // The file path is read after stop, once the recorder has finished the
                        // file.
                        voicePath = AudioRecorder.getInstance().getFilePath();
                        voiceInfoLayout.setVisibility(View.VISIBLE);
                        // Shown as whole seconds followed by a double quote, for example 5".
                        voiceTimeText.setText(recordDuration + "\"");
                        voiceRecordMsg.setText(R.string.record_again);
                    } else {
                        ToastUtil.showToastWithText(this, getString(R.string.voice_too_short));
                    }
                } else {
                    rippleLayout.startRipple();
                    voiceRecordMsg.setText(R.string.click_stop);
                    voiceRecordIcon.setImageResource(R.drawable.icon_voice);
                    AudioRecorder.getInstance().start();
                    startTimer();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends retry-event delivery to this closing screen.
        EventBus.getInstance().unregister(this);
        // A recording, its timer or a playback still running stops with the screen.
        AudioRecorder.getInstance().stop();
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onPause() {
        // Pairs with onResume: analytics page timing and presenter start/stop bracket the visible
        // period.
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.circle_create));
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.circle_create));
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Bus handler for retry events. It always resends as a video post with the stored video
     * fields, whatever the current circleType.
     */
    @Subscribe
    public void reUpload(RetryUploadEvent retryUploadEvent) {
        presenter.postVideo(String.valueOf(circleType), groupId, videoPath, coverPath, videoDuration);
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog(false);
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }
}
