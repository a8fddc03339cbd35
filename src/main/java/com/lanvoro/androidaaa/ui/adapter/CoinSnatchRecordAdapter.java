/*
 * Binds each prize-draw record to a list row. The nickname and bet date go straight into text
 * views, the bet count is spliced into a string resource and highlighted, and the avatar is loaded
 * into the row's image view.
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

/**
 * 夺宝界面 开奖记录列表 adapter
 */

public class CoinSnatchRecordAdapter extends BaseRecycleAdapter<AwardeesEntity> {
    public CoinSnatchRecordAdapter(int layoutResId, List<AwardeesEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AwardeesEntity entity) {
        // The bet count is wrapped in a font tag before String.format fills the buycount resource,
        // so Html.fromHtml colors only that number and leaves the rest of the sentence plain.
        holder.setText(R.id.tv_name, entity.getNick_name())
                .setText(R.id.tv_count, Html.fromHtml(String.format(App.getInstance().getString(R.string.buycount),"<font color=\"#fc5725\">"+entity.getBet_num()+"</font>")))
                .setText(R.id.tv_time, entity.getBet_date());

        ImageView iv_avater = (ImageView) holder.getView(R.id.iv_avater);
        ImageLoader.displayImage(App.getInstance().getApplicationContext(),entity.getAvatar(),iv_avater);
    }
}
