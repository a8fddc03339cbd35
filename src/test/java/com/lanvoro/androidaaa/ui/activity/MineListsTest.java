/*
 * Robolectric tests that seed a backend through the Backend helpers, sign a user in with
 * UserSession, open the Mine list activities and check their rows against what the server holds.
 * Each test makes fresh users, then publishes, likes, collects, comments or follows through server
 * calls. It saves the session before opening any activity, so each list loads as that user.
 * Activities are built only through open(), which records every controller so tearDown can take
 * each one down and clear the session. The wait helpers poll the adapter's data until it matches
 * the expected ids in order, because the lists fill in after setup returns.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.comment;
import static com.lanvoro.androidaaa.Backend.detailOnServer;
import static com.lanvoro.androidaaa.Backend.groupName;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.nextStarted;
import static com.lanvoro.androidaaa.Backend.publish;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Mine lists against the replacement server: my posts, likes and favorites with their row
 * actions (J60), my comments (J61), the users I follow (J62) and my fans (J63); then the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /** The seed group the posts go to. */
    private static final String GROUP = "3";

    /**
     * Every controller built by open(), in build order; tearDown walks this list so no activity
     * from a test is left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before each test; every call, publish and detailOnServer below goes through the
        // backend it starts.
        Backend.start();
    }

    @After
    public void tearDown() {
        // The lists stay on the bus until destroyed, so none outlives its test.
        for (ActivityController<?> controller : opened) {
            // Steps down the lifecycle in order from the resumed state that setup() left the
            // activity in.
            controller.pause().stop().destroy();
        }
        // Clearing the session keeps one test's saved user from reaching the next test's
        // activities.
        UserSession.clearSession();
    }

    // ---- jobs ----

    @Test
    public void j60_myPostsLikesAndFavoritesWithTheirRowActions() throws Exception {
        // The author is a second user, so the liked and kept posts are not mine and show up only
        // in the likes and favorites lists.
        UserEntity author = newUser();
        UserEntity me = newUser();
        String own = publish(me, "我发的 " + me.getUid());
        String liked = publish(author, "我赞的 " + me.getUid());
        String kept = publish(author, "我收藏的 " + me.getUid());
        // Likes the author's post as me directly on the server, with status 1 and mod id 20,
        // before any list is open.
        call("api/topic/like", "uid", me.getUid(), "mod_id", "20", "topic_id", liked, "status", "1");
        call("api/topic/collect", "uid", me.getUid(), "mod_id", "20", "topic_id", kept, "status", "1");
        // Saved before any activity opens, so every list below loads as me.
        UserSession.saveUser(me);

        // My posts: only my own; liking it from its row counts at once and on the server.
        MineDynamicActivity posts = openDynamics(0);
        // The posts list holds only own, though liked and kept exist too, because those belong to
        // the author.
        waitForIds(posts, own);
        // Clicking ll_up on a row that is not yet liked sends a like and shows the success toast.
        row(posts, 0).findViewById(R.id.ll_up).performClick();
        waitForToast("点赞成功");
        // The row's entity is updated in place: both is_likes and likes_count read "1" without
        // reloading the list.
        assertEquals("1", circle(posts, 0).getIs_likes());
        assertEquals("1", circle(posts, 0).getLikes_count());
        // detailOnServer fetches the post as me, proving the like reached the server and was not
        // only drawn locally.
        assertEquals("1", detailOnServer(own, me).get("is_likes").getAsString());

        // My likes, newest first; un-liking a row removes it.
        MineDynamicActivity likes = openDynamics(2);
        // The row like on own was made after the server like on liked, so own comes first in this
        // newest-first list.
        waitForIds(likes, own, liked);
        // Row 1 is liked; clicking ll_up on an already liked row removes the like, and the list
        // drops that row.
        row(likes, 1).findViewById(R.id.ll_up).performClick();
        waitForIds(likes, own);
        // Read after the wait, so the latest toast belongs to the un-like and not to an earlier
        // action.
        assertEquals("点赞取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", detailOnServer(liked, me).get("is_likes").getAsString());

        // My favorites; un-favoriting from the row's menu removes the row and shows the empty page.
        MineDynamicActivity favorites = openDynamics(1);
        waitForIds(favorites, kept);
        // iv_more opens the row's ItemOperateDialogFragment; idle() lets the fragment transaction
        // run so the dialog's view exists before it is searched.
        row(favorites, 0).findViewById(R.id.iv_more).performClick();
        idle();
        View favorite = dialog(favorites, ItemOperateDialogFragment.class).getView().findViewById(R.id.btn_favorite);
        // The menu button reads "取消收藏" because the post is already a favorite, so clicking it
        // removes the favorite.
        assertEquals("取消收藏", ((TextView) favorite).getText().toString());
        favorite.performClick();
        // With no ids, waitForIds waits for the data list to become empty.
        waitForIds(favorites);
        assertEquals("收藏取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", detailOnServer(kept, me).get("is_collection").getAsString());
        // An empty list still shows one item, the placeholder row that showsEmptyPage checks.
        assertTrue(showsEmptyPage(favorites));

        // A row opens its post.
        row(posts, 0).performClick();
        // The posts activity is still open after the other lists were built, so its row click can
        // still be read back through nextStarted; the intent carries the topic id as tag_id and
        // mod id 20.
        Intent open = nextStarted(posts, DetailAvtivity.class);
        assertEquals(own, open.getStringExtra("tag_id"));
        assertEquals("20", open.getStringExtra("mod_id"));
    }

    @Test
    public void j61_myCommentsEachOpeningItsPost() throws Exception {
        UserEntity author = newUser();
        UserEntity me = newUser();
        // Both posts belong to the author, and each title carries my uid so the rows can be
        // matched exactly below.
        String first = publish(author, "第一帖 " + me.getUid());
        String second = publish(author, "第二帖 " + me.getUid());
        // Posted with a raw call so it can carry two image names; the later comment() helper call
        // adds none, which gives the two rows different image counts.
        call("api/comment/add", "uid", me.getUid(), "token", me.getToken(), "mod_id", "20",
                "topic_id", first, "content", "沙发", "images", "a.png,b.png");
        // Made after the first comment, so this one is the newest and lands at row 0.
        comment(me, second, "板凳");
        UserSession.saveUser(me);

        MineCommentActivity comments = open(MineCommentActivity.class, new Intent());
        final BaseRecycleAdapter adapter = adapter(comments);
        // Waits on the count alone, because waitForIds casts to CircleListEntity and these rows
        // are comments.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == 2;
            }
        });
        View newest = row(comments, 0);
        assertEquals("板凳", text(newest, R.id.tv_content));
        assertEquals("第二帖 " + me.getUid(), text(newest, R.id.tv_title));
        // The circle label is expected to equal the backend's name for the seed group GROUP.
        assertEquals(groupName(GROUP), text(newest, R.id.tv_circle));
        // The older row at index 1 is the comment on the first post.
        assertEquals(first, ((UserCommentEntity) adapter.getData().get(1)).getTopic_id());
        // the older row's two images go when the row is recycled for the newest, which has none
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.rv_recycler_view);
        assertEquals(2, ((ViewGroup) row(comments, 1).findViewById(R.id.ll_images)).getChildCount());
        // A nonzero count here would mean the older row's two images stayed in ll_images after its
        // holder was bound to the newest row.
        assertEquals(0, ((ViewGroup) Backend.rebound(list, 1, 0).findViewById(R.id.ll_images)).getChildCount());

        // The click opens the first post, whose topic id is sent as tag_id with mod id 20.
        row(comments, 1).performClick();
        Intent open = nextStarted(comments, DetailAvtivity.class);
        assertEquals(first, open.getStringExtra("tag_id"));
        assertEquals("20", open.getStringExtra("mod_id"));
    }

    @Test
    public void j62_theUsersIFollowEachOpeningTheirHomePage() throws Exception {
        UserEntity me = newUser();
        UserEntity star = newUser();
        UserEntity fan = newUser();
        // The fan also follows star, so star has two fans and the row reads "2粉丝".
        follow(me, star);
        follow(fan, star);
        UserSession.saveUser(me);

        MineFocusActivity focus = open(MineFocusActivity.class, new Intent());
        // Only star is listed, since the fan's follow is not mine.
        waitForUsers(focus, star.getUid());
        View row = row(focus, 0);
        assertEquals(star.getNick_name(), text(row, R.id.tv_name));
        assertEquals("2粉丝", text(row, R.id.tv_fans));

        row.performClick();
        // The home page is opened with the followed user's uid as the "uid" extra.
        assertEquals(star.getUid(), nextStarted(focus, UserHomeActivity.class).getStringExtra("uid"));
    }

    @Test
    public void j63_myFansEachOpeningTheirHomePage() throws Exception {
        UserEntity me = newUser();
        UserEntity older = newUser();
        UserEntity newer = newUser();
        // older follows me before newer, so in this newest-first list newer is row 0 and older is
        // row 1.
        follow(older, me);
        follow(newer, me);
        // Following newer back gives newer one fan, which its row shows as "1粉丝".
        follow(me, newer);
        UserSession.saveUser(me);

        MineFansActivity fans = open(MineFansActivity.class, new Intent());
        waitForUsers(fans, newer.getUid(), older.getUid());
        assertEquals(newer.getNick_name(), text(row(fans, 0), R.id.tv_name));
        assertEquals("1粉丝", text(row(fans, 0), R.id.tv_fans));

        row(fans, 1).performClick();
        assertEquals(older.getUid(), nextStarted(fans, UserHomeActivity.class).getStringExtra("uid"));
    }

    // ---- rules ----

    /** A full page of 20 lets the list ask for the next one, which is appended; a short page ends it. */
    @Test
    public void myPostsComeTwentyAPageAndTheFooterLoadsTheRest() throws Exception {
        UserEntity me = newUser();
        List<String> ids = new ArrayList<>();
        // Adds at index 0 so ids ends up newest first, the order the list shows: 21 posts, one
        // more than a full page.
        for (int i = 0; i < 21; i++) {
            ids.add(0, publish(me, "第" + i + "帖"));
        }
        UserSession.saveUser(me);

        final MineDynamicActivity posts = openDynamics(0);
        // The first page holds twenty; showing the footer (row 20) asks for the rest.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(posts).getData().size() >= 20;
            }
        });
        // Laying out position 20, the footer after the first twenty rows, is what makes the list
        // ask for the next page.
        row(posts, 20);
        // All 21 posts, in order, show that the second page was appended and not put in place of
        // the first.
        waitForIds(posts, ids.toArray(new String[0]));
        // The second page held one post, fewer than 20, so the footer at row 21 shows the no-more
        // text in its second child.
        assertEquals("没有更多了", ((TextView) ((ViewGroup) row(posts, 21)).getChildAt(1)).getText().toString());
    }

    /**
     * A tread is refused on a liked row; a like change made in one list updates my posts in place
     * but removes the post from my likes; a new user's favorites show the empty page; logged out,
     * a row action opens the login screen and sends nothing.
     */
    @Test
    public void likeChangesReachEveryListAndRowActionsNeedALogin() throws Exception {
        UserEntity me = newUser();
        String own = publish(me, "互斥 " + me.getUid());
        // My own post starts out liked by me on the server.
        call("api/topic/like", "uid", me.getUid(), "mod_id", "20", "topic_id", own, "status", "1");
        UserSession.saveUser(me);

        MineDynamicActivity likes = openDynamics(2);
        waitForIds(likes, own);
        // Counting toasts before the click proves that the tread raises exactly one new toast.
        int shown = ShadowToast.shownToastCount();
        // ll_down on a liked row is refused with the "内容已被点赞" toast.
        row(likes, 0).findViewById(R.id.ll_down).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("内容已被点赞", ShadowToast.getTextOfLatestToast());

        MineDynamicActivity posts = openDynamics(0);
        waitForIds(posts, own);
        // Un-liking from my posts must also empty the likes list, which is still open.
        row(posts, 0).findViewById(R.id.ll_up).performClick();
        waitForToast("点赞取消");
        waitForIds(likes);
        // My posts keeps the row but resets its flag and count to "0".
        assertEquals("0", circle(posts, 0).getIs_likes());
        assertEquals("0", circle(posts, 0).getLikes_count());
        JsonObject onServer = detailOnServer(own, me);
        assertEquals("0", onServer.get("is_likes").getAsString());
        // is_tread is still "0", so the refused tread left nothing on the server.
        assertEquals("0", onServer.get("is_tread").getAsString());

        final MineDynamicActivity favorites = openDynamics(1);
        // Waits on the item count instead of the data, since the empty page is a single
        // placeholder item shown for an empty list.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(favorites).getItemCount() == 1;
            }
        });
        assertTrue(showsEmptyPage(favorites));

        UserSession.clearSession();
        // With the session cleared, the like click opens LoginActivity, and the server's
        // likes_count stays "0".
        row(posts, 0).findViewById(R.id.ll_up).performClick();
        nextStarted(posts, LoginActivity.class);
        assertEquals("0", detailOnServer(own, me).get("likes_count").getAsString());
    }

    // ---- helpers ----

    private MineDynamicActivity openDynamics(int type) {
        // Type picks the list as these tests use it: 0 is my posts, 1 my favorites and 2 my likes.
        return open(MineDynamicActivity.class, new Intent().putExtra("type", type));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static BaseRecycleAdapter adapter(Activity activity) {
        // Every list shown here uses the same rv_recycler_view id and a BaseRecycleAdapter.
        return (BaseRecycleAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recycler_view)).getAdapter();
    }

    private static CircleListEntity circle(Activity activity, int position) {
        // The cast holds only for the dynamic lists, whose data are CircleListEntity rows.
        return (CircleListEntity) adapter(activity).getData().get(position);
    }

    /** Waits until the list holds exactly these posts, in this order. */
    private static void waitForIds(final Activity activity, final String... ids) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> data = adapter(activity).getData();
                // A size mismatch fails at once, so extra or missing rows never pass, even when
                // the expected ids come first.
                if (data.size() != ids.length) {
                    return false;
                }
                for (int i = 0; i < ids.length; i++) {
                    if (!ids[i].equals(((CircleListEntity) data.get(i)).getTopic_id())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Waits until the list holds exactly these users, in this order. */
    private static void waitForUsers(final Activity activity, final String... uids) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> data = adapter(activity).getData();
                if (data.size() != uids.length) {
                    return false;
                }
                for (int i = 0; i < uids.length; i++) {
                    if (!uids[i].equals(((UserEntity) data.get(i)).getUid())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The laid-out row at this adapter position. */
    private static View row(Activity activity, int position) {
        // Backend.row gives the row laid out at this position, so clicking it or reading its views
        // works.
        return Backend.row((RecyclerView) activity.findViewById(R.id.rv_recycler_view), position);
    }

    private static boolean showsEmptyPage(Activity activity) {
        View only = row(activity, 0);
        // The empty page is one row whose first child is a TextView showing the empty_data string;
        // all three checks must hold.
        View empty = ((ViewGroup) only).getChildAt(0);
        return adapter(activity).getItemCount() == 1 && empty instanceof TextView
                && activity.getString(R.string.empty_data).equals(((TextView) empty).getText().toString());
    }

    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of this type; the AssertionError fails the test and names the
        // missing class.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void follow(UserEntity user, UserEntity target) throws Exception {
        // The lists are ordered by the follow's time in milliseconds.
        Thread.sleep(5);
        call("api/user/follow", "uid", user.getUid(), "token", user.getToken(), "to_uid", target.getUid(),
                "action", "1");
    }
}
