/*
 * Drives the app's post and comment screens under Robolectric against a backend reached through
 * Backend's static helpers, and checks both what the screens show and what the server returns
 * afterwards. Most tests create users and posts with server calls, log one user in through
 * UserSession, and open screens with open() so that tearDown can destroy them. They then tap views
 * and use Backend.waitUntil to wait for the asynchronous result. Private helpers read posts and
 * comments back from the server, or find rows, dialogs and adapters on the screens. The voice
 * tests pause the choreographer while a recording runs and step the main looper in small time
 * slices.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.comment;
import static com.lanvoro.androidaaa.Backend.detailOnServer;
import static com.lanvoro.androidaaa.Backend.groupName;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.layout;
import static com.lanvoro.androidaaa.Backend.listOf;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.newestList;
import static com.lanvoro.androidaaa.Backend.publish;
import static com.lanvoro.androidaaa.Backend.row;
import static com.lanvoro.androidaaa.Backend.rowShows;
import static com.lanvoro.androidaaa.Backend.rowView;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.waitForRow;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.LikeUserEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.audio.AudioRecorder;
import com.lanvoro.androidaaa.ui.dialog.DeleteDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;
import com.lanvoro.androidaaa.ui.fragment.CircleListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Post actions and comments (jobs J22–J26, J28–J34) against the replacement server: the item
 * menu and the detail page's actions, voice playback, a link post's page, commenting with text,
 * images or a voice clip, replies, comment likes and deletes, the reply list and the likers;
 * then the refusals these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    /** The seed group the posts go to. */
    private static final String GROUP = "3";

    /** Every screen a test opens, destroyed afterwards so none stays on the bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before every test: Backend is started first, so each test's user and post calls have a
     * server to reach.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Marks external storage as mounted for every test, so the recorder and the picture helper
        // have storage to use; withoutExternalStorageNoClipIsRecorded sets it back to unmounted
        // inside its own body.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Screens are torn down in the order they were opened, and the session is cleared, so the next
     * test starts with no screen alive and no user logged in.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Runs the rest of the lifecycle on a controller that setup() left resumed, ending in
            // destroy.
            controller.pause().stop().destroy();
        }
        // The tests log a user in with UserSession.saveUser, so without this the next test would
        // start out as that user.
        UserSession.clearSession();
    }

    // ---- jobs ----

    @Test
    public void j22_favoriteFromTheMenuAndUnfavoriteFromTheDetail() throws Exception {
        // The author publishes and the reader is the one logged in, so the favorite belongs to the
        // reader and detailOnServer is asked as the reader.
        UserEntity author = newUser();
        UserEntity reader = newUser();
        // The author's uid makes the text unique, since rowView finds a row by its text and the
        // same group receives posts from the other tests.
        String content = "收藏这条 " + author.getUid();
        String id = publish(author, content);
        UserSession.saveUser(reader);

        CircleListFragment list = newestList(openGroup());
        // The row entity is kept so the test can check, at the end, that this same object follows
        // changes made on other screens.
        CircleListEntity row = waitForRow(list, id);
        ItemOperateDialogFragment menu = openMenu(list.getActivity(), rowView(list, content, R.id.iv_more));
        assertEquals("收藏", text(menu.getView().findViewById(R.id.btn_favorite)));
        menu.getView().findViewById(R.id.btn_favorite).performClick();
        waitForToast("收藏成功");
        // The list's own row object is changed in place, not only the server's copy.
        assertEquals("1", row.getIs_collection());
        assertEquals("1", detailOnServer(id, reader).get("is_collection").getAsString());

        // The detail loads the post afresh, so its menu label must reflect the favorite saved on
        // the server.
        DetailAvtivity detail = openDetail("20", id);
        waitForText(detail, R.id.tv_content, content);
        // On the detail page, ll_right is the button that opens the same item menu.
        menu = openMenu(detail, detail.findViewById(R.id.ll_right));
        assertEquals("取消收藏", text(menu.getView().findViewById(R.id.btn_favorite)));
        menu.getView().findViewById(R.id.btn_favorite).performClick();
        waitForToast("收藏取消");
        assertEquals("0", detailOnServer(id, reader).get("is_collection").getAsString());
        // The unfavorite was made on the detail page, yet the row object taken from the list
        // earlier now reads "0", so the list's data follows the change made on the detail.
        assertEquals("0", row.getIs_collection());
    }

    @Test
    public void j23_copyAPostsText() throws Exception {
        UserEntity author = newUser();
        String content = "复制这条 " + author.getUid();
        publish(author, content);
        // Here the author is logged in as the reader of their own post.
        UserSession.saveUser(author);

        CircleListFragment list = newestList(openGroup());
        // Passes null where the other tests pass the post's id; rowView then finds the row by its
        // text.
        waitForRow(list, null);
        ItemOperateDialogFragment menu = openMenu(list.getActivity(), rowView(list, content, R.id.iv_more));
        menu.getView().findViewById(R.id.btn_copy).performClick();
        // The clipboard is read from the application context, so the copy is checked system-wide,
        // not just on the activity.
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getText().toString());
        // Read at once with no wait: the copy's toast is shown within the click itself.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j24_shareFromARowTheMenuAndTheDetail() throws Exception {
        UserEntity author = newUser();
        String content = "分享这条 " + author.getUid();
        final String id = publish(author, content);
        UserSession.saveUser(author);

        CircleListFragment list = newestList(openGroup());
        // The row is kept so its share_count can be checked after shares made from three places.
        CircleListEntity row = waitForRow(list, id);
        // First share, from the row's own button: the count shown goes from 0 to "1".
        rowView(list, content, R.id.ll_share).performClick();
        Backend.waitUntil(rowShows(list, content, R.id.tv_share_count, "1"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ItemOperateDialogFragment menu = openMenu(list.getActivity(), rowView(list, content, R.id.iv_more));
        // Second share, from the menu: it updates the same row's count, to "2".
        menu.getView().findViewById(R.id.btn_share).performClick();
        Backend.waitUntil(rowShows(list, content, R.id.tv_share_count, "2"));

        DetailAvtivity detail = openDetail("20", id);
        // The detail reads the count from the server, so it starts at the "2" already reached in
        // the list.
        waitForText(detail, R.id.tv_share_count, "2");
        header(detail).findViewById(R.id.ll_share).performClick();
        // Third share, from the detail header: the header shows "3".
        waitForText(detail, R.id.tv_share_count, "3");
        assertEquals("3", detailOnServer(id, author).get("share_count").getAsString());
        // The row object from the list also reads "3", so it follows the share made on the detail
        // page.
        assertEquals("3", row.getShare_count());
    }

    @Test
    public void j25_deleteMyPostFromItsMenuAndFromTheDetail() throws Exception {
        UserEntity author = newUser();
        String first = "删除这条 " + author.getUid();
        String second = "再删这条 " + author.getUid();
        // Two posts: the first is deleted from the list's menu, the second from the detail page.
        final String firstId = publish(author, first);
        final String secondId = publish(author, second);
        UserSession.saveUser(author);

        final CircleListFragment list = newestList(openGroup());
        waitForRow(list, firstId);
        ItemOperateDialogFragment menu = openMenu(list.getActivity(), rowView(list, first, R.id.iv_more));
        // On the user's own post the menu offers delete and hides the author entry;
        // theDeleteEntryIsHiddenOnOthersPosts checks the reverse.
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.btn_author).getVisibility());
        menu.getView().findViewById(R.id.btn_delete).performClick();
        // The row vanishes asynchronously, after the server answers, so the test polls the list
        // data until the id is gone.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !listed(list, firstId);
            }
        });
        assertFalse(onServer(firstId));

        final DetailAvtivity detail = openDetail("20", secondId);
        waitForText(detail, R.id.tv_content, second);
        openMenu(detail, detail.findViewById(R.id.ll_right)).getView().findViewById(R.id.btn_delete).performClick();
        waitForToast("删除成功");
        // A delete from the detail closes the page.
        assertTrue(detail.isFinishing());
        assertFalse(onServer(secondId));
        // The list, still open underneath, has dropped the second post as well, even though that
        // delete came from another screen.
        assertFalse(listed(list, secondId));
    }

    @Test
    public void j26_playAVoicePostAndAVoiceComment() throws Exception {
        UserEntity author = newUser();
        // Clip URLs sit under the API's base URL and include the uid, so each test run gets its
        // own names.
        String postClip = ApiClient.getBaseUrl() + "files/post-" + author.getUid() + ".amr";
        String commentClip = ApiClient.getBaseUrl() + "files/comment-" + author.getUid() + ".amr";
        // Published through the raw API call so that the voice fields can be set; the call returns
        // the new post's id.
        String id = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "2",
                "group_id", GROUP, "content", "听这条", "voice_url", postClip, "voice_time", "5").getAsString();
        // Adds a top-level comment with its own clip, under mod_id "12", which is also the mod_id
        // the detail is opened with below.
        call("api/comment/add", "uid", author.getUid(), "token", author.getToken(), "mod_id", "12",
                "topic_id", id, "content", "也听这条", "audio", commentClip, "audio_second", "4");
        // Registers each clip with the shadow player: 5000 ms for the post and 4000 ms for the
        // comment, each with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(postClip), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(commentClip), new ShadowMediaPlayer.MediaInfo(4000, 0));
        UserSession.saveUser(author);

        DetailAvtivity detail = openDetail("12", id);
        waitForText(detail, R.id.tv_content, "听这条");
        waitForComments(detail, 1);
        // The tap starts the post's clip; idle() then runs the work it posted to the main looper
        // before the player is checked.
        header(detail).findViewById(R.id.ll_voice_info).performClick();
        idle();
        assertPlaying(postClip);
        // The post header's voice bar animates while its clip plays.
        assertTrue(animating(header(detail)));

        // Tapping the comment's clip moves the one shared player to that source; the header's bar
        // stops and the comment's bar starts.
        commentRow(detail, 0).findViewById(R.id.ll_voice_info).performClick();
        idle();
        assertPlaying(commentClip);
        assertFalse(animating(header(detail)));
        assertTrue(animating(commentRow(detail, 0)));

        // the comment's clip plays to its end, and its bar comes to rest
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time is more than the comment clip's 4000 ms, so playback has
        // completed by this point.
        assertFalse(player().isPlaying());
        assertFalse(animating(commentRow(detail, 0)));
    }

    @Test
    public void aVoiceClipThatFailsToPrepareLeavesTheListsVoiceTapsWorking() throws Exception {
        UserEntity author = newUser();
        // The two names are replaced below by full URLs: index 0 holds the bad clip and index 1
        // the good one.
        String[] clips = {"bad", "good"};
        for (int i = 0; i < 2; i++) {
            clips[i] = ApiClient.getBaseUrl() + "files/" + clips[i] + "-" + author.getUid() + ".amr";
            call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "2",
                    "group_id", GROUP, "content", clips[i], "voice_url", clips[i], "voice_time", "5");
            // The preparation delay is i - 1, so the bad clip (i = 0) is given -1 and the good
            // clip (i = 1) is given 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clips[i]), new ShadowMediaPlayer.MediaInfo(5000, i - 1));
        }
        // No user is logged in here; the list is loaded as a guest.
        CircleListFragment list = newestList(openGroup());
        waitForRow(list, null);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) listOf(list).getAdapter();
        // A new view with the voice id is all that onChildClick needs to route a tap to voice
        // playback, so the test calls the fragment's handler directly with an adapter position.
        View voice = new View(list.getActivity());
        voice.setId(R.id.ll_voice_info);
        // the newest list: the good clip's post, then the bad one's
        list.onChildClick(adapter, voice, 1);
        // Fires the player's error listener while it is still on the bad clip.
        shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        list.onChildClick(adapter, voice, 0);
        idle();
        // After the error, a tap on the other row still plays its clip through the same player.
        assertPlaying(clips[1]);
    }

    @Test
    public void j28_openALinkPostsPage() throws Exception {
        UserEntity author = newUser();
        // The page URL is published as the post's out_url and is expected back as the URL the web
        // view loads.
        String page = ApiClient.getBaseUrl() + "files/page-" + author.getUid() + ".html";
        String id = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "4",
                "group_id", GROUP, "content", "好文推荐", "out_url", page).getAsString();

        DetailAvtivity detail = openDetail("20", id);
        final View link = header(detail).findViewById(R.id.ll_weblink);
        // The header and its link view are filled in only once the detail has loaded, so the test
        // waits for the view to be shown.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return link.isShown();
            }
        });
        link.performClick();
        // Taking the intent the detail started lets the test check its target and extras, then
        // open the screen with that same intent.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("好文推荐", started.getStringExtra("name"));

        HtmlActivity html = open(HtmlActivity.class, started);
        // The web view is the first child of ll_webview, so the layout itself holds no WebView.
        WebView web = (WebView) ((LinearLayout) html.findViewById(R.id.ll_webview)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j29_commentWithThreeImagesAndWithAVoiceClip() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String id = publish(author, "求评论 " + author.getUid());
        UserSession.saveUser(reader);

        final DetailAvtivity detail = openDetail("20", id);
        // A count of 0 also waits for the empty view to be visible, so the detail is known to have
        // loaded before typing starts.
        waitForComments(detail, 0);
        View box = detail.findViewById(R.id.fragment_comment);
        ((EditText) box.findViewById(R.id.et_comment)).setText("三张图");
        box.findViewById(R.id.iv_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        // With no image attached yet, the picker is asked for up to 3 pictures.
        assertEquals(3, picker.intent.getIntExtra("MaxSelectNum", 0));
        ArrayList<String> picked = new ArrayList<>();
        // Three files are made now, but the first result returns only two of them.
        for (int i = 0; i < 3; i++) {
            picked.add(picture("comment-" + reader.getUid() + "-" + i + ".png"));
        }
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(picked.subList(0, 2))));
        RecyclerView images = (RecyclerView) box.findViewById(R.id.rv_images);
        // After two images, position 2 holds the add tile; its ViewHolder is kept so it can be
        // rebound below.
        RecyclerView.ViewHolder tile = images.getChildViewHolder(row(images, 2));
        tile.itemView.findViewById(R.id.iv_photo).performClick();
        picker = shadowOf(detail).getNextStartedActivityForResult();
        // The add tile opens a picker limited to the remainder: 3 minus 2 attached gives 1.
        assertEquals(1, picker.intent.getIntExtra("MaxSelectNum", 0));
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(picked.subList(2, 3))));
        // three images and no add tile: the last image, in the add tile's recycled cell, opens no picker
        ((BaseRecycleAdapter) images.getAdapter()).bindViewHolder(tile, 2);
        tile.itemView.findViewById(R.id.iv_photo).performClick();
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        box.findViewById(R.id.btn_send).performClick();
        // The new comment and the header's count arrive after the upload, so both are waited for.
        waitForComments(detail, 1);
        waitForText(detail, R.id.tv_comment_count, "1");
        // A sent comment empties the text box.
        assertEquals("", text(box.findViewById(R.id.et_comment)));
        // The server lists newest first, so index 0 is the comment just sent.
        JsonObject withImages = commentsOnServer(id, reader).get(0).getAsJsonObject();
        assertEquals("三张图", withImages.get("content").getAsString());
        // The images come back as one comma-separated string, one URL per picture.
        String[] urls = withImages.get("comment_img").getAsString().split(",");
        assertEquals(3, urls.length);
        // An HTTP 200 for the last URL shows that the third upload can be fetched from the server.
        assertEquals(200, ((HttpURLConnection) new URL(urls[2]).openConnection()).getResponseCode());

        ((EditText) box.findViewById(R.id.et_comment)).setText("一段语音");
        // Opens the record panel that record() needs before it presses the record button.
        box.findViewById(R.id.iv_voice).performClick();
        record(box, 4);
        box.findViewById(R.id.btn_send).performClick();
        waitForComments(detail, 2);
        waitForText(detail, R.id.tv_comment_count, "2");
        // Again newest first: the voice comment now comes before the image comment.
        JsonObject withVoice = commentsOnServer(id, reader).get(0).getAsJsonObject();
        assertEquals("一段语音", withVoice.get("content").getAsString());
        // The server stores the 4 seconds that record() let the panel count to.
        assertEquals("4", withVoice.get("comment_voice_time").getAsString());
        assertEquals(200, ((HttpURLConnection) new URL(withVoice.get("comment_voice").getAsString())
                .openConnection()).getResponseCode());
    }

    @Test
    public void j30_replyToAComment() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String id = publish(author, "回复我 " + author.getUid());
        // The author comments on their own post, and the reader then replies to that comment.
        String commentId = comment(author, id, "楼主自评");
        UserSession.saveUser(reader);

        final DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 1);
        // Tapping a comment row makes it the reply target; the box's hint names the comment's
        // author.
        commentRow(detail, 0).performClick();
        EditText edit = (EditText) detail.findViewById(R.id.fragment_comment).findViewById(R.id.et_comment);
        assertEquals("@" + author.getNick_name(), edit.getHint().toString());
        edit.setText("说得对");
        detail.findViewById(R.id.fragment_comment).findViewById(R.id.btn_send).performClick();
        // The reply appears under the comment as a child, not as a new top-level comment, so the
        // test waits on the child list.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<CommentEntity> child = comments(detail).get(0).getChild();
                return child != null && child.size() == 1;
            }
        });
        CommentEntity reply = comments(detail).get(0).getChild().get(0);
        assertEquals("说得对", reply.getContent());
        assertEquals(author.getNick_name(), reply.getTo_nick_name());
        // The server's reply thread for the comment holds just the reader's reply.
        JsonArray thread = call("api/comment/replies", "comment_id", commentId).getAsJsonArray();
        assertEquals(1, thread.size());
        assertEquals(reader.getUid(), thread.get(0).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void j31_likeACommentInTheDetailOnAFeedRowAndInTheReplyList() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String content = "评论点赞 " + author.getUid();
        String id = publish(author, content);
        String commentId = comment(author, id, "赞我");
        // A reply to the comment, liked later from the reply list.
        String replyId = reply(author, id, commentId, "也赞我");
        UserSession.saveUser(reader);

        final DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 1);
        // Two quick taps on the detail's comment like: only the first is handled, and it opens no
        // login screen.
        twice(commentRow(detail, 0).findViewById(R.id.ll_comment_like), detail);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(comments(detail).get(0).getComment_like_count());
            }
        });
        // The server counts one like, so the dropped second tap sent nothing.
        assertEquals("1", commentOnServer(id, commentId, reader).get("comment_like_count").getAsString());

        // Sends status "0" for the reader's like on the comment straight to the API, so that the
        // feed tap below has a like to add; the count it reaches is again "1".
        call("api/like/toggle", "uid", reader.getUid(), "target_id", commentId, "type", "1", "status", "0");
        final CircleListFragment list = newestList(openGroup());
        final CircleListEntity row = waitForRow(list, id);
        // The feed row shows the post's first comment with its own like button; throttled() waits
        // out the handler's 800 ms window first.
        throttled(firstCommentOf(list, content).findViewById(R.id.ll_comment_up));
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(row.getComments().get(0).getComment_like_count());
            }
        });
        // comment_is_like is read as the reader, since commentsOnServer passes the viewer's uid.
        assertEquals("1", commentOnServer(id, commentId, reader).get("comment_is_like").getAsString());
        // liked once: another tap there raises nothing
        throttled(firstCommentOf(list, content).findViewById(R.id.ll_comment_up));
        idle();
        assertEquals("1", row.getComments().get(0).getComment_like_count());
        assertEquals("1", commentOnServer(id, commentId, reader).get("comment_like_count").getAsString());

        // The reply list is opened from a tap on the reply under the detail's first comment, as a
        // user would open it.
        final CommentListActivity replies = openReplies(detail);
        // Two rows: the comment itself first, then its one reply.
        waitForRows(replies, 2);
        // Row 1 is the reply; in the reply list, its like is taken on the tv_comment_count view.
        twice(listRow(replies, 1).findViewById(R.id.tv_comment_count), replies);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((CommentEntity) adapter(replies).getData().get(1)).getComment_like_count());
            }
        });
        // Asked as the reader, the thread's first entry is the reply and carries the one like.
        JsonObject onServer = call("api/comment/replies", "comment_id", commentId, "uid", reader.getUid())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(replyId, onServer.get("id").getAsString());
        assertEquals("1", onServer.get("comment_like_count").getAsString());
    }

    @Test
    public void j32_deleteMyCommentWithALongPress() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String id = publish(author, "删评论 " + author.getUid());
        comment(author, id, "别人的");
        // The reader's comment is made last, so it comes first in the newest-first list.
        final String mine = comment(reader, id, "我的");
        UserSession.saveUser(reader);

        final DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 2);
        assertEquals(mine, comments(detail).get(0).getId());
        // A long press on one's own comment shows the delete dialog; idle() lets the dialog's
        // fragment attach.
        commentRow(detail, 0).performLongClick();
        idle();
        DeleteDialogFragment dialog = (DeleteDialogFragment) shownDialog(detail);
        dialog.getView().findViewById(R.id.btn_delete).performClick();
        // The row is removed only after the server answers, so the test polls the detail's comment
        // list.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments(detail).size() == 1;
            }
        });
        assertEquals("别人的", comments(detail).get(0).getContent());
        // The server keeps just the other user's comment.
        assertEquals(1, commentsOnServer(id, reader).size());
    }

    @Test
    public void j33_readAllRepliesToAComment() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String id = publish(author, "楼中楼 " + author.getUid());
        String commentId = comment(author, id, "主楼");
        // Four replies, one more than the three the detail shows under a comment.
        for (int i = 1; i <= 4; i++) {
            reply(reader, id, commentId, "第" + i + "楼");
        }
        UserSession.saveUser(reader);

        DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 1);
        // The detail shows 3 replies under the comment, one fewer than the 4 on the server.
        assertEquals(3, comments(detail).get(0).getChild().size());
        final CommentListActivity replies = openReplies(detail);
        // The reply list holds all of them: the comment plus 4 replies makes 5 rows.
        waitForRows(replies, 5);
        List<?> rows = adapter(replies).getData();
        assertEquals("主楼", ((CommentEntity) rows.get(0)).getContent());
        assertEquals("第4楼", ((CommentEntity) rows.get(4)).getContent());

        // after the screen was left and came back, its own reply box still reloads it
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // Pausing and resuming simulates leaving the screen and coming back; the box's send must
        // still reload this list.
        controller.pause().resume();
        View box = replies.findViewById(R.id.fragment_comment);
        ((EditText) box.findViewById(R.id.et_comment)).setText("第5楼");
        box.findViewById(R.id.btn_send).performClick();
        // The new reply is appended at the end, after the 5 existing rows, as position 5.
        waitForRows(replies, 6);
        assertEquals("第5楼", ((CommentEntity) adapter(replies).getData().get(5)).getContent());
    }

    @Test
    public void j34_seeWhoLikedAPost() throws Exception {
        UserEntity author = newUser();
        UserEntity first = newUser();
        UserEntity second = newUser();
        String id = publish(author, "谁赞了 " + author.getUid());
        for (UserEntity user : new UserEntity[]{first, second}) {
            // Each of the two users likes the post through the API, first before second.
            call("api/topic/like", "uid", user.getUid(), "mod_id", "20", "topic_id", id, "status", "1");
        }

        // The likers screen is opened straight from an intent carrying mod_id and topic_id.
        Intent intent = new Intent().putExtra("mod_id", "20").putExtra("topic_id", id);
        LikeListActivity likers = open(LikeListActivity.class, intent);
        waitForRows(likers, 2);
        List<?> rows = adapter(likers).getData();
        // The most recent liker comes first: second before first.
        assertEquals(second.getNick_name(), ((LikeUserEntity) rows.get(0)).getNick_name());
        assertEquals(first.getNick_name(), ((LikeUserEntity) rows.get(1)).getNick_name());
    }

    // ---- rules ----

    @Test
    public void theDeleteEntryIsHiddenOnOthersPosts() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String content = "不是我的 " + author.getUid();
        String id = publish(author, content);
        // The author's comment lets the reader long-press a comment that is not theirs.
        comment(author, id, "也不是我的");
        UserSession.saveUser(reader);

        CircleListFragment list = newestList(openGroup());
        waitForRow(list, id);
        View menu = openMenu(list.getActivity(), rowView(list, content, R.id.iv_more)).getView();
        // As the reader, the menu hides delete and shows the author entry, the reverse of j25.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_author).getVisibility());

        DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 1);
        // The detail's menu hides delete too; this menu is the dialog dismissed below.
        menu = openMenu(detail, detail.findViewById(R.id.ll_right)).getView();
        assertEquals(View.GONE, menu.findViewById(R.id.btn_delete).getVisibility());

        // a long press on someone else's comment offers no delete
        ((DialogFragment) shownDialog(detail)).dismiss();
        idle();
        commentRow(detail, 0).performLongClick();
        idle();
        // No dialog of any kind appears for someone else's comment.
        assertNull(shownDialog(detail));
    }

    @Test
    public void theLastImageIsRemovedAfterTheVoicePromptIsCancelled() throws Exception {
        UserEntity author = newUser();
        UserSession.saveUser(author);
        DetailAvtivity detail = openDetail("20", publish(author, "附件 " + author.getUid()));
        View box = detail.findViewById(R.id.fragment_comment);
        // One picture is attached before the voice button is touched.
        pickPicture(detail, box, "one-" + author.getUid() + ".png");
        // With a picture attached, the voice button shows a dialog in the activity; the test taps
        // its cancel button.
        box.findViewById(R.id.iv_voice).performClick();
        idle();
        shownDialog(detail).getView().findViewById(R.id.btn_cancel).performClick();
        RecyclerView images = (RecyclerView) box.findViewById(R.id.rv_images);
        // Removes the only image, leaving none.
        row(images, 0).findViewById(R.id.iv_remove).performClick();
        // With the last image gone, the image list is hidden.
        assertEquals(View.GONE, images.getVisibility());
    }

    @Test
    public void aCommentNeedsTextAndAFinishedClipOfThreeSeconds() throws Exception {
        UserEntity author = newUser();
        String id = publish(author, "规则 " + author.getUid());
        UserSession.saveUser(author);

        DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 0);
        View box = detail.findViewById(R.id.fragment_comment);
        View send = box.findViewById(R.id.btn_send);
        // A send with no text and nothing attached is refused with a toast.
        send.performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());

        // recording: under three seconds the clip cannot be stopped, and a send is refused
        box.findViewById(R.id.iv_voice).performClick();
        View recordButton = box.findViewById(R.id.iv_voice_record);
        // The choreographer is paused before recording starts; tick() then lets the ripple advance
        // as looper time passes.
        startRecording(recordButton);
        // Two seconds is below the three that the clip needs.
        tick(box, 2);
        // Pressing the button again to stop fails: a toast says it is too short.
        recordButton.performClick();
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // The recorder keeps going after the refused stop.
        assertTrue(AudioRecorder.getInstance().isRecording());
        ((EditText) box.findViewById(R.id.et_comment)).setText("录着呢");
        // Even with text typed, a send during recording is refused with the recording-in-progress
        // string.
        send.performClick();
        assertEquals(App.getInstance().getString(R.string.voice_is_recoding), ShadowToast.getTextOfLatestToast());
        idle();
        // idle() lets any posted work run, and the server still holds no comment.
        assertEquals(0, commentsOnServer(id, author).size());
    }

    @Test
    public void withoutExternalStorageNoClipIsRecorded() {
        // Overrides the mounted state that setUp set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // A fresh recorder is built rather than the shared instance, so the other tests' state has
        // no effect here.
        AudioRecorder recorder = new AudioRecorder();
        recorder.start();
        // With storage unmounted, start() leaves it not recording.
        assertFalse(recorder.isRecording());
    }

    @Test
    public void aCommentWithBothAPictureAndAClipIsNotSent() throws Exception {
        UserEntity author = newUser();
        String id = publish(author, "两种附件 " + author.getUid());
        UserSession.saveUser(author);

        DetailAvtivity detail = openDetail("20", id);
        waitForComments(detail, 0);
        View box = detail.findViewById(R.id.fragment_comment);
        ((EditText) box.findViewById(R.id.et_comment)).setText("两种附件");
        // the record panel stays open while a picture is picked
        box.findViewById(R.id.iv_voice).performClick();
        pickPicture(detail, box, "both-" + author.getUid() + ".png");
        // Three seconds is the shortest clip that can be stopped, so both attachments are
        // complete.
        record(box, 3);
        box.findViewById(R.id.btn_send).performClick();
        idle();
        // With a picture and a clip both attached, nothing reaches the server.
        assertEquals(0, commentsOnServer(id, author).size());
    }

    // ---- helpers: server ----

    private static String reply(UserEntity user, String topicId, String commentId, String content) throws Exception {
        // Adding a comment with a comment_id makes it a reply to that comment; the call returns
        // the new id.
        return call("api/comment/add", "uid", user.getUid(), "token", user.getToken(), "mod_id", "20",
                "topic_id", topicId, "comment_id", commentId, "content", content).getAsString();
    }

    private static boolean onServer(String topicId) throws Exception {
        // A deleted post comes back as JSON null from the detail call.
        return !call("api/topic/detail", "topic_id", topicId).isJsonNull();
    }

    /** The post's top-level comments, newest first. */
    private static JsonArray commentsOnServer(String topicId, UserEntity viewer) throws Exception {
        // Passing the viewer's uid matters for per-viewer fields such as comment_is_like.
        return call("api/comment/list", "uid", viewer.getUid(), "topic_id", topicId).getAsJsonObject()
                .get("list").getAsJsonArray();
    }

    private static JsonObject commentOnServer(String topicId, String commentId, UserEntity viewer) throws Exception {
        // Looks only through the top-level list, so a reply id is never found here.
        for (JsonElement each : commentsOnServer(topicId, viewer)) {
            if (commentId.equals(each.getAsJsonObject().get("id").getAsString())) {
                return each.getAsJsonObject();
            }
        }
        // A missing id fails the test with that id in the message.
        throw new AssertionError("no comment " + commentId);
    }

    /** Taps the comment box's picture button and picks this one picture. */
    private static void pickPicture(Activity detail, View box, String name) throws Exception {
        // The tap starts the picker activity; its intent is taken below to answer it.
        box.findViewById(R.id.iv_picture).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(name));
        // Answers the picker just started, returning the one path under the outputList extra.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
    }

    /** A small image file in the device's Pictures folder, as the image selector lists them. */
    private static String picture(String name) throws Exception {
        // Created under the public Pictures directory of the shadowed external storage that setUp
        // mounted.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist yet, so it is created first.
        dir.mkdirs();
        File file = new File(dir, name);
        OutputStream out = new FileOutputStream(file);
        // Writes a short fixed sequence of bytes; the file needs only to exist and have content.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4});
        out.close();
        // The absolute path is what the picker's outputList extra carries.
        return file.getAbsolutePath();
    }

    // ---- helpers: screens ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // recorded so tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the detail page as the feed rows do. */
    private DetailAvtivity openDetail(String modId, String tagId) {
        // The detail takes mod_id and tag_id as extras; the post id goes in tag_id.
        return open(DetailAvtivity.class, new Intent().putExtra("mod_id", modId).putExtra("tag_id", tagId));
    }

    /** Opens the group page as the post's group label does. */
    private CircleMainActivity openGroup() throws Exception {
        // The group's name is fetched from the server, so the extras match those the app passes.
        String name = groupName(GROUP);
        return open(CircleMainActivity.class, new Intent().putExtra("group_id", GROUP).putExtra("group_name", name));
    }

    /** Opens the reply list as a tap on a reply under the detail's first comment does. */
    private CommentListActivity openReplies(DetailAvtivity detail) {
        // The replies sit in a nested list that needs a layout pass before it has view holders.
        RecyclerView child = (RecyclerView) commentRow(detail, 0).findViewById(R.id.rv_child);
        layout(child);
        child.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        // The tap must have started the reply list; its intent is reused to open it.
        assertEquals(CommentListActivity.class.getName(), started.getComponent().getClassName());
        return open(CommentListActivity.class, started);
    }

    /** Clicks the button that opens the item menu and returns the menu. */
    private static ItemOperateDialogFragment openMenu(FragmentActivity activity, View button) {
        // idle() runs the fragment transaction, so that the menu's dialog is added before it is
        // looked up.
        button.performClick();
        idle();
        return (ItemOperateDialogFragment) shownDialog(activity);
    }

    /** The dialog fragment the activity shows, or null. */
    private static Fragment shownDialog(FragmentActivity activity) {
        // Goes through every fragment; the last added dialog in the list's order wins, and null
        // means none is showing.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                shown = fragment;
            }
        }
        return shown;
    }

    private static boolean listed(Fragment fragment, String topicId) {
        // Reads the fragment's list adapter data, not the views, so rows scrolled out of sight
        // still count.
        for (Object each : ((BaseRecycleAdapter) listOf(fragment).getAdapter()).getData()) {
            if (topicId.equals(((CircleListEntity) each).getTopic_id())) {
                return true;
            }
        }
        return false;
    }

    /** The first comment shown under the post's row. */
    private static View firstCommentOf(Fragment fragment, String title) {
        // rv_comment is looked up inside the row that holds this title.
        RecyclerView comments = (RecyclerView) rowView(fragment, title, R.id.rv_comment);
        // A layout pass creates the holders, so position 0 has a view.
        layout(comments);
        return comments.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The detail page's post header, the first row of its comment list. */
    private static View header(DetailAvtivity detail) {
        // The header is taken as the parent of the empty-comments view, which it contains.
        return (View) detail.findViewById(R.id.ll_comment_empty).getParent();
    }

    private static RecyclerView commentList(DetailAvtivity detail) {
        return (RecyclerView) detail.findViewById(R.id.rv_comment);
    }

    @SuppressWarnings("unchecked")
    private static List<CommentEntity> comments(DetailAvtivity detail) {
        // The adapter's data is raw-typed, hence the unchecked cast.
        return ((BaseRecycleAdapter) commentList(detail).getAdapter()).getData();
    }

    /** The laid-out row of the detail's n-th comment (below the post header). */
    private static View commentRow(DetailAvtivity detail, int n) {
        // Position 0 of the detail's list is the post header, so comment n sits at adapter
        // position n + 1.
        return row(commentList(detail), n + 1);
    }

    private static void waitForComments(final DetailAvtivity detail, final int count) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // For a count of 0, an empty list is not enough: the empty view must also be
                // visible, which tells a loaded post with no comments apart from one not loaded
                // yet.
                return comments(detail).size() == count
                        && (count > 0 || header(detail).findViewById(R.id.ll_comment_empty).getVisibility() == View.VISIBLE);
            }
        });
    }

    private static BaseRecycleAdapter adapter(Activity listScreen) {
        // The reply and likers screens both keep their list in rv_recycler_view.
        return (BaseRecycleAdapter) ((RecyclerView) listScreen.findViewById(R.id.rv_recycler_view)).getAdapter();
    }

    private static void waitForRows(final Activity listScreen, final int count) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so a later extra row would also keep it waiting.
                return adapter(listScreen).getData().size() == count;
            }
        });
    }

    private static View listRow(Activity listScreen, int position) {
        // row() is passed the plain adapter position; these lists have no header.
        return row((RecyclerView) listScreen.findViewById(R.id.rv_recycler_view), position);
    }

    /** Records a clip of the given seconds in the comment box's open record panel. */
    private static void record(View box, int seconds) throws Exception {
        // The record panel must already be open; otherwise the button is not there.
        View button = box.findViewById(R.id.iv_voice_record);
        startRecording(button);
        tick(box, seconds);
        // Robolectric's recorder writes nothing; the microphone's bytes go into its file
        OutputStream out = new FileOutputStream(AudioRecorder.getInstance().getFilePath());
        out.write(new byte[]{'#', '!', 'A', 'M', 'R', 10, 1, 2, 3});
        out.close();
        // The second tap stops the recording, allowed because tick() let at least the three
        // seconds pass.
        button.performClick();
        assertFalse(AudioRecorder.getInstance().isRecording());
        // Unpaused once the recording has stopped, then 100 ms of looper time lets the panel
        // settle.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Starts a recording. Its ripple animates for ever, and a running choreographer would draw its
     * frames without end while the looper idles, so while it records frames come as time passes.
     */
    private static void startRecording(View recordButton) {
        // Paused before the tap, so the ripple's first frame is already held back.
        ShadowChoreographer.setPaused(true);
        recordButton.performClick();
    }

    /** Lets the recording run, frame by frame, until the record panel shows the given seconds. */
    private static void tick(View box, int seconds) throws Exception {
        final TextView time = (TextView) box.findViewById(R.id.tv_voice_record);
        // Formats seconds as the panel shows them; 4 gives "00:04".
        final String label = String.format("00:%02d", seconds);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the looper about one 16 ms frame, so the panel's clock advances
                // as the test waits.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return label.equals(text(time));
            }
        });
    }

    /** Clicks a view whose handler ignores clicks less than 800 ms apart. */
    private static void throttled(View view) throws Exception {
        // 850 ms is longer than the 800 ms window, so this click is handled.
        Thread.sleep(850);
        view.performClick();
    }

    /** A throttled click and a second one at once, which is dropped: it opens no login screen. */
    private static void twice(View view, Activity screen) throws Exception {
        // Clears earlier starts, so the check below sees only what these two clicks start.
        shadowOf(screen).clearNextStartedActivities();
        throttled(view);
        // Comes within the window of the previous click.
        view.performClick();
        // No login screen opened, so the dropped click did nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The one player that AudioPlayer plays every clip with. */
    private static MediaPlayer player() {
        // Reads the private mediaPlayer field by reflection, since the shadow needs that exact
        // player.
        return ReflectionHelpers.getField(AudioPlayer.getInstance(), "mediaPlayer");
    }

    private static void assertPlaying(String clip) {
        // Compares data sources, as they were registered with ShadowMediaPlayer.
        assertEquals(DataSource.toDataSource(clip), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }

    /** Whether the voice bar inside the view shows its running animation. */
    private static boolean animating(View view) {
        // An AnimationDrawable is what shows while playing; a stopped bar has some other drawable.
        return ((ImageView) view.findViewById(R.id.iv_voice_play)).getDrawable() instanceof AnimationDrawable;
    }

    private static void waitForText(final DetailAvtivity detail, final int id, final String value) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first, since header() reads the empty view's parent and
                // that view is missing until the detail has loaded.
                return detail.findViewById(R.id.ll_comment_empty) != null
                        && value.equals(text(header(detail).findViewById(id)));
            }
        });
    }
}
