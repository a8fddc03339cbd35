/*
 * Drives the post detail screen, group page rows and user page rows under Robolectric. Each test
 * first seeds users, posts, comments and likes through Backend.call, then checks the rendered
 * views and the server's own detail record. setUp starts Backend and registers an anonymous Otto
 * subscriber on the shared EventBus, which collects every LikeStatusEvent and TreadEvent into
 * events. tearDown unregisters it and clears the UserSession, so a logged-in user never carries
 * over into the next test. The helpers text and waitForText read the detail page's header views,
 * because comment rows reuse the same view ids.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.detailOnServer;
import static com.lanvoro.androidaaa.Backend.groupName;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.newestList;
import static com.lanvoro.androidaaa.Backend.publish;
import static com.lanvoro.androidaaa.Backend.rowShows;
import static com.lanvoro.androidaaa.Backend.rowView;
import static com.lanvoro.androidaaa.Backend.waitForFinish;
import static com.lanvoro.androidaaa.Backend.waitForRow;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.tool.event.TreadEvent;
import com.lanvoro.androidaaa.ui.fragment.CircleListFragment;
import com.lanvoro.androidaaa.ui.fragment.UserCircleFragment;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Posts (jobs J20, J21) against the replacement server: a post's detail page, and liking and
 * treading a post from a group page row and from the detail page; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /** The seed group the posts go to. */
    private static final String GROUP = "3";

    /**
     * JUnit creates a fresh test instance for each test method, so this list only ever holds the
     * events of the running test.
     */
    private final List<Object> events = new ArrayList<>();

    private final Object subscriber = new Object() {
        @Subscribe
        public void onLike(LikeStatusEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onTread(TreadEvent event) {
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
        // Clearing the session matters because some tests depend on starting logged out;
        // likeAndTreadExcludeEachOtherAndNeedALogin clicks before any saveUser.
        UserSession.clearSession();
    }

    // ---- jobs ----

    @Test
    public void j20_openAPostsDetail() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String content = "五排开黑 " + author.getUid();
        // This publishes a type 0 post directly, with two comma-separated image URLs; the detail
        // page is later expected to show exactly two images.
        String id = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "0",
                "group_id", GROUP, "content", content, "images", "http://127.0.0.1:9/a.png,http://127.0.0.1:9/b.png")
                .getAsString();
        // The comments are added in order, plain first and hot second, and both are written by the
        // reader rather than the author.
        String plain = comment(reader, id, "第一条");
        String hot = comment(reader, id, "第二条");
        // Only the second comment gets a like, and that like is what the checks below expect to
        // make it the single hot comment.
        call("api/like/toggle", "uid", author.getUid(), "target_id", hot, "type", "1", "status", "1");
        // The author likes the post itself, so the header is expected to show an up count of 1 and
        // a down count of 0.
        call("api/topic/like", "uid", author.getUid(), "mod_id", "8", "topic_id", id, "status", "1");
        UserSession.saveUser(reader);

        // The content text is filled in asynchronously, so the test waits for it before reading
        // the other header fields.
        final DetailAvtivity detail = openDetail("8", id);
        waitForText(detail, R.id.tv_content, content);
        assertEquals(author.getNick_name(), text(detail, R.id.tv_name));
        assertEquals(groupName(GROUP), text(detail, R.id.tv_group));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rv_images).getVisibility());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        // This is an image post, so the video block stays hidden while the image list is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_video_info).getVisibility());
        assertEquals("1", text(detail, R.id.tv_up_count));
        assertEquals("0", text(detail, R.id.tv_down_count));

        // Comments load separately from the header, so the test polls the adapter until both
        // comments are present before it checks any counts or order.
        final BaseRecycleAdapter comments = (BaseRecycleAdapter) ((RecyclerView) detail.findViewById(R.id.rv_comment)).getAdapter();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getData().size() == 2;
            }
        });
        assertEquals("2", text(detail, R.id.tv_comment_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_hot).getVisibility());
        BaseRecycleAdapter hotComments = (BaseRecycleAdapter) ((RecyclerView) detail.findViewById(R.id.rv_hot_comment)).getAdapter();
        assertEquals(1, hotComments.getData().size());
        assertEquals(hot, ((CommentEntity) hotComments.getData().get(0)).getId());
        // The hot comment was added last, and plain sits at index 1 of two, so the full list is
        // expected newest first.
        assertEquals(plain, ((CommentEntity) comments.getData().get(1)).getId());

        call("api/topic/delete", "uid", author.getUid(), "token", author.getToken(), "mod_id", "8", "topic_id", id);
        // Opening the deleted id again must show the deleted toast and finish the screen rather
        // than render an empty page.
        DetailAvtivity gone = openDetail("8", id);
        waitForToast("该贴已被删除！");
        waitForFinish(gone);
    }

    @Test
    public void j21_likeFromAGroupRowAndTreadFromTheDetail() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String content = "上分心得 " + author.getUid();
        String id = publish(author, content);
        UserSession.saveUser(reader);

        CircleMainActivity group = openGroup();
        CircleListFragment list = newestList(group);
        // The returned entity is kept, because later assertions check that the row's model itself
        // follows the changes made on the detail page.
        CircleListEntity row = waitForRow(list, id);
        rowView(list, content, R.id.ll_up).performClick();
        Backend.waitUntil(rowShows(list, content, R.id.tv_up_count, "1"));
        // The row's own model is updated as well as its counter view.
        assertEquals("1", row.getIs_likes());
        assertEquals("1", detailOnServer(id, reader).get("likes_count").getAsString());
        assertEquals("1", detailOnServer(id, reader).get("is_likes").getAsString());

        DetailAvtivity detail = openDetail("20", id);
        waitForText(detail, R.id.tv_content, content);
        // The reader already liked this post from the row, so the up button on the detail now
        // removes the like and the count drops from 1 to 0.
        detail.findViewById(R.id.ll_up).performClick();
        waitForText(detail, R.id.tv_up_count, "0");
        // The tread is only tried after the like is gone, since the rules test shows that a tread
        // is refused while a like stands.
        detail.findViewById(R.id.ll_down).performClick();
        waitForText(detail, R.id.tv_down_count, "1");
        JsonObject server = detailOnServer(id, reader);
        assertEquals("0", server.get("likes_count").getAsString());
        assertEquals("1", server.get("tread_num").getAsString());
        assertEquals("1", server.get("is_tread").getAsString());

        // the list heard both changes on the one bus
        assertEquals("0", row.getIs_likes());
        assertEquals("0", row.getLikes_count());
        assertEquals("1", row.getIs_tread());
        assertEquals("1", row.getTread_num());
        // This count of two is taken over all three clicks in this test: the row like, the detail
        // unlike and the detail tread.
        assertEquals(2, events.size());
    }

    // ---- rules ----

    @Test
    public void likeAndTreadExcludeEachOtherAndNeedALogin() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String content = "规则 " + author.getUid();
        String id = publish(author, content);
        // The reader treads the post through the API before any screen is opened, so every screen
        // loads it already treaded.
        call("api/topic/tread", "uid", reader.getUid(), "mod_id", "20", "topic_id", id, "status", "1");

        // logged out: the row and the detail send to the login screen
        CircleMainActivity group = openGroup();
        CircleListFragment list = newestList(group);
        waitForRow(list, id);
        rowView(list, content, R.id.ll_up).performClick();
        // Robolectric records started activities instead of launching them, so the next recorded
        // start must be the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        DetailAvtivity detail = openDetail("20", id);
        waitForText(detail, R.id.tv_content, content);
        detail.findViewById(R.id.ll_down).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // treaded: a like is refused on the row and on the detail
        UserSession.saveUser(reader);
        // The group page is rebuilt after saving the session, so its rows load with the reader's
        // tread state.
        group = openGroup();
        list = newestList(group);
        waitForRow(list, id);
        // Because the reader has treaded, an up click on the row only shows a toast.
        assertRefused(rowView(list, content, R.id.ll_up), "内容已被点踩");
        detail = openDetail("20", id);
        waitForText(detail, R.id.tv_content, content);
        assertRefused(detail.findViewById(R.id.ll_up), "内容已被点踩");

        // untreaded and liked on the detail: a tread is refused there and on the row
        detail.findViewById(R.id.ll_down).performClick();
        // A second down click removes the tread, and that is what lets the following like through.
        waitForText(detail, R.id.tv_down_count, "0");
        detail.findViewById(R.id.ll_up).performClick();
        waitForText(detail, R.id.tv_up_count, "1");
        assertRefused(detail.findViewById(R.id.ll_down), "内容已被点赞");
        // This row comes from the page opened before the detail clicks, and it refuses the tread
        // too, so it has picked up the like made on the detail.
        assertRefused(rowView(list, content, R.id.ll_down), "内容已被点赞");
        // The idle call comes before reading the server, so that the counts checked reflect
        // everything the clicks queued.
        idle();
        JsonObject server = detailOnServer(id, reader);
        // Only the one accepted like reached the server, and the refused tread left the tread
        // count at zero.
        assertEquals("1", server.get("likes_count").getAsString());
        assertEquals("0", server.get("tread_num").getAsString());
    }

    @Test
    public void theUpButtonOfAUserPageRowLikesAndTheDownButtonTreads() throws Exception {
        UserEntity author = newUser();
        UserEntity reader = newUser();
        String liked = "点赞这条 " + author.getUid();
        String treaded = "踩这条 " + author.getUid();
        String likedId = publish(author, liked);
        String treadedId = publish(author, treaded);
        UserSession.saveUser(reader);

        Intent intent = new Intent().putExtra("uid", author.getUid());
        // setup() runs the activity through create, start and resume, so its fragments are
        // attached before the search below.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        UserCircleFragment posts = null;
        // This loop finds the posts fragment among those the page has attached; if more than one
        // matches, the last match wins.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCircleFragment) {
                posts = (UserCircleFragment) fragment;
            }
        }
        assertNotNull(posts);
        // Only the second published post is waited for before both rows are used.
        waitForRow(posts, treadedId);
        rowView(posts, liked, R.id.ll_up).performClick();
        Backend.waitUntil(rowShows(posts, liked, R.id.tv_up_count, "1"));
        rowView(posts, treaded, R.id.ll_down).performClick();
        Backend.waitUntil(rowShows(posts, treaded, R.id.tv_down_count, "1"));
        // Each click changes only its own counter; the other button of the same row stays at 0.
        assertEquals("0", Backend.text(rowView(posts, liked, R.id.tv_down_count)));
        assertEquals("0", Backend.text(rowView(posts, treaded, R.id.tv_up_count)));
        assertEquals("1", detailOnServer(likedId, reader).get("likes_count").getAsString());
        assertEquals("0", detailOnServer(likedId, reader).get("tread_num").getAsString());
        assertEquals("1", detailOnServer(treadedId, reader).get("tread_num").getAsString());
        assertEquals("0", detailOnServer(treadedId, reader).get("likes_count").getAsString());
    }

    @Test
    public void theDetailShowsEachKindOfPostAndItsOwnLikeState() throws Exception {
        UserEntity author = newUser();
        // A type 2 post carrying a voice URL and a length of 7.
        String voice = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(),
                "type", "2", "group_id", GROUP, "content", "语音帖", "voice_url", "http://127.0.0.1:9/v.amr",
                "voice_time", "7").getAsString();
        // A type 3 post carrying a video URL and a cover.
        String video = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(),
                "type", "3", "group_id", GROUP, "content", "视频帖", "video_url", "http://127.0.0.1:9/v.mp4",
                "cover", "http://127.0.0.1:9/v.jpg").getAsString();
        // Only the video post is liked, and by the same user who then logs in, so the two detail
        // pages differ in their own like state.
        call("api/topic/like", "uid", author.getUid(), "mod_id", "9", "topic_id", video, "status", "1");
        UserSession.saveUser(author);

        DetailAvtivity voiceDetail = openDetail("12", voice);
        waitForText(voiceDetail, R.id.tv_content, "语音帖");
        assertEquals(View.VISIBLE, voiceDetail.findViewById(R.id.ll_voice_info).getVisibility());
        // The voice length shows as the number followed by a double quote, so 7 becomes 7".
        assertEquals("7\"", text(voiceDetail, R.id.tv_voice_time));
        assertEquals(View.GONE, voiceDetail.findViewById(R.id.rv_images).getVisibility());
        assertEquals(View.GONE, voiceDetail.findViewById(R.id.ll_video_info).getVisibility());
        // The up count colour of this unliked post is compared against the liked video post below;
        // the like state shows only through that colour.
        assertEquals(0xFFACACAC, ((TextView) voiceDetail.findViewById(R.id.tv_up_count)).getCurrentTextColor());

        DetailAvtivity videoDetail = openDetail("9", video);
        waitForText(videoDetail, R.id.tv_content, "视频帖");
        assertEquals(View.VISIBLE, videoDetail.findViewById(R.id.ll_video_info).getVisibility());
        assertEquals(View.GONE, videoDetail.findViewById(R.id.ll_voice_info).getVisibility());
        assertEquals(0xFFFFA119, ((TextView) videoDetail.findViewById(R.id.tv_up_count)).getCurrentTextColor());
        // The video post has no comments, so the empty view appears once the comment load
        // finishes.
        final View empty = videoDetail.findViewById(R.id.ll_comment_empty);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    // ---- helpers ----

    private static String comment(UserEntity user, String topicId, String content) throws Exception {
        // The comment is posted with mod_id 8, and the new comment's id is returned as a string.
        return call("api/comment/add", "uid", user.getUid(), "token", user.getToken(), "mod_id", "8",
                "topic_id", topicId, "content", content).getAsString();
    }

    /** Opens the detail page as the feed rows do. */
    private static DetailAvtivity openDetail(String modId, String tagId) {
        Intent intent = new Intent().putExtra("mod_id", modId).putExtra("tag_id", tagId);
        // setup() takes the activity to resumed, which starts its loading with the extras mod_id
        // and tag_id.
        return Robolectric.buildActivity(DetailAvtivity.class, intent).setup().get();
    }

    /** Opens the group page as the post's group label does. */
    private static CircleMainActivity openGroup() throws Exception {
        // The group page always opens on GROUP, with its name looked up from Backend.
        Intent intent = new Intent().putExtra("group_id", GROUP).putExtra("group_name", groupName(GROUP));
        return Robolectric.buildActivity(CircleMainActivity.class, intent).setup().get();
    }

    /**
     * The toast count is compared before and after the click, so a toast left over from an earlier
     * step cannot pass the check; exactly one new toast with the given text must appear.
     */
    private static void assertRefused(View button, String toast) {
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The text of a view; on the detail page, of the post header's view (comment rows reuse ids). */
    private static String text(Activity activity, int id) {
        View empty = activity.findViewById(R.id.ll_comment_empty);
        // The search is narrowed to the parent of ll_comment_empty when that view exists, and
        // otherwise falls back to the whole window, as on the group page.
        View root = empty == null ? activity.getWindow().getDecorView() : (View) empty.getParent();
        return Backend.text(root.findViewById(id));
    }

    private static void waitForText(final Activity activity, final int id, final String value) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because the view may not be inflated yet while the
                // screen is still loading.
                return activity.findViewById(id) != null && value.equals(text(activity, id));
            }
        });
    }
}
