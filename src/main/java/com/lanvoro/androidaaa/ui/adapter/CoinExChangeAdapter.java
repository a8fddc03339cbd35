/*
 * Binds exchangeable items: name, detail, price and remaining count are formatted through string
 * resources, alongside a progress bar and an image. The pay button is routed to the base adapter's
 * ClickAction.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;

import java.util.List;

public class CoinExChangeAdapter extends BaseRecycleAdapter<CoinExchangeEntity> {
    public CoinExChangeAdapter(int layoutResId, List<CoinExchangeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinExchangeEntity item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_describe, item.getDetail())
                .setText(R.id.tv_price, String.format(context.getString(R.string.coin_price), item.getPrice()))
                .setText(R.id.tv_surplus, String.format(context.getString(R.string.coin_surplus), item.getS_num()))
                .setOnClickListener(R.id.btn_pay, new ClickAction());

        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.pb_snatch_progress);
        // The bar fills with the amount already taken: max is num and progress is num minus s_num,
        // so num 100 and s_num 30 show 70 of 100. Both fields go through Integer.parseInt, so a
        // null or non-numeric value throws.
        progressBar.setMax(Integer.parseInt(item.getNum()));
        progressBar.setProgress(Integer.parseInt(item.getNum())-Integer.parseInt(item.getS_num()));

        ImageLoader.displayImage(context,
                item.getPic_url(),
                (ImageView) helper.getView(R.id.iv_avater));
    }
}
