/*
 * Builds the comment input panel, where a signed-in user writes text and attaches either up to
 * three images or one voice recording. The send button passes the target ids from setCommentTarget
 * or setReplyInfo to the presenter's submitPost. The View2 getters expose the text, the image
 * paths, the recording length and the voice file path. Images sit in imagePaths, which ends in a
 * "none" add tile while fewer than three are held. The click handlers allow only one attachment
 * kind at a time and ask through showConflictDialog before dropping the other. dismissDialog
 * empties the panel and posts a CommentCreatedEvent.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.FileUtils;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.audio.AudioRecorder;
import com.lanvoro.androidaaa.tool.event.CommentCreatedEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.adapter.UploadImageAdapter;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;
import com.lanvoro.androidaaa.ui.contract.ShareContract;
import com.lanvoro.androidaaa.ui.mvp.injection.Injection;
import com.lanvoro.androidaaa.ui.presenter.PostSubmitPresenter;
import com.lanvoro.androidaaa.widget.RippleLayout;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentDialogFragment extends BaseFragment
        implements View.OnClickListener, ShareContract.View2 {

    private ImageView voiceButton;
    private ImageView pictureButton;
    private Button sendButton;
    private EditText commentEdit;
    private LinearLayout inputLayout;
    private RelativeLayout voiceRecordLayout;
    private RelativeLayout voiceShowLayout;
    private RecyclerView imageList;
    private ImageView voicePlayButton;
    private TextView voiceShowText;
    private ImageView voiceRemoveButton;

    private RippleLayout rippleLayout;
    private ImageView voiceRecordButton;
    private TextView voiceRecordTime;
    private TextView voiceMsgText;
    private ProgressBar voiceRecordProgress;

    /**
     * Row of picked images. It is fed from imagePaths in initDataRequest and refreshed with
     * setData after each change.
     */
    private UploadImageAdapter imageAdapter;
    /**
     * Frame animation taken from voicePlayButton while the voice plays. Only a play tap sets it,
     * and the stop branch reads it again.
     */
    private AnimationDrawable playingAnimation;
    /**
     * Ticks of the recording timer. It is unsubscribed when a recording stops, whether by the stop
     * tap or by releaseRecording.
     */
    private Subscription timerSubscription;
    /**
     * Set only through setPresenter or bindPresenter. The send branch of onClick calls it without
     * a null check, so one of these must have run first.
     */
    private ShareContract.Presenter presenter;

    /**
     * Target ids passed unchanged to submitPost on each send. Tapping the text field clears
     * commentId, replyUid and parentId.
     */
    private String modId;
    private String topicId;
    private String commentId;
    private String replyUid;
    private String sourceImage;
    private String parentId;
    private String replyName;

    /**
     * Elapsed seconds of the current or last recording, copied from the timer tick. getContent
     * returns it as text, and the stop tap requires it to be above 2. clearVoiceRecord and
     * dismissDialog reset it to 0.
     */
    private long recordSeconds = 0;
    /**
     * Minute and second parts of recordSeconds, used only to build the mm:ss label.
     */
    private int recordMinutes;
    private int recordSecondsPart;

    /**
     * Path of the finished recording. A non-empty value means a voice attachment exists: the
     * picture button then asks before replacing it, and the voice button offers a re-record.
     */
    private String voicePath = null;
    /**
     * Up to three image paths, followed by the literal "none" add tile while fewer than three are
     * held. pickImages and onActivityResult both count on the tile being the last entry.
     */
    private List<String> imagePaths;
    /**
     * True from a play tap until the completion callback or a stop tap. It decides whether a tap
     * on the voice row plays or stops.
     */
    private boolean isPlayingVoice;

    /**
     * Kinds handled by showConflictDialog: re-record an existing voice, replace the voice with
     * pictures, or replace the pictures with voice.
     */
    private final int TYPE_RERECORD = 0;
    private final int TYPE_ADD_PICTURE = 1;
    private final int TYPE_ADD_VOICE = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;
    }

    @Override
    protected void initView(View view) {
        // Binds the dialog_comment views and routes every tap below to onClick. Methods that touch
        // these views need this step to have run.
        super.initView(view);

        voiceButton = (ImageView) view.findViewById(R.id.iv_voice);
        pictureButton = (ImageView) view.findViewById(R.id.iv_picture);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        commentEdit = (EditText) view.findViewById(R.id.et_comment);
        inputLayout = (LinearLayout) view.findViewById(R.id.ll_input);
        voiceRecordLayout = (RelativeLayout) view.findViewById(R.id.ll_voice_record);
        voiceShowLayout = (RelativeLayout) view.findViewById(R.id.ll_voice_show);
        imageList = (RecyclerView) view.findViewById(R.id.rv_images);
        voicePlayButton = (ImageView) view.findViewById(R.id.iv_voice_play);
        voiceShowText = (TextView) view.findViewById(R.id.tv_voice_show);
        voiceRemoveButton = (ImageView) view.findViewById(R.id.iv_voice_remove);

        rippleLayout = (RippleLayout) view.findViewById(R.id.ripple_layout);
        voiceRecordButton = (ImageView) view.findViewById(R.id.iv_voice_record);
        voiceRecordTime = (TextView) view.findViewById(R.id.tv_voice_record);
        voiceMsgText = (TextView)  view.findViewById(R.id.tv_voice_msg);
        voiceRecordProgress = (ProgressBar) view.findViewById(R.id.pb_voice_record);

        voiceButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);

        voiceRecordButton.setOnClickListener(this);
        voiceShowLayout.setOnClickListener(this);
        voiceRemoveButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePaths = new ArrayList<>();
        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter or bindPresenter.
        new PostSubmitPresenter(Injection.getCommentApi(), this, Injection.getFileRepository());
        // Paired with the unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any voice still playing, because its completion callback updates this fragment's
        // views.
        AudioPlayer.getInstance().stop();

        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a running recording and its timer.
        releaseRecording();
    }

    /**
     * 绑定Presenter,让CommentDialog具有处理评论的能力
     */
    public void bindPresenter(ShareContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 设置评论的目标内容(已有内容回复)
     */
    public void setCommentTarget(String modId, String topicId, String replyName, String sourceImage) {
        // Points the next send at a topic. It clears parentId but leaves commentId and replyUid as
        // they were, and it does not change the hint.
        this.modId = modId;
        this.topicId = topicId;
        this.replyName = replyName;
        this.sourceImage = sourceImage;
        this.parentId = null;
    }

    /**
     * 设置评论的目标内容(评论回复)
     */
    public void setReplyInfo(String modId, String topicId, String commentId,
                             String replyUid, String sourceImage, String parentId, String replyName, boolean isShowContent) {
        // Points the next send at an existing comment. replyName is used only for the hint and is
        // not stored.
        this.modId = modId;
        this.topicId = topicId;
        this.commentId = commentId;
        this.replyUid = replyUid;
        this.sourceImage = sourceImage;
        this.parentId = parentId;
        // Only this branch touches commentEdit, so the view must exist when isShowContent is true.
        // The hint becomes "@" plus the name, e.g. "@name".
        if (isShowContent) {
            KeyboardUtil.showKeyboard(commentEdit, getActivity());
            commentEdit.setHint("@" + replyName);
            commentEdit.requestFocus();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // Lays out the images in one horizontal row, with the add tile last.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(manager);
        imageAdapter = new UploadImageAdapter(R.layout.item_image_comment, imagePaths);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecycleAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        // Only the "none" add tile, the last cell, opens the picker; three images
                        // leave none. Taps on real images do nothing.
                        if ("none".equals(imagePaths.get(position))) {
                            pickImages();
                        }
                        break;
                    case R.id.iv_remove:
                        // Removing an image brings back the add tile when the list was full. For
                        // example, [a, b, c] minus b gives [a, c], and then "none" is appended to
                        // give [a, c, none].
                        imagePaths.remove(position);
                        if (!imagePaths.get(imagePaths.size() - 1).equals("none")) {
                            imagePaths.add("none");
                        }
                        // If only the tile is left, for example [a, none] minus a gives [none],
                        // the list is emptied and the row hidden. The next picture tap then starts
                        // again from an empty list.
                        if (imagePaths.size() == 1) {
                            imagePaths.clear();
                            imageList.setVisibility(View.GONE);
                        }else {
                            imageAdapter.setData(imagePaths);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 重置输入区域
     */
    public void resetInput() {
        //非录音状态下才可操作
        if (!AudioRecorder.getInstance().isRecording()) {
            KeyboardUtil.hideKeyboard(getActivity());
            commentEdit.setHint("等你的神评~");
            // Swaps the recorder panel back for the text row. Any voice attachment and images stay
            // as they are.
            if (voiceRecordLayout.getVisibility() == View.VISIBLE) {
                voiceRecordLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 停止正在进行的录音
     */
    public void releaseRecording() {
        // Does nothing unless a recording is running. Unlike the stop tap, it stores no file path
        // and shows no voice row, so a recording cut off here is not attached.
        if (AudioRecorder.getInstance().isRecording()) {
            // Guards the case where initView has not bound the ripple view.
            if (rippleLayout != null) {
                rippleLayout.stopRipple();
            }
            //停止录音
            AudioRecorder.getInstance().stop();
            // Null when no timer has been started yet.
            if (timerSubscription != null) {
                timerSubscription.unsubscribe();
            }
        }
    }

    @Override
    public void setPresenter(@Nullable ShareContract.Presenter presenter) {
        this.bindPresenter(presenter);
    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    @Override
    public String getTitle() {
        // The comment text exactly as typed.
        return commentEdit.getText().toString();
    }

    @Override
    public List<String> getImageList() {
        // A copy without the trailing "none" tile; imagePaths keeps the tile the list shows.
        List<String> images = imagePaths == null ? null : new ArrayList<>(imagePaths);
        if (images != null && images.size() > 0 && images.get(images.size() - 1).equals("none")) {
            images.remove(images.size() - 1);
        }
        return images;
    }

    @Override
    public String getContent() {
        // Voice length in whole seconds as text, e.g. "5". It is "0" when no recording has run
        // since the last reset.
        return String.valueOf(recordSeconds);
    }

    @Override
    public String getLink() {
        // Path of the recorded voice file, or null when no voice is attached.
        return voicePath;
    }

    @Override
    public boolean isChecked() {
        // Reports whether the recorder is running right now.
        return AudioRecorder.getInstance().isRecording();
    }

    @Override
    public void dismissDialog() {
        // Empties the panel: text, images, voice length, voice path and the timer label. The voice
        // file itself is not deleted here.
        imageList.setVisibility(View.GONE);
        voiceShowLayout.setVisibility(View.GONE);
        commentEdit.setText("");
        imagePaths.clear();
        recordSeconds = 0;
        voicePath = null;
        voiceRecordTime.setText("00:00");
        //通知外部更新状态
        EventBus.getInstance().post(new CommentCreatedEvent(true));
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showToastMsg(String msg) {

    }

    /**
     * Asks before replacing one attachment kind with another. Only the confirm callback changes
     * any state.
     */
    private void showConflictDialog(int type) {
        String msg = null;
        String actionMsg = null;
        if (type == TYPE_ADD_PICTURE) {
            msg = "只能添加一种附件,你是删除现有附件并添加照片吗?";
            actionMsg = "添加照片";
        }else if (type == TYPE_ADD_VOICE) {
            msg = "只能添加一种附件,你是删除现有附件并添加录音吗?";
            actionMsg = "添加录音";
        }else if (type == TYPE_RERECORD) {
            msg = "只能添加一段录音,你是删除现有录音并重新录制吗?";
            actionMsg = "重新录制";
        }
        ComfirmDialogFragment confirmDialog = ComfirmDialogFragment.newInstance(msg, actionMsg);
        confirmDialog.show(getActivity().getSupportFragmentManager(), null);
        confirmDialog.setOnConfirmListener(new VoidCallback() {
            @Override
            public void onComplete() {
                // Drops the voice and seeds the list with the add tile, so pickImages counts three
                // free slots. Then it opens the picker.
                if (type == TYPE_ADD_PICTURE) {
                    clearVoiceRecord();
                    imagePaths.add("none");
                    pickImages();
                }else if (type == TYPE_ADD_VOICE) {
                    // Drops the images and opens the recorder in place of the text row.
                    imagePaths.clear();
                    imageList.setVisibility(View.GONE);
                    voiceRecordLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                }else if (type == TYPE_RERECORD) {
                    // Deletes the old recording and reopens the recorder. The text row stays
                    // visible.
                    clearVoiceRecord();
                    voiceRecordLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void pickImages() {
        // Asks the picker for as many images as there are free slots. This assumes the tile is
        // present: [none] gives 3 - 0 = 3, and [a, b, none] gives 3 - 2 = 1.
        KeyboardUtil.hideKeyboard(getActivity());
        ImageSelectorActivity.start(this, 3 - (imagePaths.size() - 1), ImageSelectorActivity.MODE_MULTIPLE, true, true, false);
    }

    /**
     * Resets the label parts and the progress bar, then starts a timer that emits 0, 1, 2 and so
     * on, once per second, beginning immediately. Each tick is handled on the main thread because
     * it updates views.
     */
    private void startRecordTimer() {
        recordMinutes = 0;
        recordSecondsPart = 0;
        voiceRecordProgress.setProgress(0);
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        recordSeconds = aLong;
                        // Each tick is the elapsed seconds. For example, 75 gives minutes 1 and
                        // seconds 15, shown as "01:15", while 9 takes the else branch and shows
                        // "00:09".
                        if (aLong >= 60) {
                            recordMinutes = (int) (aLong / 60);
                            recordSecondsPart = (int) (aLong % 60);
                            voiceRecordTime.setText((recordMinutes >= 10 ? String.valueOf(recordMinutes) : "0" + String.valueOf(recordMinutes)) + ":"
                                    + (recordSecondsPart >= 10 ? String.valueOf(recordSecondsPart) : "0" + String.valueOf(recordSecondsPart)));
                        } else {
                            recordSecondsPart = aLong.intValue();
                            voiceRecordTime.setText("00:" + (recordSecondsPart >= 10 ? String.valueOf(recordSecondsPart) : "0" + String.valueOf(recordSecondsPart)));
                        }
                        // The bar advances one step per second. Its maximum comes from the layout.
                        voiceRecordProgress.setProgress(aLong.intValue());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks go in front of the existing entries, so the add tile stays last. If that makes
        // four entries, the last one, the tile, is dropped because three images fill the row. For
        // example, [a, none] plus [b, c] gives [b, c, a, none], which is trimmed to [b, c, a].
        if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (paths != null && paths.size() > 0) {
                    imagePaths.addAll(0, paths);
                    if (imagePaths.size() > 3) {
                        imagePaths.remove(imagePaths.size() - 1);
                    }
                }
                // Runs on any OK result, even one with no paths, so the row shows whatever
                // imagePaths holds.
                imageAdapter.setData(imagePaths);
                imageList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Sends only when signed in. Otherwise it opens login, and the draft stays in
                // place.
                if (UserSession.isLogin()) {
                    presenter.submitPost(modId, topicId, commentId, replyUid, sourceImage, parentId);
                    KeyboardUtil.hideKeyboard(getActivity());
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_voice:
                if (UserSession.isLogin()) {
                    // getImageList counts the real images only, without the "none" tile.
                    if (getImageList().size() > 0) {
                        showConflictDialog(TYPE_ADD_VOICE);
                    }else {
                        // a lone tile left by a cancelled picker goes with the switch to voice
                        imagePaths.clear();
                        // With no voice yet, the voice button toggles the recorder panel. With a
                        // voice attached, it offers to re-record.
                        if (TextUtils.isEmpty(voicePath)) {
                            if (voiceRecordLayout.getVisibility() == View.VISIBLE) {
                                voiceRecordLayout.setVisibility(View.GONE);
                            }else {
                                KeyboardUtil.hideKeyboard(getActivity());
                                voiceRecordLayout.setVisibility(View.VISIBLE);
                                inputLayout.setVisibility(View.GONE);
                            }
                        }else {
                            showConflictDialog(TYPE_RERECORD);
                        }
                    }
                }else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_picture:
                if (UserSession.isLogin()) {
                    // Pictures are allowed only when no voice is attached. The tile is added on
                    // first use so that pickImages counts the free slots correctly.
                    if (TextUtils.isEmpty(voicePath)) {
                        if (imagePaths.size() == 0) {
                            imagePaths.add("none");
                        }
                        pickImages();
                    } else {
                        showConflictDialog(TYPE_ADD_PICTURE);
                    }
                }else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.iv_voice_remove:
                clearVoiceRecord();
                break;
            case R.id.ll_voice_show:
                // A tap on the voice row plays the recording with a frame animation, and a tap
                // during playback stops it. Completion undoes the same state as the stop branch.
                if (!isPlayingVoice) {
                    isPlayingVoice = true;
                    voicePlayButton.setImageResource(R.drawable.voice_from_icon);
                    // The cast requires voice_from_icon to be an animation drawable.
                    playingAnimation = (AnimationDrawable) voicePlayButton.getDrawable();
                    playingAnimation.start();
                    AudioPlayer.getInstance().play(voicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            AudioPlayer.getInstance().stop();
                            isPlayingVoice = false;
                            playingAnimation.stop();
                            voicePlayButton.setImageResource(R.drawable.chatfrom_voice_playing_f3);
                        }
                    }, new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    }, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // resume is called once the player reports that it is prepared.
                            AudioPlayer.getInstance().resume();
                        }
                    });
                } else {
                    AudioPlayer.getInstance().stop();
                    isPlayingVoice = false;
                    playingAnimation.stop();
                    voicePlayButton.setImageResource(R.drawable.chatfrom_voice_playing_f3);
                }
                break;
            case R.id.et_comment:
                // Tapping the text field closes the recorder panel.
                if (voiceRecordLayout.getVisibility() == View.VISIBLE) {
                    voiceRecordLayout.setVisibility(View.GONE);
                }
                // Tapping the text field drops the comment id, reply uid and parent id of an
                // earlier reply, so the next send no longer carries them. sourceImage is kept.
                this.commentId = null;
                this.replyUid = null;
                this.parentId = null;
                break;
            case R.id.iv_voice_record:
                // The same button starts and stops recording. It stops only from recordSeconds 3,
                // about three seconds in. An earlier tap shows the too-short toast, and recording
                // continues.
                if (AudioRecorder.getInstance().isRecording()) {
                    if (recordSeconds > 2) {
                        rippleLayout.stopRipple();
                        AudioRecorder.getInstance().stop();
                        timerSubscription.unsubscribe();
                        // The recorder's file path, read after stopping, becomes the voice
                        // attachment. The row shows its length followed by a double quote, e.g.
                        // 5".
                        voicePath = AudioRecorder.getInstance().getFilePath();
                        voiceRecordLayout.setVisibility(View.GONE);
                        voiceShowLayout.setVisibility(View.VISIBLE);
                        voiceShowText.setText(recordSeconds + "\"");
                        //重新显示输入栏
                        inputLayout.setVisibility(View.VISIBLE);
                    }else {
                        ToastUtil.showToastWithText(getActivity(), "录音时间太短");
                    }
                } else {
                    // Starts the ripple, recorder and timer together. Each of these is stopped in
                    // both stop paths.
                    rippleLayout.startRipple();
                    voiceMsgText.setText(getString(R.string.click_stop));
                    voiceRecordButton.setImageResource(R.drawable.icon_voice);
                    AudioRecorder.getInstance().start();
                    startRecordTimer();
                }
                break;
        }
    }

    private void clearVoiceRecord() {
        // Removes the voice attachment: it deletes the file, clears the path and length, hides the
        // voice row and resets the timer label. It does not stop playback or change which panel is
        // showing.
        FileUtils.deleteFile(voicePath);
        voicePath = null;
        recordSeconds = 0;
        voiceShowLayout.setVisibility(View.GONE);
        voiceRecordTime.setText("00:00");
    }
}
