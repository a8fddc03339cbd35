/*
 * Plays a video post in VideoPlayActivity and checks the player, the danmaku overlay, sending and
 * liking danmakus, liking the video, and how linked videos resolve on the server. Each test logs
 * in a fresh user, uploads a small clip and publishes it as a post through videoPost, then opens
 * the player with the extras that open builds. Player and overlay state is read through reflection
 * on fields of IjkVideoView and DanmakuView. Server state is read back through the same ApiService
 * the app uses, and asynchronous steps are awaited with waitUntil.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.failCalls;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.useApi;
import static com.lanvoro.androidaaa.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.DanmakuEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.ui.dialog.SendDanmakuActivity;
import com.lanvoro.androidaaa.upload.MediaUploader;
import com.lanvoro.androidaaa.widget.media.IjkVideoView;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** J35–J38: the video player with danmaku, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private final ApiService api = ApiClient.getApiService();
    private UserEntity me;
    /**
     * Kept so tests can replay configuration changes after they switch orientation qualifiers.
     */
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Every test gets its own new user as the session user, so its posts, danmakus and likes
        // are its own.
        me = newUser();
        UserSession.saveUser(me);
    }

    /** A video post by me (mod 9) whose clip was uploaded to the server; returns {topic id, video url}. */
    private String[] videoPost() throws Exception {
        File clip = new File(App.getInstance().getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(clip);
        // The clip's content is a few text bytes; only its upload and its URL matter.
        out.write("clip bytes".getBytes("UTF-8"));
        out.close();
        String token = api.getUploadToken().toBlocking().first().getData();
        // MediaUploader returns the URL the server serves the clip from, and the random name keeps
        // uploads from colliding.
        String videoUrl = MediaUploader.put(token, clip.getPath(), UUID.randomUUID() + ".mp4");
        return new String[]{publish(videoUrl, ""), videoUrl};
    }

    private String publish(String videoUrl, String outUrl) {
        // The returned data is the new post's topic id; outUrl carries an external link for
        // linked-video posts and is empty for uploaded ones.
        return api.submitCircleForm(me.getUid(), me.getToken(), "3", "", "", videoUrl, "10", "", "", "视频", "视频",
                "", outUrl, "").toBlocking().first().getData();
    }

    /** Opens the player with the extras DetailAvtivity gives it. */
    private void open(String modId, String topicId, String mediaUrl, String isTread, String outUrl, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("mod_id", modId).putExtra("tag_id", topicId).putExtra("to_uid", me.getUid())
                .putExtra("media_url", mediaUrl).putExtra("media_title", "视频").putExtra("media_image", "")
                .putExtra("isLike", "0").putExtra("likeCount", "0").putExtra("isTread", isTread)
                .putExtra("out_url", outUrl).putExtra("type", type);
        // setup() takes the activity through resume, so its views exist on return.
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        activity = controller.get();
    }

    private IDanmakuView danmakuView() {
        return (IDanmakuView) activity.findViewById(R.id.sv_danmaku);
    }

    /** The danmakus on the stand-in danmaku view, which keeps them in a private list. */
    @SuppressWarnings("unchecked")
    private List<BaseDanmaku> danmakus() throws Exception {
        return (List<BaseDanmaku>) field(DanmakuView.class, danmakuView(), "danmakus");
    }

    /** The stand-in player IjkVideoView made for the last video, or null. */
    private IjkMediaPlayer player() throws Exception {
        return (IjkMediaPlayer) field(IjkVideoView.class, activity.findViewById(R.id.surface_view), "mediaPlayer");
    }

    private static Object field(Class<?> type, Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared by the given class, not inherited ones, so
        // callers name the class that declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons compare
        // against R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsThePostsVideoWithItsDanmakusAndTheControlsWork() throws Exception {
        final String[] post = videoPost();
        // Stored at video time 2000, which must reach the overlay as a danmaku at 2000 ms.
        api.postDanmaku(me.getUid(), me.getToken(), "前方高能", post[0], "2000").toBlocking().first();
        open("9", post[0], post[1], "0", "", 2);
        // The danmaku list loads asynchronously, and one item on the overlay means it has arrived.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return danmakus().size() == 1;
            }
        });
        assertEquals(post[1], player().getDataSource());
        assertTrue(player().isPlaying());
        // The loading indicator is gone once playback has started.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals("前方高能", danmakus().get(0).text.toString());
        assertEquals(2000, danmakus().get(0).getTime());
        // the danmakus run with the first play, before the controller is touched
        assertFalse(danmakuView().isPaused());

        // the controller's play button pauses and plays the video with its danmakus
        activity.findViewById(R.id.mc_pause).performClick();
        // Pausing the video pauses the overlay too, and playing again resumes both.
        assertFalse(player().isPlaying());
        assertTrue(danmakuView().isPaused());
        activity.findViewById(R.id.mc_pause).performClick();
        assertTrue(player().isPlaying());
        assertFalse(danmakuView().isPaused());

        activity.findViewById(R.id.ib_danmu_switch).performClick();
        // The switch hides the overlay, swaps to the hidden icon and shows a toast; a second tap
        // restores all three.
        assertFalse(danmakuView().isShown());
        assertEquals(R.drawable.ic_video_danmuhide, icon(R.id.ib_danmu_switch));
        assertEquals(activity.getString(R.string.danmu_is_close), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ib_danmu_switch).performClick();
        assertTrue(danmakuView().isShown());
        assertEquals(R.drawable.ic_video_danmushow, icon(R.id.ib_danmu_switch));
        assertEquals(activity.getString(R.string.danmu_is_opne), ShadowToast.getTextOfLatestToast());

        // full screen: landscape, then back rotates to portrait before it closes the page
        activity.findViewById(R.id.ib_screen_change).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_video_screenchange_big, icon(R.id.ib_screen_change));
        // Robolectric does not rotate the device by itself, so the test applies landscape
        // qualifiers and a configuration change, as the system would after the request.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.findViewById(R.id.ib_video_back).performClick();
        // The first back in landscape only asks for portrait; the page stays open until back is
        // pressed again in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ib_video_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOpenedInLandscapeTurnsToPortrait() throws Exception {
        String[] post = videoPost();
        // The activity is created with landscape resources and then rotated to portrait;
        // afterwards its surface view must still have layout params.
        RuntimeEnvironment.setQualifiers("+land");
        open("9", post[0], post[1], "0", "", 2);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertNotNull(activity.findViewById(R.id.surface_view).getLayoutParams());
    }

    @Test
    public void aLinkedVideoPlaysWhatTheVideoSourceChainResolvesOnTheServer() throws Exception {
        // a link whose post has a video the server serves plays that video
        String served = videoPost()[1];
        // A random link gives the server a pairing of post and link that no other test uses.
        String link = "http://www.miaopai.com/show/" + UUID.randomUUID() + ".htm";
        String topic = publish(served, link);
        // Mod 7 with type 1 opens the post as a linked video, so the player plays whatever the
        // server resolves for the link rather than the link itself.
        open("7", topic, link, "0", link, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The player exists only after resolution, so the wait covers both the null case
                // and the not-yet-playing case.
                return player() != null && player().isPlaying();
            }
        });
        assertEquals(served, player().getDataSource());

        // a link the server has no video for plays its placeholder: nothing is fetched from outside
        final String other = "http://www.bilibili.com/video/" + UUID.randomUUID();
        // This post has no uploaded video, so the server has nothing to resolve the link to.
        topic = publish("", other);
        open("7", topic, other, "0", other, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return player() != null && player().isPlaying();
            }
        });
        String placeholder = ApiClient.getBaseUrl() + "files/placeholder.mp4";
        assertEquals(placeholder, player().getDataSource());
        // The two server calls show where the placeholders come from: resolving the video gives
        // the placeholder video, and parsing the link gives the placeholder page.
        assertEquals(placeholder, api.resolveVideoUrl(topic, other, null).toBlocking().first().getData().getUrl());
        assertEquals(ApiClient.getBaseUrl() + "files/placeholder.html",
                api.parseUrl(other).toBlocking().first().getData().getUrl());
    }

    @Test
    public void sendsADanmakuAtTheCurrentPositionAndRefusesAnEmptyOne() throws Exception {
        final String[] post = videoPost();
        // While logged out, the send button opens the login screen instead of the send dialog.
        UserSession.clearSession();
        open("9", post[0], post[1], "0", "", 2);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tv_send_danmu).performClick();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        UserSession.saveUser(me);
        // Three seconds of looper time advance the player's position, and the overlay's clock must
        // match it exactly.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        long position = player().getCurrentPosition();
        assertTrue(position >= 3000);
        assertEquals(position, danmakuView().getCurrentTime());
        activity.findViewById(R.id.tv_send_danmu).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(SendDanmakuActivity.class.getName(), started.intent.getComponent().getClassName());

        SendDanmakuActivity dialog = Robolectric.buildActivity(SendDanmakuActivity.class, started.intent).setup().get();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("   ");
        // Whitespace alone counts as empty, so the dialog shows a toast and stays open.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("这操作太秀了");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // Delivering the dialog's result as the system would is what makes the activity post the
        // danmaku.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return danmakus().size() == 1;
            }
        });
        assertEquals("这操作太秀了", danmakus().get(0).text.toString());
        // The copy on screen is a live danmaku placed 500 ms after the player's current position,
        // so a position of 3000 puts it at 3500, while the server stores the position captured
        // when it was sent.
        assertTrue(danmakus().get(0).isLive);
        assertEquals(player().getCurrentPosition() + 500, danmakus().get(0).getTime());
        List<DanmakuEntity> stored = api.getDanmakuList(post[0], me.getUid()).toBlocking().first().getData();
        assertEquals(1, stored.size());
        assertEquals("这操作太秀了", stored.get(0).getContent());
        assertEquals(String.valueOf(position), stored.get(0).getVideo_time());
    }

    @Test
    public void withoutTheDanmakuListASentDanmakuShowsAndTheVideoPlaysAgainAtItsEnd() throws Exception {
        String[] post = videoPost();
        // The danmaku list call fails for this test; the finally block restores the API with
        // useApi(null) even if an assertion fails.
        failCalls("danmaku/list");
        try {
            open("9", post[0], post[1], "0", "", 2);
            // Feeds a sent danmaku straight into the result handler, with request code 100 and a
            // content extra, skipping the dialog.
            activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("content", "沙发"));
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return danmakus().size() == 1;
                }
            });
            // Idling for the clip's full duration takes the player to its end, and it must be
            // playing again afterwards.
            ShadowLooper.idleMainLooper(IjkMediaPlayer.DURATION, TimeUnit.MILLISECONDS);
            assertTrue(player().isPlaying());
            assertEquals("沙发", danmakus().get(0).text.toString());
        } finally {
            useApi(null);
        }
    }

    @Test
    public void aDanmakuIsLikedOnceOnTheServerAndOnScreen() throws Exception {
        final String[] post = videoPost();
        final String id = api.postDanmaku(me.getUid(), me.getToken(), "666", post[0], "1000").toBlocking().first().getData();
        open("9", post[0], post[1], "0", "", 2);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return danmakus().size() == 1;
            }
        });
        // The overlay keeps its click listener in a private field, and calling it directly acts as
        // a tap on the danmaku.
        IDanmakuView.OnDanmakuClickListener listener = (IDanmakuView.OnDanmakuClickListener)
                field(DanmakuView.class, danmakuView(), "onDanmakuClickListener");
        listener.onDanmakuClick(danmakus().get(0));
        // ClickThrottle lets a tap through only 800 ms after the last tap anywhere in the app
        Thread.sleep(800);
        // Tapping a danmaku opens its info panel with its text and a like count of 0.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.danmu_info).getVisibility());
        assertEquals("666", text(R.id.danmu_text));
        assertEquals("0", text(R.id.danmu_likenum));

        activity.findViewById(R.id.danmu_likenum).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The like count updates asynchronously.
                return "1".equals(text(R.id.danmu_likenum));
            }
        });
        // A second tap 200 ms later leaves the count at 1, both on screen and on the server.
        activity.findViewById(R.id.danmu_likenum).performClick();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("1", text(R.id.danmu_likenum));
        DanmakuEntity stored = api.getDanmakuList(post[0], me.getUid()).toBlocking().first().getData().get(0);
        assertEquals(id, stored.getId());
        assertEquals("1", stored.getLikes_num());
        assertEquals("1", stored.getStatus());
    }

    @Test
    public void likingTheVideoChangesTheServerTheScreenAndTheLists() throws Exception {
        final String[] post = videoPost();
        // Collects LikeStatusEvent posts, each carrying the topic id, the liked flag and the
        // count.
        final List<LikeStatusEvent> events = new ArrayList<>();
        Object list = new Object() {
            @Subscribe
            public void onLike(LikeStatusEvent event) {
                events.add(event);
            }
        };
        EventBus.getInstance().register(list);
        try {
            open("9", post[0], post[1], "0", "", 2);
            activity.findViewById(R.id.ib_like).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.size() == 1;
                }
            });
            assertEquals(post[0], events.get(0).topicId);
            // A like on a fresh post gives a liked flag of 1 and a count of 1 in the event, the
            // counter, the icon and the server detail.
            assertEquals("1", events.get(0).isLikes);
            assertEquals("1", events.get(0).likesCount);
            assertEquals("1", text(R.id.tv_like_count));
            assertEquals(R.drawable.ic_video_danmulike, icon(R.id.ib_like));
            CircleListEntity detail = api.getCircleDetail(me.getUid(), "9", post[0]).toBlocking().first().getData();
            assertEquals("1", detail.getLikes_count());
            assertEquals("1", detail.getIs_likes());

            // a second tap takes the like back
            activity.findViewById(R.id.ib_like).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.size() == 2;
                }
            });
            // Taking the like back posts a second event with flag 0 and returns the count to 0
            // everywhere.
            assertEquals("0", events.get(1).isLikes);
            assertEquals("0", text(R.id.tv_like_count));
            assertEquals(R.drawable.ic_video_danmudislike, icon(R.id.ib_like));
            assertEquals("0", api.getCircleDetail(me.getUid(), "9", post[0]).toBlocking().first().getData().getLikes_count());

            // a post the viewer has trodden on cannot be liked
            open("9", post[0], post[1], "1", "", 2);
            // With isTread set to 1, the like is refused on the device with a toast.
            activity.findViewById(R.id.ib_like).performClick();
            assertEquals("内容已被点踩", ShadowToast.getTextOfLatestToast());
            // The sleep and the idle give any stray request time to post an event, and the event
            // count must still be 2.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertEquals(2, events.size());
        } finally {
            // Unregistered in finally so that a failed assertion does not leave the subscriber
            // registered.
            EventBus.getInstance().unregister(list);
        }
    }
}
