/*
 * Binds a draw item: price, count, per-bet price and total, bet counts, the last winner's name, a
 * progress bar of bets placed, and an image. The per-bet price and total are wrapped in a coloured
 * font tag and rendered through Html.fromHtml.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;

import java.util.List;

public class CoinSnatchAdapter extends BaseRecycleAdapter<CoinSnatchEntity> {
    public CoinSnatchAdapter(int layoutResId, List<CoinSnatchEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinSnatchEntity item) {

        // Remaining bets are bet_num minus already_bet_num, floored at "0": 50 and 20 give 30,
        // while 50 and 60 give 0 instead of -10.
        String remaining_number;
        if (Integer.valueOf(item.getBet_num()) > Integer.valueOf(item.getAlready_bet_num())) {
            remaining_number = String.valueOf(Integer.valueOf(item.getBet_num()) - Integer.valueOf(item.getAlready_bet_num()));
        } else {
            remaining_number = "0";
        }

        // The total is bet_num times per_price, so 50 bets at 2 show 100; both are parsed as ints,
        // so non-numeric values throw NumberFormatException. The last-win text reads its format
        // from the App instance rather than the adapter's context.
        helper.setText(R.id.tv_price, item.getPrice())
                .setText(R.id.tv_snatch_number, String.format(context.getString(R.string.coin_snatch_number), item.getNum()))
                .setText(R.id.tv_snatch_price, Html.fromHtml(String.format(context.getString(R.string.coin_snatch_price), "<font color=\"#fc5725\">" + item.getPer_price() + "</font>")))
                .setText(R.id.tv_snatch_total, Html.fromHtml(String.format(context.getString(R.string.coin_snatch_total), "<font color=\"#fc5725\">" + String.valueOf(Integer.parseInt(item.getBet_num()) * Integer.parseInt(item.getPer_price())) + "</font>")))
                .setText(R.id.tv_snatch_result, String.format(context.getString(R.string.coin_snatch_result), item.getBet_num(), remaining_number))
                .setText(R.id.tv_snatch_win, String.format(App.getInstance().getString(R.string.last_win), item.getNick_name()));

        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.pb_snatch_progress);
        // Max is bet_num and progress is already_bet_num, so 20 of 50 fills 40 percent of the bar.
        progressBar.setMax(Integer.valueOf(item.getBet_num()));
        progressBar.setProgress(Integer.valueOf(item.getAlready_bet_num()));

        ImageLoader.displayImage(context,
                item.getPic_url(),
                (ImageView) helper.getView(R.id.iv_cover));
    }
}
