/*
 * Shows one coin-snatch round as a list header above a list of awardee records, and lets a
 * logged-in user place bets on it. The round comes from the launching intent and is drawn at once;
 * the presenter then reloads the detail and the awardee list into the same views. A bet runs from
 * onClick through SnatchDialogFragment to onCommit, then through a confirmation dialog to
 * presenter.joinSnatch, and ends in onSnatchJoined. showEntity sets the shared fields
 * remainingCount and perPrice, and onClick reads them. initTitleWidget must run before
 * initDataRequest, because it creates the header and its views.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.tool.event.BetEvent;
import com.lanvoro.androidaaa.tool.event.CoinChangedEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.ui.adapter.CoinSnatchRecordAdapter;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.SnatchDialogFragment;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;
import com.lanvoro.androidaaa.ui.contract.CoinSnatchDetailContract;
import com.lanvoro.androidaaa.ui.presenter.CoinSnatchPresenter;

import java.util.List;

public class CoinSnatchDetailActivity extends BaseListActivity<CoinSnatchRecordAdapter,CoinSnatchDetailContract.CoinSnatchDetailPresenter>
        implements View.OnClickListener, CoinSnatchDetailContract.CoinSnatchDetailView, SnatchDialogFragment.OnSnatchListener {

    private TextView numberText;
    private TextView totalText;
    private ProgressBar progressBar;
    private TextView priceText;
    private TextView perPriceText;
    private TextView resultText;
    private ImageView coverImage;

    private View detailHeader;
    private View snatchView;
    private Button snatchButton;
    /**
     * Read from the intent and never replaced: showSnatchDetail redraws the header but leaves this
     * object as it was, and onSnatchJoined still takes bet_num and per_price from it.
     */
    private CoinSnatchEntity snatchEntity;
    // remaining bets as text, "0" when none are left
    private String remainingCount;
    /**
     * Assigned in onClick or onAttachFragment; onSnatchJoined dismisses whichever dialog it holds.
     */
    private SnatchDialogFragment snatchDialog;
    /**
     * Kept as text and parsed to an int in onClick as the dialog's unit price.
     */
    private String perPrice;

    @Override
    public void setPresenter(CoinSnatchDetailContract.CoinSnatchDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSnatchDetail(List<CoinSnatchEntity> data) {
        // Only the first entry is used; a null or empty list leaves the header as it was.
        if (data != null && data.size() > 0) {
            showEntity(data.get(0));
        }
    }

    @Override
    public void showAwardees(List<AwardeesEntity> data, boolean isLoadMore, boolean hasMore) {
        // A load-more page is appended, and hasMore goes with it; any other result replaces the
        // list and turns paging on or off.
        if (isLoadMore) {
            adapter.addData(data,hasMore);
        } else {
            adapter.setNewData(data);
            adapter.setEnableLoadMore(hasMore);
        }
    }

    /**
     * Every count arrives as a string and is parsed as a decimal int, so a non-numeric value
     * throws NumberFormatException here.
     */
    private void showEntity(CoinSnatchEntity entity) {
        priceText.setText(entity.getPrice());
        perPrice = entity.getPer_price();
        perPriceText.setText(String.format(getString(R.string.coin_snatch_price), entity.getPer_price()));
        totalText.setText(String.format(getString(R.string.coin_snatch_total), entity.getPrice()));
        // With bet_num "100" and already_bet_num "30", remainingCount becomes "70". If the round
        // is full or over-full (for example 100 of 100 or 120 of 100), it is set to "0" rather
        // than a negative number.
        if (Integer.parseInt(entity.getBet_num()) > Integer.parseInt(entity.getAlready_bet_num())) {
            remainingCount = String.valueOf(Integer.parseInt(entity.getBet_num()) - Integer.parseInt(entity.getAlready_bet_num()));
        } else {
            remainingCount = "0";
        }
        resultText.setText(String.format(getString(R.string.coin_snatch_result), entity.getBet_num(), remainingCount));
        numberText.setText(String.format(getString(R.string.coin_snatch_number), entity.getNum()));
        // The bar's range is the total number of bets, so 30 of 100 fills it to 30 percent.
        progressBar.setMax(Integer.valueOf(entity.getBet_num()));
        progressBar.setProgress(Integer.valueOf(entity.getAlready_bet_num()));
        ImageLoader.displayImage(this, entity.getPic_url(), coverImage);
    }

    /**
     * count is the number of bets just made, as decimal text. With remainingCount "70", count "3"
     * and per_price "5", the remaining count becomes "67" and 15 coins are spent.
     */
    @Override
    public void onSnatchJoined(String count) {
        snatchDialog.dismiss();
        // The bar moves on from what it shows by this bet, so bets made one after another on this
        // screen add up.
        progressBar.setProgress(progressBar.getProgress()+Integer.parseInt(count));
        remainingCount = String.valueOf(Integer.valueOf(remainingCount) - Integer.valueOf(count));
        resultText.setText(String.format(getString(R.string.coin_snatch_result), snatchEntity.getBet_num(), remainingCount));
        // The cost uses per_price from the intent entity, not the perPrice field that showEntity
        // refreshes.
        CoinStore.spendCoin(Integer.valueOf(snatchEntity.getPer_price())*Integer.valueOf(count));
        // Posted after the local balance changes, so anything that handles the event sees the new
        // balance.
        EventBus.getInstance().post(new CoinChangedEvent());
        // Reloads the awardees with mode 2, the same mode as the first load, so the new bet shows
        // up in the list.
        presenter.loadAwardees(2,snatchEntity.getGbid(),snatchEntity.getNum());
        EventBus.getInstance().post(new BetEvent(count,snatchEntity.getGbid()));
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMore() {
        // Mode 0 asks for the next page, and mode 1 (below) asks for a refresh; both use the same
        // gbid and number as the first load.
        presenter.loadAwardees(0,snatchEntity.getGbid(),snatchEntity.getNum());
    }

    @Override
    public void onRefresh() {
        presenter.loadAwardees(1,snatchEntity.getGbid(),snatchEntity.getNum());

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The launching intent must carry a serializable CoinSnatchEntity under "entity"; the
        // methods below read snatchEntity without checking it for null.
        snatchEntity = (CoinSnatchEntity) getIntent().getExtras().getSerializable("entity");
    }

    @Override
    protected void initDataRequest() {
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, 2, 0xffdfdfdf));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data. The header created in initTitleWidget goes in before
        // super.initDataRequest runs.
        adapter = new CoinSnatchRecordAdapter(R.layout.item_coin_snatch_record, null);
        adapter.addHeaderView(detailHeader);
        super.initDataRequest();
        headerView.setTitle(String.format(getString(R.string.coin_snatch_number),snatchEntity.getNum()));
        setPageName(getString(R.string.coin_snatch_detail));
        // The header is drawn from the intent entity first, so it has values before loadDetail
        // returns.
        showEntity(snatchEntity);
        presenter.loadDetail(snatchEntity.getGbid(),snatchEntity.getNum());
        presenter.loadAwardees(2,snatchEntity.getGbid(),snatchEntity.getNum());
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // Inflated with no parent; the bar is placed only through addBottomView.
        snatchView = LayoutInflater.from(this).inflate(R.layout.view_edit_snatch, null);
        snatchButton = (Button) snatchView.findViewById(R.id.btn_snatch);
        snatchButton.setOnClickListener(this);
        addBottomView(snatchView);
        // The header stays detached until initDataRequest adds it to the adapter, and showEntity
        // writes into the views found below it.
        detailHeader = LayoutInflater.from(this).inflate(R.layout.activity_coin_snatch_detail_header, null);
        numberText = (TextView) detailHeader.findViewById(R.id.tv_snatch_number);
        totalText = (TextView) detailHeader.findViewById(R.id.tv_snatch_total);
        progressBar = (ProgressBar) detailHeader.findViewById(R.id.pb_snatch_progress);
        priceText = (TextView) detailHeader.findViewById(R.id.tv_snatch_price);
        perPriceText = (TextView) detailHeader.findViewById(R.id.tv_snatch_per_price);
        resultText = (TextView) detailHeader.findViewById(R.id.tv_snatch_result);
        coverImage = (ImageView) detailHeader.findViewById(R.id.iv_cover);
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
        // The new presenter is not stored here; in this class the presenter field is set only in
        // setPresenter.
        new CoinSnatchPresenter(this);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_snatch:
                // A logged-out user is sent to LoginActivity. A logged-in user gets either a toast
                // or the bet dialog.
                if (UserSession.isLogin()) {
                    // The comparison works because both showEntity and onSnatchJoined write the
                    // count with String.valueOf, so none left is always the exact text "0".
                    if (remainingCount.equals("0")) {
                        ToastUtil.showToastWithText(this, "夺宝剩余次数为0,不能夺宝了");
                    } else {
                        // The dialog gets the remaining count as the most bets allowed, plus the
                        // unit price; with "67" and "5" this is newInstance(67, 5).
                        snatchDialog = SnatchDialogFragment.newInstance(Integer.parseInt(remainingCount),Integer.parseInt(perPrice));
                        snatchDialog.setOnSnatchListener(this);
                        snatchDialog.show(getSupportFragmentManager(),null);
                    }
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    /**
     * A bet dialog restored with this screen, after a rotation, is the one onClick opened: it
     * reports to this screen again and showError dismisses it.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SnatchDialogFragment) {
            snatchDialog = (SnatchDialogFragment) fragment;
            snatchDialog.setOnSnatchListener(this);
        }
    }

    @Override
    public void onCommit(final String count) {
        // Choosing a count only opens a confirmation dialog; the bet request is sent only from the
        // callback's onComplete.
        ComfirmDialogFragment dialog = ComfirmDialogFragment.newInstance(getString(R.string.comfirm_submit),getString(R.string.ok));
        dialog.show(getSupportFragmentManager(),null);
        dialog.setCallback(new VoidCallback() {
            @Override
            public void onComplete() {
                presenter.joinSnatch(snatchEntity.getGbid(),count);
            }
        });
    }
}
