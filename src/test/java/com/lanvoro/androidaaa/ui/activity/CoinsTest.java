/*
 * Exercises the coin screens under Robolectric against Backend: the balance and task list,
 * exchanging a prize, listing snatch rounds, betting in a round until it fills and is drawn, the
 * winners list, and the refusals and limits of the bet dialog. Every screen is built through
 * open(), which records its controller so tearDown can pause, stop and destroy it before the
 * session is cleared. Balances are checked both locally in CoinStore and on the server through the
 * task-status endpoint. Round state on the server is shared between tests, so a test that needs a
 * fresh or drawn round first fills the current one with throwaway users.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.call;
import static com.lanvoro.androidaaa.Backend.idle;
import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.text;
import static com.lanvoro.androidaaa.Backend.waitForSize;
import static com.lanvoro.androidaaa.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.SnatchDialogFragment;
import com.lanvoro.androidaaa.widget.TaskView;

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
 * Coins against the replacement server: my coins and tasks (J50), exchanging a prize (J51),
 * browsing snatch rounds (J52), joining one until it is drawn (J53) and its winners (J54); then
 * the refusals: too few coins for a prize, and the snatch dialog's limits.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /** The seed's snatch goods with 10 shares of 10 coins: a new user's coins can fill a round. */
    private static final String SMALL_ROUND = "1";

    private final ApiService api = ApiClient.getApiService();
    /**
     * Holds the controller of every screen opened in a test, in order. The last entry is the
     * newest screen, which the rotation test recreates.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Each opened screen is taken down through pause, stop and destroy, so none stays resumed
        // after the test.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        UserSession.clearSession();
    }

    // ---- jobs ----

    @Test
    public void j50_myCoinsAndTaskProgress() throws Exception {
        UserEntity me = newUser();
        // Publishing a topic and commenting on it through the raw API completes the post and
        // comment tasks before the screen opens. The call returns the new topic's id, which is
        // used as topic_id.
        String post = call("api/topic/publish", "uid", me.getUid(), "token", me.getToken(), "type", "0",
                "group_id", "4", "content", "做任务 " + me.getUid()).getAsString();
        call("api/comment/add", "uid", me.getUid(), "token", me.getToken(), "mod_id", "8", "topic_id", post,
                "content", "第一条评论");
        // logIn stores the balance the entity came with, from before the tasks above.
        logIn(me);

        final MineCoinActivity coins = open(MineCoinActivity.class, new Intent());
        final String point = pointOnServer(me);
        // The screen fetches the balance itself. The wait ends when the shown number equals the
        // server's, and CoinStore must then hold the same value.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return point.equals(text(coins, R.id.tv_coin_number));
            }
        });
        // A new account that has made one post and one comment stands at 170.
        assertEquals("170", point);
        assertEquals(point, CoinStore.getCoinString());
        assertTrue(done(coins, R.id.task_first_login));
        assertTrue(done(coins, R.id.task_publishposts));
        assertTrue(done(coins, R.id.task_first_posts));
        assertTrue(done(coins, R.id.task_first_comment));
        assertFalse(done(coins, R.id.task_publishcomment));
        // One of the three comments counts toward the comment task, and the task name shows that
        // progress.
        assertEquals("发表评论(1/3)", text(coins.findViewById(R.id.task_publishcomment).findViewById(R.id.taskname)));
        assertFalse(done(coins, R.id.task_first_bet));

        coins.findViewById(R.id.btn_exchange).performClick();
        assertStarted(coins, CoinExChangeActivity.class);
    }

    @Test
    public void j51_exchangeCoinsForAPrize() throws Exception {
        UserEntity me = newUser();
        logIn(me);
        // The stock before the exchange, used to check that it drops by exactly one.
        CoinExchangeEntity before = itemOnServer("1");

        CoinExChangeActivity exchange = open(CoinExChangeActivity.class, new Intent());
        BaseRecycleAdapter items = listOf(exchange);
        waitForSize(items, 4);
        int row = indexOf(items, "1");
        pay(exchange, row);
        waitForToast("兑换成功，稍后会通过电话或私信联系您!");

        // The remaining stock is the earlier count minus one: for example, "5" before gives "4",
        // both in the adapter row and on the server.
        String left = String.valueOf(Integer.parseInt(before.getS_num()) - 1);
        assertEquals(left, ((CoinExchangeEntity) items.getData().get(row)).getS_num());
        assertEquals(left, itemOnServer("1").getS_num());
        // After the exchange both balances are 20. A new user holds 120, as the refusal test
        // shows, so item 1 costs 100.
        assertEquals(20, CoinStore.getCoin());
        assertEquals("20", pointOnServer(me));
    }

    @Test
    public void j52_browseSnatchRounds() throws Exception {
        CoinSnatchActivity rounds = open(CoinSnatchActivity.class, new Intent());
        BaseRecycleAdapter shown = listOf(rounds);
        // The first page lists three rounds. Each row must match the server's gbid, period and
        // bets taken, in the same order.
        waitForSize(shown, 3);
        List<CoinSnatchEntity> onServer = api.getCoinSnatchPage(1, 20).toBlocking().first().getData();
        for (int i = 0; i < 3; i++) {
            CoinSnatchEntity round = (CoinSnatchEntity) shown.getData().get(i);
            assertEquals(onServer.get(i).getGbid(), round.getGbid());
            assertEquals(onServer.get(i).getNum(), round.getNum());
            assertEquals(onServer.get(i).getAlready_bet_num(), round.getAlready_bet_num());
        }
        CoinSnatchEntity second = onServer.get(1);
        // With one header row, data index 1 sits at adapter position 2.
        View row = rowView(rounds, 1, 1, 0);
        assertEquals("第" + second.getNum() + "期", text(row.findViewById(R.id.tv_snatch_number)));
        // Remaining bets are the total minus those taken; for example, 10 total with 3 taken gives
        // 7 in the label.
        int left = Integer.parseInt(second.getBet_num()) - Integer.parseInt(second.getAlready_bet_num());
        assertEquals("总需" + second.getBet_num() + "次，剩余" + left + "次", text(row.findViewById(R.id.tv_snatch_result)));

        row.performClick();
        Intent detail = assertStarted(rounds, CoinSnatchDetailActivity.class);
        // The row passes the whole round to the detail screen as a Serializable extra.
        assertEquals(second.getGbid(), ((CoinSnatchEntity) detail.getSerializableExtra("entity")).getGbid());
        rounds.findViewById(R.id.ll_right).performClick();
        assertStarted(rounds, CoinSnatchHistoryActivity.class);
    }

    @Test
    public void j53_joinASnatchRoundUntilItIsDrawn() throws Exception {
        // The test needs an untouched round of SMALL_ROUND. If bets are already in it, filling it
        // gets it drawn and opens a fresh period.
        if (!"0".equals(roundOnServer(SMALL_ROUND).getAlready_bet_num())) {
            fillRound(SMALL_ROUND);
        }
        // A new user holds 120 coins, enough for all 10 shares at 10 each.
        UserEntity me = newUser();
        logIn(me);
        CoinSnatchActivity rounds = open(CoinSnatchActivity.class, new Intent());
        BaseRecycleAdapter shown = listOf(rounds);
        waitForSize(shown, 3);
        int index = indexOfRound(shown, SMALL_ROUND);
        CoinSnatchEntity listed = (CoinSnatchEntity) shown.getData().get(index);
        rowView(rounds, 1, index, 0).performClick();
        CoinSnatchDetailActivity detail = open(CoinSnatchDetailActivity.class,
                delivered(assertStarted(rounds, CoinSnatchDetailActivity.class)));
        assertEquals("总需10次，剩余10次", text(detail, R.id.tv_snatch_result));

        // One bet: recorded, paid for, and the round moves on, here and in the list.
        snatch(detail, R.id.bt_once, "1");
        waitForToast("参与夺宝成功");
        // One 10-coin share takes CoinStore from 120 to 110, while the server figure below is 120
        // - 10 + 20.
        assertEquals("总需10次，剩余9次", text(detail, R.id.tv_snatch_result));
        assertEquals(1, ((ProgressBar) detail.findViewById(R.id.pb_snatch_progress)).getProgress());
        assertEquals(110, CoinStore.getCoin());
        // The server also pays 20 for the first snatch task.
        assertEquals("130", pointOnServer(me));
        final BaseRecycleAdapter records = listOf(detail);
        waitForSize(records, 1);
        assertEquals(me.getUid(), ((AwardeesEntity) records.getData().get(0)).getUid());
        assertEquals("1", ((AwardeesEntity) records.getData().get(0)).getBet_num());
        // Idling lets the round list, still open behind, show the new bet count.
        idle();
        assertEquals("1", ((CoinSnatchEntity) shown.getData().get(index)).getAlready_bet_num());

        // The rest of the round: it is full, drawn, and the next period opens.
        snatch(detail, R.id.bt_all, "9");
        waitForSize(records, 2);
        assertEquals("总需10次，剩余0次", text(detail, R.id.tv_snatch_result));
        assertEquals(10, ((ProgressBar) detail.findViewById(R.id.pb_snatch_progress)).getProgress());
        assertEquals(20, CoinStore.getCoin());
        assertEquals("40", pointOnServer(me));
        // The newest winner must be this user for the period listed before betting, and the open
        // round must now be the next period.
        AwardeesEntity winner = api.getAwardees(1, 20).toBlocking().first().getData().get(0);
        assertEquals(me.getUid(), winner.getUid());
        assertEquals(listed.getNum(), winner.getNum());
        assertEquals(String.valueOf(Integer.parseInt(listed.getNum()) + 1), roundOnServer(SMALL_ROUND).getNum());
    }

    @Test
    public void j54_seeTheSnatchWinners() throws Exception {
        // Filling the round makes sure at least one winner exists before the lists are compared.
        fillRound(SMALL_ROUND);
        List<AwardeesEntity> winners = api.getAwardees(1, 20).toBlocking().first().getData();

        CoinSnatchHistoryActivity history = open(CoinSnatchHistoryActivity.class, new Intent());
        BaseRecycleAdapter shown = listOf(history);
        waitForSize(shown, winners.size());
        for (int i = 0; i < winners.size(); i++) {
            assertEquals(winners.get(i).getUid(), ((AwardeesEntity) shown.getData().get(i)).getUid());
            assertEquals(winners.get(i).getNum(), ((AwardeesEntity) shown.getData().get(i)).getNum());
        }
        // The history list has no header, so index 0 is adapter position 0. Tapping a winner opens
        // their home page with their uid.
        rowView(history, 0, 0, 0).performClick();
        assertEquals(winners.get(0).getUid(), assertStarted(history, UserHomeActivity.class).getStringExtra("uid"));
    }

    // ---- refusals ----

    @Test
    public void aPrizeCostingMoreThanTheBalanceIsRefused() throws Exception {
        CoinExChangeActivity exchange = open(CoinExChangeActivity.class, new Intent());
        BaseRecycleAdapter items = listOf(exchange);
        waitForSize(items, 4);
        int row = indexOf(items, "2");
        // Logged out, paying leads to the login screen.
        rowView(exchange, 1, row, R.id.btn_pay).performClick();
        assertStarted(exchange, LoginActivity.class);

        UserEntity me = newUser();
        logIn(me);
        CoinExchangeEntity before = itemOnServer("2");
        // Counting toasts shows that the refused exchange produced exactly one new toast, whatever
        // its text.
        int toasts = ShadowToast.shownToastCount();
        pay(exchange, row);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // Stock and balance stay unchanged: a new user's 120 coins do not buy item 2.
        assertEquals(before.getS_num(), ((CoinExchangeEntity) items.getData().get(row)).getS_num());
        assertEquals(before.getS_num(), itemOnServer("2").getS_num());
        assertEquals(120, CoinStore.getCoin());
        assertEquals("120", pointOnServer(me));
    }

    @Test
    public void theSnatchDialogKeepsTheCountBetweenOneAndTheRemainingBets() throws Exception {
        fillRound(SMALL_ROUND);
        CoinSnatchEntity open = roundOnServer(SMALL_ROUND);
        // The open round's period minus one is the period fillRound just had drawn, fetched in
        // full through the detail API.
        String drawnNum = String.valueOf(Integer.parseInt(open.getNum()) - 1);
        CoinSnatchEntity drawn = api.getCoinSnatchDetail(SMALL_ROUND, drawnNum).toBlocking().first().getData().get(0);
        logIn(newUser());

        // A drawn round has no bets left.
        CoinSnatchDetailActivity full = open(CoinSnatchDetailActivity.class, new Intent().putExtra("entity", drawn));
        full.findViewById(R.id.btn_snatch).performClick();
        assertEquals("夺宝剩余次数为0,不能夺宝了", ShadowToast.getTextOfLatestToast());
        // With no bets left, the dialog is not opened at all.
        assertTrue(dialogs(full, SnatchDialogFragment.class).isEmpty());

        CoinSnatchDetailActivity detail = open(CoinSnatchDetailActivity.class, new Intent().putExtra("entity", open));
        detail.findViewById(R.id.btn_snatch).performClick();
        idle();
        View dialog = dialogs(detail, SnatchDialogFragment.class).get(0).getView();
        View commit = dialog.findViewById(R.id.bt_commit);
        // Commit stays disabled while the count is 0.
        assertFalse(commit.isEnabled());
        dialog.findViewById(R.id.bt_once).performClick();
        assertTrue(commit.isEnabled());
        // Reducing from 1 to 0 is allowed and disables commit again. A further reduce is refused
        // at 0.
        dialog.findViewById(R.id.tv_count_reduce).performClick();
        assertEquals("0", text(dialog.findViewById(R.id.tv_count)));
        assertFalse(commit.isEnabled());
        dialog.findViewById(R.id.tv_count_reduce).performClick();
        assertEquals("已达最小夺宝次数", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(dialog.findViewById(R.id.tv_count)));

        // The fresh round has 10 shares left, fewer than 20, so this quick pick is refused and the
        // count stays the same.
        dialog.findViewById(R.id.bt_twenty).performClick();
        assertEquals("剩余次数少于20", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(dialog.findViewById(R.id.tv_count)));
        // bt_all picks all 10 shares left, and adding one more is refused.
        dialog.findViewById(R.id.bt_all).performClick();
        assertEquals("10", text(dialog.findViewById(R.id.tv_count)));
        dialog.findViewById(R.id.tv_count_add).performClick();
        assertEquals("已达最大夺宝次数", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(dialog.findViewById(R.id.tv_count)));
        // Nothing was committed, so the round on the server is still untouched.
        assertEquals("0", roundOnServer(SMALL_ROUND).getAlready_bet_num());
    }

    @Test
    public void aTaskRowShowsTheSizesPointAndColoursItIsGiven() {
        TaskView task = new TaskView(App.getInstance());
        TextView name = (TextView) task.findViewById(R.id.taskname);
        TextView point = (TextView) task.findViewById(R.id.taskpoint);
        // Both text views start with non-zero default sizes before any setter is called.
        assertTrue(name.getTextSize() > 0 && point.getTextSize() > 0);
        task.setTaskNameSize(30f);
        task.setTaskPointSize(20f);
        task.setTaskPoint("+5");
        // Without a done status the point shows the unfinished colour. Marking the task done
        // switches it to the finished colour.
        task.setTaskUnFinshedColor(Color.RED);
        assertEquals(30f, name.getTextSize(), 0f);
        assertEquals(20f, point.getTextSize(), 0f);
        assertEquals("+5", text(point));
        assertEquals(Color.RED, point.getCurrentTextColor());
        task.setTaskFinshedColor(Color.GREEN);
        task.setTaskDoneStatus(true);
        assertEquals(Color.GREEN, point.getCurrentTextColor());
    }

    @Test
    public void aBetDialogRestoredAfterARotationStillBets() throws Exception {
        logIn(newUser());
        open(CoinSnatchDetailActivity.class, new Intent().putExtra("entity", roundOnServer(SMALL_ROUND)))
                .findViewById(R.id.btn_snatch).performClick();
        idle();
        // recreate() tears down and rebuilds the detail screen as a rotation would. The bet dialog
        // must come back through the fragment manager and still place a bet on the rebuilt screen.
        FragmentActivity detail = (FragmentActivity) opened.get(opened.size() - 1).recreate().get();
        View dialog = dialogs(detail, SnatchDialogFragment.class).get(0).getView();
        dialog.findViewById(R.id.bt_once).performClick();
        dialog.findViewById(R.id.bt_commit).performClick();
        confirm(detail);
        waitForToast("参与夺宝成功");
        idle();
        // Once the bet is placed, the dialog is gone.
        assertTrue(dialogs(detail, SnatchDialogFragment.class).isEmpty());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The controller is kept so tearDown can take the screen down.
        opened.add(controller);
        return controller.get();
    }

    /** The intent as the system hands it to the started screen: a copy, extras included. */
    private static Intent delivered(Intent intent) {
        // Writing the intent into a Parcel and reading it back from position 0 gives a separate
        // Intent whose Serializable extras are new copies, not the objects the test holds.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Signs in as the login screen does: the session and the coin balance it answered with. */
    private static void logIn(UserEntity user) {
        // Both values come from the entity as it was returned, so they can lag behind the server
        // after later API calls.
        UserSession.saveUser(user);
        CoinStore.saveCoin(user.getPoint());
    }

    private static Intent assertStarted(Activity from, Class<?> target) {
        // Robolectric's shadow takes the next started intent off its queue, so each call checks a
        // new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(target.getSimpleName(), intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BaseRecycleAdapter listOf(Activity activity) {
        return (BaseRecycleAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recycler_view)).getAdapter();
    }

    /**
     * The view with this id (the row itself for 0) in the laid-out row at this index of the data,
     * behind that many header rows.
     */
    private static View rowView(Activity activity, int headers, int index, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_recycler_view);
        // After scrolling to the position, the list is measured and laid out at an exact
        // 1080×5000, so the holder is bound without a real window.
        idle();
        list.scrollToPosition(headers + index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(headers + index);
        // A null holder means the row was never bound, and the test fails with the data index in
        // its message.
        assertNotNull("row " + index, holder);
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    /** Taps the row's exchange button and confirms. */
    private static void pay(FragmentActivity exchange, int row) {
        rowView(exchange, 1, row, R.id.btn_pay).performClick();
        confirm(exchange);
    }

    /** Opens the bet dialog, picks with this button, checks the count and commits, and confirms. */
    private static void snatch(FragmentActivity detail, int pick, String count) {
        detail.findViewById(R.id.btn_snatch).performClick();
        idle();
        List<SnatchDialogFragment> shown = dialogs(detail, SnatchDialogFragment.class);
        // When more than one bet dialog is attached, the last matching fragment is used.
        View dialog = shown.get(shown.size() - 1).getView();
        dialog.findViewById(pick).performClick();
        assertEquals(count, text(dialog.findViewById(R.id.tv_count)));
        dialog.findViewById(R.id.bt_commit).performClick();
        confirm(detail);
    }

    private static void confirm(FragmentActivity activity) {
        // Idling before the click lets the confirm dialog attach, and idling after it runs the
        // work the click queued.
        idle();
        List<ComfirmDialogFragment> shown = dialogs(activity, ComfirmDialogFragment.class);
        shown.get(shown.size() - 1).getView().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static <T extends Fragment> List<T> dialogs(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Collects every attached fragment of the type, so an empty list lets a test assert that
        // no dialog is shown. Callers idle first.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
        }
        return found;
    }

    private static boolean done(Activity activity, int task) {
        // A task counts as done when its finished marker is visible.
        return activity.findViewById(task).findViewById(R.id.taskfinshed).getVisibility() == View.VISIBLE;
    }

    private static int indexOf(BaseRecycleAdapter items, String id) {
        for (int i = 0; i < items.getData().size(); i++) {
            if (id.equals(((CoinExchangeEntity) items.getData().get(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no item " + id);
    }

    private static int indexOfRound(BaseRecycleAdapter rounds, String gbid) {
        for (int i = 0; i < rounds.getData().size(); i++) {
            if (gbid.equals(((CoinSnatchEntity) rounds.getData().get(i)).getGbid())) {
                return i;
            }
        }
        throw new AssertionError("no round " + gbid);
    }

    private String pointOnServer(UserEntity user) {
        // Reads the server's balance from the user info in the task-status reply.
        return api.getTaskStatus(user.getUid()).toBlocking().first().getData().getUser_info().getPoint();
    }

    private CoinExchangeEntity itemOnServer(String id) {
        for (CoinExchangeEntity item : api.getCoinExchangeList(1, 20).toBlocking().first().getData()) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** The open round of these goods. */
    private CoinSnatchEntity roundOnServer(String gbid) {
        // Returns the first entry with this gbid on page 1 of the snatch list.
        for (CoinSnatchEntity round : api.getCoinSnatchPage(1, 20).toBlocking().first().getData()) {
            if (gbid.equals(round.getGbid())) {
                return round;
            }
        }
        throw new AssertionError("no round " + gbid);
    }

    /** Takes the open round's remaining shares with new users, so it is drawn. */
    private void fillRound(String gbid) throws Exception {
        CoinSnatchEntity round = roundOnServer(gbid);
        int left = Integer.parseInt(round.getBet_num()) - Integer.parseInt(round.getAlready_bet_num());
        while (left > 0) {
            // Batches hold at most 12 shares. For SMALL_ROUND's 10-coin shares, 12 cost 120, a new
            // user's whole balance. For example, 25 shares left are taken as 12, 12 and 1.
            int count = Math.min(left, 12);
            // Each batch is placed by a fresh user through the raw bet endpoint.
            call("api/coin/snatch_bet", "uid", newUser().getUid(), "gbid", gbid, "count", String.valueOf(count));
            left -= count;
        }
    }
}
