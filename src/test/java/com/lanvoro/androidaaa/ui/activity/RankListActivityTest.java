/*
 * Robolectric tests of the rank-list screen against the backend the tests seed through
 * Backend.call. The first test gives one author three likes, opens the screen on its second page
 * and visits each rank type's tab. For each tab it checks that the rows match the server's first
 * page, that the author's row shows the right rank, name, like count and fan text, and that
 * tapping the row opens that author's home. The second test checks that a failed load-more is
 * repeated by the next one. The helpers tabOf, listOf and rowView find a tab by its "type"
 * argument and force layout, so that row views exist to inspect.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.failCalls;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.publish;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.useApi;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static com.lanvoro.androidaaa.Backend.waitForSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.fragment.RankListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The like rank lists (J55) against the replacement server: day, week and month, ranked by the
 * likes the server counted.
 */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void j55_theRankListsForDayWeekAndMonth() throws Exception {
        UserEntity author = newUser();
        // The publish reply is the new post's id as a string, which the like calls below send as
        // topic_id.
        String post = call("api/topic/publish", "uid", author.getUid(), "token", author.getToken(), "type", "0",
                "group_id", "6", "content", "求赞 " + author.getUid()).getAsString();
        // Each like comes from a fresh user, so the author's count is exactly the three likes
        // asserted on each tab below.
        for (int i = 0; i < 3; i++) {
            call("api/topic/like", "uid", newUser().getUid(), "mod_id", "8", "topic_id", post, "status", "1");
        }

        // Opened on the week tab, as a rank cell of the Circle tab does.
        RankListActivity ranks = Robolectric.buildActivity(RankListActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        // The "position" extra picks the starting page, so the pager must already be on index 1.
        ViewPager pages = (ViewPager) ranks.findViewById(R.id.vp_content);
        assertEquals(1, pages.getCurrentItem());
        // Page index is rank type minus one, so this visits type 2 (the page already shown) first,
        // then types 1 and 3.
        for (int type : new int[]{2, 1, 3}) {
            pages.setCurrentItem(type - 1);
            RecyclerView list = listOf(ranks, type);
            // The server's own first page of 20 is the expected content, fetched synchronously
            // with toBlocking().
            List<RankEntity> onServer = ApiClient.getApiService().getRanks(type, 1, 20).toBlocking().first().getData();
            final BaseRecycleAdapter shown = (BaseRecycleAdapter) list.getAdapter();
            // Waits until the adapter holds as many rows as the server returned, before comparing
            // them one by one.
            waitForSize(shown, onServer.size());
            // Stays -1 if the author is missing; otherwise it keeps the last index whose uid
            // matches.
            int authorRow = -1;
            for (int i = 0; i < onServer.size(); i++) {
                RankEntity row = (RankEntity) shown.getData().get(i);
                assertEquals(onServer.get(i).getUid(), row.getUid());
                authorRow = author.getUid().equals(row.getUid()) ? i : authorRow;
            }
            assertTrue("author ranked in " + type, authorRow >= 0);
            View row = rowView(list, authorRow);
            // The rank label is 1-based: an author at index 0 must read "NO.1".
            assertEquals("NO." + (authorRow + 1), text(row, R.id.tv_top));
            assertEquals(author.getNick_name(), text(row, R.id.tv_name));
            assertEquals("3", text(row, R.id.tv_like));
            assertEquals("粉丝 0", text(row, R.id.tv_fans));
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each tab's click is checked
            // on its own.
            Intent home = shadowOf(ranks).getNextStartedActivity();
            assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(author.getUid(), home.getStringExtra("uid"));
        }

        ranks.findViewById(R.id.ib_back).performClick();
        assertTrue(ranks.isFinishing());
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainByTheNext() throws Exception {
        // 21 authors liked today fill the day list's first page and start its second
        for (int i = 0; i < 21; i++) {
            // Each round publishes with one fresh user and likes with another, giving 21 distinct
            // rows for the day list.
            call("api/topic/like", "uid", newUser().getUid(), "mod_id", "20", "topic_id", publish(newUser(), "赞"),
                    "status", "1");
        }
        // Size of the server's second page, read before the screen opens, so the expected total
        // after a load-more is 20 plus this.
        int second = ApiClient.getApiService().getRanks(1, 2, 20).toBlocking().first().getData().size();
        RankListActivity ranks = Robolectric.buildActivity(RankListActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        RankListFragment day = tabOf(ranks, 1);
        BaseRecycleAdapter shown = (BaseRecycleAdapter) listOf(ranks, 1).getAdapter();
        waitForSize(shown, 20);
        // From here until useApi(null) resets the API, the load-more below must end in the
        // network-unavailable toast.
        failCalls("");
        day.onLoadMore();
        waitForToast(ranks.getString(R.string.network_unavailable));
        useApi(null);
        // This must request the same second page again: the list only reaches 20 + second if the
        // failed attempt left the page unadvanced.
        day.onLoadMore();
        waitForSize(shown, 20 + second);
    }

    /** The tab showing this rank type. */
    private static RankListFragment tabOf(RankListActivity ranks, int type) {
        // Runs pending work first so that the pager's fragments are in the fragment manager before
        // it is searched.
        idle();
        for (Fragment fragment : ranks.getSupportFragmentManager().getFragments()) {
            // Matched by the "type" argument rather than by page index, so the result does not
            // depend on fragment order.
            if (fragment instanceof RankListFragment && fragment.getArguments().getInt("type") == type) {
                return (RankListFragment) fragment;
            }
        }
        throw new AssertionError("no list " + type);
    }

    /** The list of the tab showing this rank type. */
    private static RecyclerView listOf(RankListActivity ranks, int type) {
        return (RecyclerView) tabOf(ranks, type).getView().findViewById(R.id.rv_recycler_view);
    }

    private static View rowView(RecyclerView list, int index) {
        idle();
        // Scrolls to the row, then measures and lays the list out at a fixed 1080 by 5000 size;
        // without this explicit layout the RecyclerView creates no view holders here, and
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        assertNotNull("row " + index, holder);
        return holder.itemView;
    }
}
