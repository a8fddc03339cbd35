/*
 * Binds past winners: nickname, the value of getNum highlighted in a coloured font and rendered as
 * HTML inside the history_num text, the bet date, and an avatar.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.AwardeesEntity;

import java.util.List;

public class CoinSnatchHistoryAdapter extends BaseRecycleAdapter<AwardeesEntity> {
    public CoinSnatchHistoryAdapter(int layoutResId, List<AwardeesEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardeesEntity item) {
        helper.setText(R.id.tv_name, item.getNick_name())
                .setText(R.id.tv_qi, Html.fromHtml(String.format(App.getInstance().getString(R.string.history_num), "<font color=\"#fc5725\">" + item.getNum() + "</font>")))
                .setText(R.id.tv_time,item.getBet_date());

        ImageView avater = (ImageView) helper.getView(R.id.iv_avater);
        // Both the history_num format and the avatar load use App's instance rather than the
        // adapter's context, so the image request is tied to the application context.
        ImageLoader.displayImage(App.getInstance().getApplicationContext(), item.getAvatar(), avater);
    }
}
