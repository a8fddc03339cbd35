/*
 * Robolectric tests that host the home feed, Circle and Find fragments in a bare FragmentActivity
 * and drive them through the Backend helpers. They publish posts, likes and follows, then poll the
 * adapters until the expected rows arrive. Each test calls show once, which stores the activity
 * controller in host for tearDown and assertStarted. Backend.useApi swaps in canned or failing
 * responses, and tearDown swaps them back. Started activities are read one at a time from the
 * activity's shadow, so each click is checked before the next one.
 */
package com.lanvoro.androidaaa.ui.fragment;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.comment;
import static com.lanvoro.androidaaa.Backend.failCalls;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.listOf;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.publish;
import static com.lanvoro.androidaaa.Backend.useApi;
import static com.lanvoro.androidaaa.Backend.waitForRow;
import static com.lanvoro.androidaaa.Backend.waitForSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FavoriteEvent;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.tool.event.RemoveCircleEvent;
import com.lanvoro.androidaaa.ui.activity.CircleGroupActivity;
import com.lanvoro.androidaaa.ui.activity.CoinExChangeActivity;
import com.lanvoro.androidaaa.ui.activity.CoinSnatchActivity;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.activity.RankListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The main tabs' content against the replacement server: the home feed (J19), the Circle tab
 * (J45) and the Find tab (J49); then the feed's empty and failed loads.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Set by show for the current test; tearDown destroys it unless a test has already destroyed
     * it and set it to null.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Runs after every test so that a canned interceptor or a saved login does not leak into the
     * next test.
     */
    @After
    public void tearDown() throws Exception {
        if (host != null) {
            // Skipped when show was never called or when the test tore the activity down itself.
            host.pause().stop().destroy();
        }
        useApi(null);
        UserSession.clearSession();
    }

    // ---- jobs ----

    @Test
    public void j19_browseTheHomeFeedRefreshAndLoadMore() throws Exception {
        // Eight posts with the newest first give a first page of six: row i holds posts[7 - i], so
        // row 0 is post 8 and row 5 is post 3, and posts 1 and 2 stay unshown.
        UserEntity author = newUser();
        List<String> posts = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            posts.add(publish(author, "首页 " + i + " " + author.getUid()));
        }
        HomeRecommendFragment home = firstHomePage(show(new HomeMainFragment()));
        final BaseRecycleAdapter feed = adapterOf(home);
        waitForSize(feed, 6);
        for (int i = 0; i < 6; i++) {
            assertEquals(posts.get(7 - i), row(feed, i).getTopic_id());
        }

        // Pull to refresh: the two new posts come first, then the refresh hint row.
        posts.add(publish(author, "首页 9 " + author.getUid()));
        // Refreshing then gives 2 new posts, 1 hint row and the 6 earlier rows, 9 in all; the hint
        // text carries the count 2.
        posts.add(publish(author, "首页 10 " + author.getUid()));
        home.onRefresh();
        waitForSize(feed, 9);
        assertEquals(posts.get(9), row(feed, 0).getTopic_id());
        assertEquals(posts.get(8), row(feed, 1).getTopic_id());
        assertEquals(5, row(feed, 2).getItemType());
        final TextView notice = (TextView) home.getView().findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("为你更新了2条内容", notice.getText().toString());
        // The hint is visible right after the refresh and must hide by itself later, so the test
        // polls for GONE instead of asserting it at once.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notice.getVisibility() == View.GONE;
            }
        });

        // Scrolling to the end loads more: the older posts not shown yet follow, below the first
        // row's post.
        layOut(home.getView().findViewById(R.id.rv_recycler_view));
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feed.getData().size() > 9;
            }
        });
        assertEquals(posts.get(1), row(feed, 9).getTopic_id());
        assertEquals(posts.get(0), row(feed, 10).getTopic_id());
    }

    @Test
    public void j45_theCircleTabLoggedOutThenLoggedIn() throws Exception {
        UserEntity me = newUser();
        UserEntity fan = newUser();
        // The like from another user on my post is what puts me into the rank data; the two
        // follows fill my groups for after login.
        call("api/topic/like", "uid", fan.getUid(), "mod_id", "8", "topic_id", publish(me, "上榜 " + me.getUid()),
                "status", "1");
        call("api/group/follow", "uid", me.getUid(), "group_id", "2");
        call("api/group/follow", "uid", me.getUid(), "group_id", "5");

        ChatFragment chat = (ChatFragment) show(new ChatFragment());
        View root = chat.getView();
        final BaseRecycleAdapter focus = adapterOf(root, R.id.rv_focus);
        final BaseRecycleAdapter ranks = adapterOf(root, R.id.rv_rank);
        final BaseRecycleAdapter recommended = adapterOf(root, R.id.rv_recycler_view);
        // Logged out: the login block instead of my groups; its button leads to the login screen.
        waitForSize(ranks, 3);
        waitForSize(recommended, 7);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_logout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rv_focus).getVisibility());
        root.findViewById(R.id.btn_focus).performClick();
        // assertStarted removes the intent it checks, so later checks see only later starts.
        assertStarted(LoginActivity.class);

        // The saved session plus the posted LoginEvent is what makes the fragment reload as logged
        // in; saving alone is not asserted to do so.
        UserSession.saveUser(me);
        EventBus.getInstance().post(new LoginEvent(true));
        waitForSize(focus, 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_focus).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_logout).getVisibility());
        // Only membership is compared, because the followed groups may come in any order, while
        // "-1" is checked to sit at index 2, after both followed groups.
        assertEquals(groupIdsSet("2", "5", "-1"), new HashSet<>(idsOf(focus.getData())));
        assertEquals("-1", idsOf(focus.getData()).get(2));
        // The rank preview: the day, week and month number ones, in that order.
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), ((RankEntity) ranks.getData().get(i)).getType());
        }
        // Recommended: the groups I do not follow, then the entry to all groups.
        waitForSize(recommended, 6);
        // The recommended list drops groups 2 and 5 and ends with a null-id row, 5 + 1 = 6 rows.
        assertEquals(Arrays.asList("1", "3", "4", "6", "7", null), idsOf(recommended.getData()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_recommend).getVisibility());

        // Following a recommended group moves it into my groups.
        rowView((RecyclerView) root.findViewById(R.id.rv_recycler_view), 1, 0, R.id.btn_focus).performClick();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return focus.getData().size() == 4 && recommended.getData().size() == 5;
            }
        });
        assertEquals(groupIdsSet("1", "2", "5", "-1"), new HashSet<>(idsOf(focus.getData())));
        assertFalse(idsOf(recommended.getData()).contains("1"));

        // "换一换" asks for another batch of the groups I do not follow.
        List<?> before = recommended.getData();
        root.findViewById(R.id.ll_change).performClick();
        // The adapter is expected to get a new list object, so the check is by identity; the new
        // batch is the four remaining unfollowed groups plus the null entry.
        waitForNewList(recommended, before);
        assertEquals(groupIdsSet("3", "4", "6", "7", null), new HashSet<>(idsOf(recommended.getData())));

        // The rank header and each rank cell open the rank lists at their tab.
        root.findViewById(R.id.ll_rank).performClick();
        // The header opens the rank lists at position 0, and the third rank cell (index 2) opens
        // them at position 2.
        assertEquals(0, assertStarted(RankListActivity.class).getIntExtra("position", -1));
        rowView((RecyclerView) root.findViewById(R.id.rv_rank), 0, 2, 0).performClick();
        assertEquals(2, assertStarted(RankListActivity.class).getIntExtra("position", -1));
        // The fourth row of my groups exists only after the follow above, which brought focus to
        // four rows.
        rowView((RecyclerView) root.findViewById(R.id.rv_focus), 0, 3, 0).performClick();
        assertStarted(CircleGroupActivity.class);
    }

    @Test
    public void j49_theFindTabsBannerAndEvents() throws Exception {
        FindFragment find = (FindFragment) show(new FindFragment());
        final BaseRecycleAdapter events = adapterOf(find.getView(), R.id.rv_recycler_view);
        // The banner widget's first child is taken to be its ViewPager; the wait below also needs
        // that pager to have an adapter.
        final ViewPager banner = (ViewPager) ((ViewGroup) find.getView().findViewById(R.id.bv_banner)).getChildAt(0);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.getData().size() == 3 && banner.getAdapter() != null;
            }
        });
        // The same service calls the fragment makes are repeated here: the call with last argument
        // 3 supplies the event list and the call with 4 the banner pages, and the test compares
        // the screen with each.
        List<EventEntity> list = ApiClient.getApiService().getEventList(0, 1, 10, 3).toBlocking().first().getData();
        List<EventEntity> banners = ApiClient.getApiService().getEventList(0, 1, 10, 4).toBlocking().first().getData();
        assertEquals(banners.size(), banner.getAdapter().getCount());
        RecyclerView listView = (RecyclerView) find.getView().findViewById(R.id.rv_recycler_view);
        for (int i = 0; i < 3; i++) {
            EventEntity shown = (EventEntity) events.getData().get(i);
            assertEquals(list.get(i).getEvent_title(), shown.getEvent_title());
            // The event list has one header row. Two titles open their own coin activities and
            // every other event opens HtmlActivity with the event's url.
            rowView(listView, 1, i, 0).performClick();
            if ("金币夺宝".equals(shown.getEvent_title())) {
                assertStarted(CoinSnatchActivity.class);
            } else if ("金币兑换".equals(shown.getEvent_title())) {
                assertStarted(CoinExChangeActivity.class);
            } else {
                assertEquals(shown.getEvent_url(), assertStarted(HtmlActivity.class).getStringExtra("url"));
            }
        }

        // A banner page opens its event's page.
        layOut(find.getView());
        // The layout pass gives the pager its page views so that the first page can be clicked.
        banner.getChildAt(0).performClick();
        assertEquals(banners.get(0).getEvent_url(),
                assertStarted(HtmlActivity.class).getStringExtra("url"));
    }

    // ---- rules ----

    @Test
    public void anEmptyFeedShowsTheEmptyViewAndAFailedOneTheNetworkViewWithItsRetry() throws Exception {
        // The nanoTime suffix makes the text unique, so the post that the retry later loads can be
        // told apart from earlier ones.
        String post = publish(newUser(), "重试之后 " + System.nanoTime());
        // Every request now gets a success status with an empty data array, so the first load
        // finds nothing and the list shows the empty_data text.
        useApi(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create(MediaType.parse("application/json"),
                                "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}")).build();
            }
        });
        HomeRecommendFragment home = firstHomePage(show(new HomeMainFragment()));
        final RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.rv_recycler_view);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, R.string.empty_data);
            }
        });

        // With calls failing, the refresh must switch the list to the click_refresh view instead
        // of leaving the empty view.
        failCalls("");
        home.onRefresh();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, R.string.click_refresh);
            }
        });

        // Real responses come back before the retry is tapped, so the tap loads a full page whose
        // first row is the newest post.
        useApi(null);
        findText(list, R.string.click_refresh).performClick();
        final BaseRecycleAdapter feed = adapterOf(home);
        waitForSize(feed, 6);
        assertEquals(post, row(feed, 0).getTopic_id());
    }

    @Test
    public void theRefreshHintKeepsItsPlaceThroughEventsRemovalsAndReloads() throws Exception {
        UserEntity author = newUser();
        for (int i = 0; i < 6; i++) {
            publish(author, "旧 " + i);
        }
        HomeRecommendFragment home = firstHomePage(show(new HomeMainFragment()));
        BaseRecycleAdapter feed = adapterOf(home);
        waitForSize(feed, 6);
        // Six old posts and one new one give new + hint + 6 = 8 rows, with the hint at index 1.
        refreshWith(home, feed, publish(author, "新"), 8);
        // events and removals reach the rows below the hint
        CircleListEntity below = row(feed, 2);
        // Row 2 is the first row below the hint; the favorite event must find it there and set its
        // collection flag to "1".
        home.updateFavoriteStatus(new FavoriteEvent(below.getTopic_id(), below.getMod_id(), "1"));
        assertEquals("1", below.getIs_collection());
        home.removeCircle(new RemoveCircleEvent(below.getTopic_id(), below.getMod_id()));
        CircleListEntity above = row(feed, 0);
        // Removing that row and the new post at row 0 leaves hint + 5 = 6 rows, and the next
        // refresh must give 1 new + 1 hint + 5 = 7, so the old hint is not kept as a second one.
        home.removeCircle(new RemoveCircleEvent(above.getTopic_id(), above.getMod_id()));
        refreshWith(home, feed, publish(author, "再新"), 7);
        // a full reload drops the hint
        home.isLogin(new LoginEvent(true));
        waitForSize(feed, 6);
        refreshWith(home, feed, publish(author, "最新"), 8);
    }

    @Test
    public void autoRefreshRunsAgainAfterAFailureAndTheCountOutlivesNoPage() throws Exception {
        UserEntity author = newUser();
        publish(author, "自动 " + author.getUid());
        HomeRecommendFragment home = firstHomePage(show(new HomeMainFragment()));
        final BaseRecycleAdapter feed = adapterOf(home);
        // Whatever waitForRow checks for a null post, it is only used here to wait for the first
        // load before calls start failing.
        waitForRow(home, null);
        failCalls("");
        home.autoRefresh();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.getView().findViewById(R.id.sf_swipe);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The failed auto refresh must still end the spinner, or the second autoRefresh
                // below would not be seen to run.
                return !swipe.isRefreshing();
            }
        });
        useApi(null);
        final String post = publish(author, "自动之后");
        home.autoRefresh();
        waitForRow(home, post);

        // the page goes within the second the count shows
        final Throwable[] crash = new Throwable[1];
        // The handler collects any exception that escapes on the test thread once the page is
        // gone.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash[0] = e;
            }
        });
        // host is cleared so that tearDown does not destroy the activity twice.
        host.pause().stop().destroy();
        host = null;
        // 1100 ms is just over the one second that the test's comment gives the count; idle then
        // runs anything posted for that time, and nothing may throw.
        Thread.sleep(1100);
        idle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void aLoggedInTapOnALikedCommentOpensNoLogin() throws Exception {
        UserEntity me = newUser();
        String id = publish(me, "赞过的评论 " + me.getUid());
        // The user's own comment on the post is liked with status 1 before login, so the row shows
        // that comment as already liked.
        call("api/like/toggle", "uid", me.getUid(), "target_id", comment(me, id, "赞"), "type", "1", "status", "1");
        UserSession.saveUser(me);
        HomeRecommendFragment home = firstHomePage(show(new HomeMainFragment()));
        waitForRow(home, id);
        RecyclerView comments = (RecyclerView) rowView(listOf(home), 0, 0, R.id.rv_comment);
        layOut(comments);
        comments.getChildAt(0).findViewById(R.id.ll_comment_up).performClick();
        // A new view carrying the ll_comment_up id sends the same tap straight to onItemChildClick
        // at position 0, so both routes are checked to start no activity, the login screen
        // included.
        View up = new View(host.get());
        up.setId(R.id.ll_comment_up);
        home.onItemChildClick(adapterOf(home), up, 0);
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    @Test
    public void theHomePagesFollowTheHomeViewWhenItIsMadeAgain() throws Exception {
        Fragment main = show(new HomeMainFragment());
        // Detaching and re-attaching destroys and rebuilds the home view, and commitNow makes each
        // step finish before the next.
        host.get().getSupportFragmentManager().beginTransaction().detach(main).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(main).commitNow();
        idle();
        ViewPager pager = (ViewPager) main.getView().findViewById(R.id.vp_content);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page must now live in the new pager, not in the one from before the detach.
        assertSame(pager, firstHomePage(main).getView().getParent());
    }

    // ---- helpers ----

    /** Adds the fragment to a plain activity, as its tab does in the main screen. */
    private Fragment show(Fragment fragment) {
        // Replaces host, so calling show twice in one test would leave the first activity for no
        // one to destroy.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** The home feed's first page, 推荐. */
    private HomeRecommendFragment firstHomePage(Fragment main) {
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            // Only the page whose type argument is 0 counts; a page without arguments would throw
            // here.
            if (fragment instanceof HomeRecommendFragment && fragment.getArguments().getInt("type") == 0) {
                return (HomeRecommendFragment) fragment;
            }
        }
        throw new AssertionError("no first page in " + main);
    }

    private Intent assertStarted(Class<?> target) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start can be
        // asserted once and in order, and null means nothing was started.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertNotNull(target.getSimpleName(), intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BaseRecycleAdapter adapterOf(Fragment fragment) {
        return adapterOf(fragment.getView(), R.id.rv_recycler_view);
    }

    private static BaseRecycleAdapter adapterOf(View root, int id) {
        // Works only where the RecyclerView's adapter is a BaseRecycleAdapter; any other adapter
        // fails the cast.
        return (BaseRecycleAdapter) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    private static CircleListEntity row(BaseRecycleAdapter adapter, int index) {
        return (CircleListEntity) adapter.getData().get(index);
    }

    /** Pulls to refresh for one new post: it comes first, then the one refresh hint, in that many rows. */
    private static void refreshWith(HomeRecommendFragment home, final BaseRecycleAdapter feed, final String post,
                                    int rows) throws Exception {
        home.onRefresh();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the new post to reach row 0, then checks the size and that only row 1
                // has item type 5, the hint.
                return post.equals(row(feed, 0).getTopic_id());
            }
        });
        assertEquals(rows, feed.getData().size());
        for (int i = 0; i < rows; i++) {
            assertEquals(i == 1, row(feed, i).getItemType() == 5);
        }
    }

    private static void waitForNewList(final BaseRecycleAdapter adapter, final List<?> before) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Identity, not equality: an adapter that changed its list in place would never
                // end this wait.
                return adapter.getData() != before;
            }
        });
        assertNotSame(before, adapter.getData());
    }

    private static List<String> idsOf(List<?> groups) {
        List<String> ids = new ArrayList<>();
        for (Object group : groups) {
            // Any row that is not a GroupEntity fails the cast; rows with no id, like the final
            // recommended entry, give null.
            ids.add(((GroupEntity) group).getGroup_id());
        }
        return ids;
    }

    /** Lays the view out tall enough to hold every row; the window's own pass would undo it. */
    private static void layOut(View view) {
        // The pending work is run first so the layout sees the latest adapter data.
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /**
     * The view with this id (the row itself for 0) in the laid-out row at this index of the data,
     * behind that many header rows.
     */
    private static View rowView(RecyclerView list, int headers, int index, int id) {
        // Adapter positions count header rows, so data index 2 behind one header is position 3;
        // scrolling and laying out first make sure that holder is bound.
        list.scrollToPosition(headers + index);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(headers + index);
        assertNotNull("row " + index, holder);
        // An id of 0 asks for the whole row; otherwise the child may be null if the row lacks that
        // id.
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    /** Whether the laid-out list shows a text view with this text. */
    private static boolean shows(RecyclerView list, int text) {
        // The list is laid out again before each search because the empty and network views appear
        // as rows only after layout.
        layOut(list);
        return findText(list, text) != null;
    }

    private static View findText(View view, int text) {
        // Search goes depth-first and returns the first TextView, buttons included, whose text
        // matches the string resource exactly.
        if (view instanceof TextView) {
            return view.getContext().getString(text).equals(((TextView) view).getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Set<String> groupIdsSet(String... ids) {
        // Duplicates fold together and null is allowed, which the recommended list's final entry
        // needs.
        return new HashSet<>(Arrays.asList(ids));
    }
}
