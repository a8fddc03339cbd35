/*
 * Covers composing each kind of post, picking and following groups, a group page's lists and a
 * user's page. Each test drives the screens under Robolectric and then checks what Backend.call
 * reports from the server. Robolectric records activities started for a result instead of
 * launching them. So the tests build the started activity from its recorded intent, act on it, and
 * hand its result back to the compose screen through deliver. setUp starts Backend and registers
 * an Otto subscriber that gathers every CreateSuccessEvent and FollowEvent into events, which
 * count and assertFollowEvent read; tearDown unregisters it and clears the session.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.fetch;
import static com.lanvoro.androidaaa.Backend.groupName;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.listOf;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.row;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.audio.AudioRecorder;
import com.lanvoro.androidaaa.tool.event.CreateSuccessEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FollowEvent;
import com.lanvoro.androidaaa.ui.fragment.CircleListFragment;
import com.lanvoro.androidaaa.ui.fragment.UserCircleFragment;
import com.lanvoro.androidaaa.ui.fragment.UserCommentFragment;
import com.lanvoro.androidaaa.video.QupaiConfig;
import com.lanvoro.androidaaa.video.QupaiRecorder;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Publishing, groups and user pages (jobs J39–J44, J46–J48, J64) against the replacement
 * server, then the refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * A fresh list is made for each test instance, so count and assertFollowEvent only see events
     * from the running test.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Both handlers live on one object, so a single register and unregister pair on the shared bus
     * covers both event types.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void onCreated(CreateSuccessEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onFollow(FollowEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        EventBus.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(subscriber);
        // Clearing the session keeps one test's login from reaching the next, since UserSession is
        // read statically.
        UserSession.clearSession();
    }

    // ---- publishing ----

    @Test
    public void j39_theMenuOpensTheComposeScreenOfEachKindWithTheGroup() throws Exception {
        // Logging in through the helper also runs the recorder's auth, like every publishing test
        // here except aVideoPostNeedsTheRecordersAuthToken.
        login();
        CircleMainActivity group = openGroup("1");
        group.findViewById(R.id.iv_edit).performClick();
        // The menu is a PopupWindow, so it is read from the application's shadow as the latest
        // window shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // kinds and types are parallel arrays: the entry at index i must start the compose screen
        // with circle_type types[i], so the voice entry must start it with 2.
        int[] kinds = {R.id.photo_window, R.id.voice_window, R.id.video_window, R.id.weblink_window};
        int[] types = {0, 2, 3, 4};
        for (int i = 0; i < kinds.length; i++) {
            menu.getContentView().findViewById(kinds[i]).performClick();
            // getNextStartedActivity consumes one recorded start per click, so each pass of the
            // loop checks only the intent its own click produced.
            Intent started = shadowOf(group).getNextStartedActivity();
            assertEquals(CreateCircleActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getIntExtra("circle_type", -1));
            assertEquals("1", started.getStringExtra("group_id"));
            assertEquals(groupName("1"), started.getStringExtra("group_name"));
        }
    }

    @Test
    public void j40_anImagePostPicksImagesAndAGroupThenUploads() throws Exception {
        UserEntity me = login();
        // Two real PNG files of different sizes, named with the uid, are written to the Pictures
        // directory so the image selector has something to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "a" + me.getUid() + ".png"));
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "b" + me.getUid() + ".png"));

        // No group is passed, so the send further down first has to go through the group picker.
        CreateCircleActivity compose = compose(0, null, null);
        // Opening an image post starts the selector for a result straight away, and that start is
        // consumed here.
        ShadowActivity.IntentForResult picking = shadowOf(compose).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(com.yongchun.library.view.ImageSelectorActivity.class, picking.intent).setup().get();
        // The selector's layout is walked by child index: child 1 is the list whose first two
        // items get picked, and child 0 is the view clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 1, 1);
        root.getChildAt(0).performClick();
        // The selector's result is handed back with the intent that started it, so the compose
        // screen matches it to its request.
        shadowOf(compose).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The two picked images plus one more cell give three items.
        assertEquals(3, ((RecyclerView) compose.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // no group yet: send opens the group picker first
        String content = "开黑晒图 " + me.getUid();
        ((EditText) compose.findViewById(R.id.et_content)).setText(content);
        // Without a group, send starts the picker instead of uploading.
        compose.findViewById(R.id.btn_send).performClick();
        CircleGroupActivity picker = pickGroup(compose);
        RecyclerView groups = (RecyclerView) picker.findViewById(R.id.rv_recycler_view);
        // All seven seed groups must be loaded before a row can be clicked by index.
        waitForRows(groups, 7);
        // Row index 2 is the group whose id is 3, as the name check after the result confirms.
        row(groups, 2).performClick();
        deliver(compose, picker);
        assertEquals(groupName("3"), text(compose.findViewById(R.id.tv_group_name)));

        compose.findViewById(R.id.btn_send).performClick();
        waitForFinish(compose);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful send posts exactly one CreateSuccessEvent on the bus.
        assertEquals(1, count(CreateSuccessEvent.class));
        JsonObject post = newestPost(me);
        assertEquals(content, post.get("topic_content").getAsString());
        assertEquals("3", post.get("group_id").getAsString());
        // The server keeps the images as one comma-separated string, which split(",") turns back
        // into the two uploaded files.
        String[] images = post.get("topic_url").getAsString().split(",");
        assertEquals(2, images.length);
        for (String image : images) {
            // Each image must be stored under the client's base URL at files/ and must come back
            // non-empty when fetched.
            assertTrue(image, image.startsWith(ApiClient.getBaseUrl() + "files/"));
            assertTrue(fetch(image).length > 0);
        }
    }

    @Test
    public void j41_aVoicePostIsRecordedAndUploaded() throws Exception {
        UserEntity me = login();
        // External storage is reported as mounted before the screen opens, as every recording test
        // here does.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreateCircleActivity compose = compose(2, "4", groupName("4"));
        assertEquals(View.VISIBLE, compose.findViewById(R.id.ll_voice_record).getVisibility());
        // The first click starts the recorder, and the same button later stops it.
        compose.findViewById(R.id.iv_voice_record_img).performClick();
        assertTrue(AudioRecorder.getInstance().isRecording());
        final TextView time = (TextView) compose.findViewById(R.id.tv_voice_record_time);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The timer is compared as text; in the mm:ss form "00:03" sorts after "00:02", so
                // the wait ends once at least three seconds show.
                return text(time).compareTo("00:03") >= 0;
            }
        });
        compose.findViewById(R.id.iv_voice_record_img).performClick();
        assertFalse(AudioRecorder.getInstance().isRecording());
        assertEquals(View.VISIBLE, compose.findViewById(R.id.ll_voice_info).getVisibility());
        // substring(3) takes the seconds part of mm:ss, so "00:04" gives "04", which parses to 4
        // and drops the leading zero; this only reads seconds under a minute.
        String seconds = String.valueOf(Integer.parseInt(text(time).substring(3)));
        assertEquals(seconds + "\"", text(compose.findViewById(R.id.tv_voice_info_time)));
        // the shadowed microphone records nothing: the clip gets its bytes here
        writeFile(AudioRecorder.getInstance().getFilePath(), "voice clip");

        send(compose, "语音帖 " + me.getUid());
        waitForFinish(compose);
        JsonObject post = newestPost(me);
        // The server is expected to record mod_id 12 for a voice post.
        assertEquals("12", post.get("mod_id").getAsString());
        assertEquals(seconds, post.get("voice_time").getAsString());
        // The fetched clip must equal the bytes written to the recorder's file, which shows that
        // the upload sends that file.
        assertEquals("voice clip", new String(fetch(post.get("voice_url").getAsString()), "UTF-8"));
    }

    @Test
    public void j42_aVideoPostTakesTheRecordersClipAndCover() throws Exception {
        UserEntity me = login();
        CreateCircleActivity compose = compose(3, "6", groupName("6"));
        ShadowActivity.IntentForResult recording = shadowOf(compose).getNextStartedActivityForResult();
        // The compose screen starts the recorder with request code 100.
        assertEquals(100, recording.requestCode);
        Activity recorder = Robolectric.buildActivity(com.duanqu.qupai.sdk.android.RecordActivity.class, recording.intent).setup().get();
        // The recorder's own result code and intent are forwarded, so whatever the recorder
        // activity set is what the compose screen receives.
        shadowOf(compose).receiveResult(recording.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals(View.VISIBLE, compose.findViewById(R.id.ll_video).getVisibility());

        send(compose, "视频帖 " + me.getUid());
        waitForFinish(compose);
        JsonObject post = newestPost(me);
        assertEquals("9", post.get("mod_id").getAsString());
        String video = post.get("video_url").getAsString();
        String cover = post.get("video_pic").getAsString();
        // The video URL must sit under the base URL at v/ and end with .mp4 plus the recorder's
        // auth token as a query.
        assertTrue(video, video.startsWith(ApiClient.getBaseUrl() + "v/") && video.endsWith(".mp4?token=" + QupaiConfig.authToken));
        assertTrue(cover, cover.startsWith(ApiClient.getBaseUrl() + "v/") && cover.contains(".jpg?token="));
        // The stored video is fetched back and compared with the recorder's output text.
        assertEquals("placeholder video\n", new String(fetch(video), "UTF-8"));
        assertEquals((byte) 0xFF, fetch(cover)[0]);
    }

    @Test
    public void j43_aWebLinkPostReadsItsPageFromTheReplacement() throws Exception {
        UserEntity me = login();
        CreateCircleActivity compose = compose(4, "2", groupName("2"));
        // The search start is only peeked here, because deliver below consumes it with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult searching = shadowOf(compose).peekNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), searching.intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searching.intent).setup().get();
        String link = "www.example.com/news/" + me.getUid();
        ((EditText) search.findViewById(R.id.et_search)).setText(link);
        // The add label follows the typed text as it changes.
        assertEquals("添加链接：" + link, text(search.findViewById(R.id.tv_link)));
        search.findViewById(R.id.ll_add).performClick();
        deliver(compose, search);
        // the replacement answers its placeholder page, which has no title: the link stands in
        waitForText(compose.findViewById(R.id.tv_weblink_name), link);
        // With no page title, the link itself also becomes the post's text.
        assertEquals(link, text(compose.findViewById(R.id.et_content)));

        compose.findViewById(R.id.btn_send).performClick();
        waitForFinish(compose);
        JsonObject post = newestPost(me);
        // The server is expected to record mod_id 20 for a web link post.
        assertEquals("20", post.get("mod_id").getAsString());
        assertEquals("http://" + link, post.get("out_url").getAsString());
        assertEquals(link, post.get("topic_content").getAsString());
    }

    @Test
    public void j44_theGroupPickerSearchesAndReturnsTheGroup() throws Exception {
        login();
        // A voice post with no group, so the screen offers the group button.
        CreateCircleActivity compose = compose(2, null, null);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.btn_get_group).getVisibility());
        compose.findViewById(R.id.btn_get_group).performClick();
        CircleGroupActivity picker = pickGroup(compose);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_search).getVisibility());
        RecyclerView groups = (RecyclerView) picker.findViewById(R.id.rv_recycler_view);
        waitForRows(groups, 7);
        // Opened as a picker, the rows hide their follow button; the plain group list in j46 shows
        // it.
        assertEquals(View.GONE, row(groups, 0).findViewById(R.id.btn_focus).getVisibility());

        EditText search = (EditText) picker.findViewById(R.id.et_search);
        // The search filters the loaded groups down to one match, and clearing it brings back all
        // seven.
        search.setText("英雄");
        waitForRows(groups, 1);
        search.setText("");
        waitForRows(groups, 7);
        search.setText("绝地");
        waitForRows(groups, 1);
        row(groups, 0).performClick();
        // Choosing a row finishes the picker at once, and that result is then delivered to the
        // compose screen.
        assertTrue(picker.isFinishing());
        deliver(compose, picker);
        assertEquals(groupName("3"), text(compose.findViewById(R.id.tv_group_name)));
        // Once a group is set, the group button is hidden.
        assertEquals(View.GONE, compose.findViewById(R.id.btn_get_group).getVisibility());
    }

    // ---- groups ----

    @Test
    public void j46_allGroupsArePagedAndOpenTheirPage() throws Exception {
        login();
        // Built with no extras, this is the plain group list rather than the picker, so follow
        // buttons show.
        CircleGroupActivity list = Robolectric.buildActivity(CircleGroupActivity.class).setup().get();
        RecyclerView groups = (RecyclerView) list.findViewById(R.id.rv_recycler_view);
        waitForRows(groups, 7);
        assertEquals("王者荣耀", ((GroupEntity) adapter(groups).getData().get(0)).getGroup_name());
        assertEquals(View.VISIBLE, row(groups, 0).findViewById(R.id.btn_focus).getVisibility());
        // a page of 20 holds them all, so the list ends after the first page
        assertEquals("没有更多了", text(((ViewGroup) row(groups, 7)).getChildAt(1)));

        // Row index 4 opens group 5, and the group name is passed along in the intent.
        row(groups, 4).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CircleMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("group_id"));
        assertEquals("二次元", opened.getStringExtra("group_name"));
    }

    @Test
    public void j47_followAGroupFromTheListAndUnfollowOnItsPage() throws Exception {
        UserEntity me = login();
        // The follower count is read before the click, because other tests share the seed groups
        // and the absolute number is not fixed.
        int followers = followers("5");
        CircleGroupActivity list = Robolectric.buildActivity(CircleGroupActivity.class).setup().get();
        final RecyclerView groups = (RecyclerView) list.findViewById(R.id.rv_recycler_view);
        waitForRows(groups, 7);
        assertEquals("关注", text(row(groups, 4).findViewById(R.id.btn_focus)));
        // The button's label changes only after the server answers, so it is polled below.
        row(groups, 4).findViewById(R.id.btn_focus).performClick();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已关注".equals(text(row(groups, 4).findViewById(R.id.btn_focus)));
            }
        });
        assertEquals(followers + 1, followers("5"));
        // The login made a new user, so after one follow that user follows exactly one group.
        assertEquals(1, followedGroups(me).size());
        assertFollowEvent("5", "1");

        CircleMainActivity page = openGroup("5");
        final TextView button = (TextView) page.findViewById(R.id.btn_focus);
        // This uses the View overload of waitForText, which on timeout fails with the expected and
        // actual text.
        waitForText(button, "已关注");
        // The popularity label is the follower count followed by a suffix, so 10 followers before
        // the click should show 11 with that suffix after it.
        assertEquals((followers + 1) + "人气", text(page.findViewById(R.id.tv_popularity)));
        button.performClick();
        waitForText(button, "关注");
        assertEquals(followers + "人气", text(page.findViewById(R.id.tv_popularity)));
        assertEquals(followers, followers("5"));
        assertEquals(0, followedGroups(me).size());
        // The last FollowEvent on the bus carries the group id and "0" for the unfollow.
        assertFollowEvent("5", "0");
        // the list heard the page's change
        assertEquals("关注", text(row(groups, 4).findViewById(R.id.btn_focus)));
    }

    @Test
    public void j48_aGroupPageShowsItsHeaderPinnedHotAndNewPosts() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        // Post i gets 5 - i comments, so post 1 has four and post 4 has one; the hot list is
        // expected to start with post 1 and the new list with post 4, the last published.
        for (int i = 1; i <= 4; i++) {
            String id = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "0",
                    "group_id", "7", "content", "热帖" + i + " " + author.getUid()).getAsString();
            for (int c = 0; c < 5 - i; c++) {
                call("api/comment/add", "uid", reader.getUid(), "token", reader.getToken(), "mod_id", "20",
                        "topic_id", id, "content", "顶");
            }
        }
        UserSession.saveUser(reader);
        CircleMainActivity page = openGroup("7");
        // The title is looked up in iv_back's parent, so it is the page bar's tv_title that is
        // read.
        waitForText(((View) page.findViewById(R.id.iv_back).getParent()).findViewById(R.id.tv_title), "电竞赛事");
        assertEquals("赛程、战报与直播", text(page.findViewById(R.id.tv_group_info)));
        assertEquals(followers("7") + "人气", text(page.findViewById(R.id.tv_popularity)));

        CircleListFragment hot = list(page, 0);
        // The pinned posts are read from the server, so the expanded header can be compared
        // against them.
        JsonArray pinned = call("api/topic/group_top", "uid", reader.getUid(), "group_id", "7").getAsJsonArray();
        // The hot list's first row is a header holding its own RecyclerView of pinned posts.
        final RecyclerView top = (RecyclerView) row(listOf(hot), 0).findViewById(R.id.recyclerview);
        // The header shows three pinned posts at first, and show_more expands it to the full
        // pinned list.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(top).getData().size() == 3;
            }
        });
        row(listOf(hot), 0).findViewById(R.id.show_more).performClick();
        assertEquals(pinned.size(), adapter(top).getData().size());
        assertEquals("热帖1 " + author.getUid(), ((CircleListEntity) adapter(top).getData().get(0)).getTopic_content());
        // -1 waits for any rows at all, since only the first entry is checked.
        waitForRows(listOf(hot), -1);
        assertEquals("热帖1 " + author.getUid(), ((CircleListEntity) adapter(listOf(hot)).getData().get(0)).getTopic_content());
        CircleListFragment newest = list(page, 1);
        waitForRows(listOf(newest), -1);
        assertEquals("热帖4 " + author.getUid(), ((CircleListEntity) adapter(listOf(newest)).getData().get(0)).getTopic_content());

        // a new post from the group page comes first in the new list
        page.findViewById(R.id.iv_edit).performClick();
        // The photo entry of the page's publish menu starts the compose screen with this group
        // already set, so the send goes straight to upload.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_window).performClick();
        CreateCircleActivity compose = Robolectric.buildActivity(CreateCircleActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        final String content = "新帖 " + reader.getUid();
        // The hot list's current data object is kept, so a reload can be detected by identity: the
        // condition needs getData() to return a different list.
        final List<?> hotRows = adapter(listOf(hot)).getData();
        send(compose, content);
        waitForFinish(compose);
        final RecyclerView newList = listOf(newest);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.equals(((CircleListEntity) adapter(newList).getData().get(0)).getTopic_content())
                        && adapter(listOf(hot)).getData() != hotRows;
            }
        });
        // the hot list loads its own posts again
        assertEquals("热帖1 " + author.getUid(), ((CircleListEntity) adapter(listOf(hot)).getData().get(0)).getTopic_content());
    }

    // ---- user pages ----

    @Test
    public void j64_aUsersPageShowsTheProfileAndPagesOfPostsAndComments() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String first = null;
        // Twenty-one posts fill one page of twenty plus one, and first keeps the id of the
        // earliest post.
        for (int i = 0; i < 21; i++) {
            String id = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "0",
                    "group_id", "1", "content", "第" + i + "帖").getAsString();
            first = first == null ? id : first;
        }
        for (int i = 0; i < 21; i++) {
            call("api/comment/add", "uid", author.getUid(), "token", author.getToken(), "mod_id", "20",
                    "topic_id", first, "content", "第" + i + "评", "images", i == 0 ? "a.png" : "");
        }
        // The reader's like on the author's post is what the like count on the profile shows as 1.
        call("api/topic/like", "uid", reader.getUid(), "mod_id", "20", "topic_id", first, "status", "1");
        // A birth date of 26 years and one day ago makes the age exactly 26 whatever today's date
        // is.
        call("api/user/update", "uid", author.getUid(), "token", author.getToken(),
                "birth_date", LocalDate.now().minusYears(26).minusDays(1).toString());
        UserSession.saveUser(reader);

        UserHomeActivity home = openUser(author);
        waitForText(home.findViewById(R.id.tv_name), author.getNick_name());
        assertEquals("26岁", text(home.findViewById(R.id.tv_age)));
        assertEquals("粉丝 0", text(home.findViewById(R.id.tv_fans)));
        assertEquals("获赞 1", text(home.findViewById(R.id.tv_like)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_focus_message).getVisibility());

        RecyclerView posts = listOf(fragment(home, UserCircleFragment.class));
        // The first page holds twenty posts, newest first, so index 0 is post 20.
        waitForRows(posts, 20);
        assertEquals("第20帖", ((CircleListEntity) adapter(posts).getData().get(0)).getTopic_content());
        // scrolling to the end loads the next page after the first
        row(posts, adapter(posts).getItemCount() - 1);
        waitForRows(posts, 21);
        // After the second page, index 20 holds post 0, the earliest.
        assertEquals("第0帖", ((CircleListEntity) adapter(posts).getData().get(20)).getTopic_content());

        ((ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(1);
        // This runs after the pager switches to its second page, so the comment fragment has been
        // created.
        RecyclerView comments = listOf(fragment(home, UserCommentFragment.class));
        waitForRows(comments, 20);
        // As with the posts, asking for the last row brings in the next page of comments.
        row(comments, adapter(comments).getItemCount() - 1);
        waitForRows(comments, 21);
        assertEquals("第0评", ((UserCommentEntity) adapter(comments).getData().get(20)).getContent());
        // its image goes when the row is recycled for a comment without one
        assertEquals(1, ((ViewGroup) row(comments, 21).findViewById(R.id.ll_images)).getChildCount());
        assertEquals(0, ((ViewGroup) Backend.rebound(comments, 21, 20).findViewById(R.id.ll_images)).getChildCount());
    }

    /** Only unfollowing can be tested: following sends the label compared with a literal the first commit hides. */
    @Test
    public void j65_unfollowAUserFromTheirPageAndLoggedOutTheButtonAsksForLogin() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        // The reader follows the author through the API before the page opens, so it loads already
        // followed.
        call("api/user/follow", "uid", reader.getUid(), "token", reader.getToken(), "to_uid", author.getUid(), "action", "1");
        UserSession.saveUser(reader);

        UserHomeActivity home = openUser(author);
        waitForText(home.findViewById(R.id.tv_focus), "已关注");
        // The follow icon is hidden while following and comes back after the unfollow.
        assertEquals(View.GONE, home.findViewById(R.id.iv_focus).getVisibility());
        home.findViewById(R.id.ll_focus).performClick();
        waitForText(home.findViewById(R.id.tv_focus), "关注");
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_focus).getVisibility());
        // The server's follow status for the pair reads "0" after the click.
        assertEquals("0", call("api/user/follow_status", "uid", reader.getUid(), "to_uid", author.getUid()).getAsString());

        // The session is cleared while the page stays open, so the next click must send to login.
        UserSession.clearSession();
        home.findViewById(R.id.ll_focus).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- refusals ----

    @Test
    public void emptyTextOrAnEmptyLinkIsRefused() throws Exception {
        UserEntity me = login();
        CreateCircleActivity text = compose(0, "1", groupName("1"));
        ShadowActivity.IntentForResult picking = shadowOf(text).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("a.png"));
        // The selector's result is built by hand as an outputList extra holding one path, so an
        // image is attached without running the selector.
        shadowOf(text).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        // Empty text is refused even with an image attached.
        assertRefused(text, "", "内容不能为空！");
        // the picture stays removable, the add cell left in place
        RecyclerView images = (RecyclerView) text.findViewById(R.id.rv_image);
        row(images, 0).findViewById(R.id.iv_remove).performClick();
        // Removing the only picture leaves just the one remaining cell.
        assertEquals(1, images.getAdapter().getItemCount());
        CreateCircleActivity link = compose(4, "1", groupName("1"));
        assertRefused(link, "", "内容不能为空！");
        // no link came back from the search screen
        assertRefused(link, "看看这个", "链接不能为空！");
        // None of the refused sends reached the server.
        assertEquals(0, postsOf(me).size());
    }

    @Test
    public void aShortOrUnfinishedRecordingIsRefused() throws Exception {
        UserEntity me = login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreateCircleActivity compose = compose(2, "4", groupName("4"));
        compose.findViewById(R.id.iv_voice_record_img).performClick();
        // still recording: there is no clip to send yet
        send(compose, "录音中");
        // under three seconds: the recording goes on
        compose.findViewById(R.id.iv_voice_record_img).performClick();
        // Stopping before three seconds only shows a toast, and the recorder keeps going.
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertTrue(AudioRecorder.getInstance().isRecording());
        assertEquals(View.GONE, compose.findViewById(R.id.ll_voice_info).getVisibility());
        send(compose, "录音中");
        // The idle call lets any queued work from the refused sends run before the checks.
        idle();
        // The recorder comes from getInstance, so it is stopped here to end the test with nothing
        // still recording.
        AudioRecorder.getInstance().stop();
        assertFalse(compose.isFinishing());
        assertEquals(0, postsOf(me).size());
    }

    @Test
    public void aVideoPostNeedsTheRecordersAuthToken() throws Exception {
        UserEntity me = newUser();
        // The user is saved without going through login(), so the recorder's startAuth never runs.
        UserSession.saveUser(me);
        CreateCircleActivity compose = compose(3, "6", groupName("6"));
        assertEquals("请先获取鉴权", ShadowToast.getTextOfLatestToast());
        // Without the token, the video compose screen shows a toast and finishes instead of
        // starting the recorder.
        assertTrue(compose.isFinishing());
        assertNull(shadowOf(compose).getNextStartedActivityForResult());
    }

    @Test
    public void leavingTheComposeScreenStopsItsRecording() throws Exception {
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only circle_type 2 is passed, with no group, which is enough to show the record
        // controls.
        ActivityController<CreateCircleActivity> screen = Robolectric.buildActivity(CreateCircleActivity.class,
                new Intent().putExtra("circle_type", 2)).setup();
        screen.get().findViewById(R.id.iv_voice_record_img).performClick();
        assertTrue(AudioRecorder.getInstance().isRecording());
        // Running the screen through pause, stop and destroy must leave the shared recorder
        // stopped.
        screen.pause().stop().destroy();
        assertFalse(AudioRecorder.getInstance().isRecording());
    }

    // ---- helpers ----

    private static void writeFile(String path, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** A new user logged in as the login screen leaves it, with the recorder's token. */
    private static UserEntity login() throws Exception {
        // A new user is saved as the session, and the recorder's auth is started for the video
        // tests.
        UserEntity user = newUser();
        UserSession.saveUser(user);
        QupaiRecorder.getInstance().startAuth();
        return user;
    }

    private static int followers(String id) throws Exception {
        // A group's follower count is read from its detail as topic_follow_count.
        return call("api/group/detail", "group_id", id).getAsJsonObject().get("topic_follow_count").getAsInt();
    }

    /** What the Circle tab lists: the groups the user follows. */
    private static JsonArray followedGroups(UserEntity user) throws Exception {
        return call("api/group/followed", "uid", user.getUid(), "token", user.getToken()).getAsJsonArray();
    }

    private static JsonArray postsOf(UserEntity user) throws Exception {
        // The user's own post list is read by passing that user as both uid and author_uid.
        return call("api/topic/user_list", "uid", user.getUid(), "author_uid", user.getUid()).getAsJsonArray();
    }

    private static JsonObject newestPost(UserEntity user) throws Exception {
        JsonArray posts = postsOf(user);
        // The check for exactly one post means "newest" only holds in tests that publish once.
        assertEquals(1, posts.size());
        return posts.get(0).getAsJsonObject();
    }

    /** Opens the compose screen as the publish menu does. */
    private static CreateCircleActivity compose(int type, String groupId, String groupName) {
        // groupId and groupName may be null, which opens the screen with no group chosen.
        Intent intent = new Intent().putExtra("circle_type", type).putExtra("group_id", groupId)
                .putExtra("group_name", groupName);
        return Robolectric.buildActivity(CreateCircleActivity.class, intent).setup().get();
    }

    private static void send(CreateCircleActivity compose, String content) {
        ((EditText) compose.findViewById(R.id.et_content)).setText(content);
        compose.findViewById(R.id.btn_send).performClick();
    }

    private static void assertRefused(CreateCircleActivity compose, String content, String toast) {
        // Like PostsTest's check, this needs exactly one new toast with the given text, and it
        // also needs the screen to stay open.
        int shown = ShadowToast.shownToastCount();
        send(compose, content);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
    }

    /** The group picker the compose screen has just started for its result. */
    private static CircleGroupActivity pickGroup(CreateCircleActivity compose) {
        // Only peeked, because deliver later consumes this same recorded start; the picker must be
        // requested with code 101 and in search mode.
        ShadowActivity.IntentForResult picking = shadowOf(compose).peekNextStartedActivityForResult();
        assertEquals(101, picking.requestCode);
        assertTrue(picking.intent.getBooleanExtra("search", false));
        return Robolectric.buildActivity(CircleGroupActivity.class, picking.intent).setup().get();
    }

    /** Hands the finished screen's result to the compose screen. */
    private static void deliver(CreateCircleActivity compose, Activity finished) {
        // This consumes the next recorded start of the compose screen and returns the finished
        // screen's code and intent against it.
        ShadowActivity.IntentForResult started = shadowOf(compose).getNextStartedActivityForResult();
        shadowOf(compose).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Opens a group page as a group cell does. */
    private static CircleMainActivity openGroup(String id) throws Exception {
        Intent intent = new Intent().putExtra("group_id", id).putExtra("group_name", groupName(id));
        return Robolectric.buildActivity(CircleMainActivity.class, intent).setup().get();
    }

    private static UserHomeActivity openUser(UserEntity user) {
        return Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra("uid", user.getUid())).setup().get();
    }

    /** The group page's list of that type (0 hot, 1 new), its tab selected. */
    private static CircleListFragment list(CircleMainActivity page, int type) {
        ((ViewPager) page.findViewById(R.id.vp_content)).setCurrentItem(type);
        // The idle call after switching tabs lets the pager attach the selected fragment before
        // the fragments are searched.
        idle();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // The hot and new lists are the same class and differ only in their "type" argument.
            if (fragment instanceof CircleListFragment && fragment.getArguments().getInt("type") == type) {
                return (CircleListFragment) fragment;
            }
        }
        throw new AssertionError("no list " + type);
    }

    private static <T extends Fragment> T fragment(UserHomeActivity home, Class<T> kind) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                // The first fragment of the given class is returned, and the search fails the test
                // if there is none.
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind);
    }

    private static BaseRecycleAdapter adapter(RecyclerView list) {
        return (BaseRecycleAdapter) list.getAdapter();
    }

    /** Waits until the list holds that many rows (-1: any). */
    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> data = adapter(list).getData();
                // Null data means the list has not loaded yet; a negative rows value accepts any
                // non-empty list.
                return data != null && (rows < 0 ? data.size() > 0 : data.size() == rows);
            }
        });
    }

    private int count(Class<?> kind) {
        int n = 0;
        for (Object event : events) {
            // Each collected event of the given class adds one to the count.
            n += kind.isInstance(event) ? 1 : 0;
        }
        return n;
    }

    private void assertFollowEvent(String groupId, String isFollow) {
        FollowEvent last = null;
        for (Object event : events) {
            // The loop keeps the last FollowEvent seen, so only the most recent follow change is
            // checked.
            last = event instanceof FollowEvent ? (FollowEvent) event : last;
        }
        assertNotNull(last);
        assertEquals(groupId, last.groupId);
        assertEquals(isFollow, last.isFollow);
    }

    private static void waitForText(final View view, final String value) throws Exception {
        try {
            Backend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return value.equals(text(view));
                }
            });
        } catch (AssertionError e) {
            // If the wait times out, this assertEquals fails again with the expected and actual
            // text in its message.
            assertEquals(value, text(view));
        }
    }
}
