/*
 * Binds a three-row leaderboard summary in which the adapter position alone picks each row's
 * drawables, label and like-count color. The item itself supplies only the nickname, the like
 * count and the avatar.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.RankEntity;

import java.util.List;

public class RankAdapter extends BaseRecycleAdapter<RankEntity> {
    public RankAdapter(int layoutId, List<RankEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, RankEntity item) {
        // Position 0 uses the day drawables, the label 日榜NO.1 and rank_top_3; position 1 uses the
        // month drawables, 周榜NO.1 and rank_top_2. Every later position falls to the year
        // drawables, 月榜NO.1 and rank_top_1.
        holder.setBackgroundResource(R.id.view_bg, holder.getAdapterPosition()==0?R.drawable.ic_rank_day_1:
                holder.getAdapterPosition()==1?R.drawable.ic_rank_month_1:R.drawable.ic_rank_year_1)
                .setBackgroundResource(R.id.iv_avater, holder.getAdapterPosition()==0?R.drawable.ic_rank_day_3:
                        holder.getAdapterPosition()==1?R.drawable.ic_rank_month_3:R.drawable.ic_rank_year_3)
                .setBackgroundResource(R.id.tv_time, holder.getAdapterPosition()==0?R.drawable.ic_rank_day_2:
                        holder.getAdapterPosition()==1?R.drawable.ic_rank_month_2:R.drawable.ic_rank_year_2)
                .setText(R.id.tv_time, holder.getAdapterPosition()==0?"日榜NO.1":
                        holder.getAdapterPosition()==1?"周榜NO.1":"月榜NO.1")
                .setTextColor(R.id.tv_like, context.getResources().getColor(holder.getAdapterPosition()==0?R.color.rank_top_3:
                        holder.getAdapterPosition()==1?R.color.rank_top_2:R.color.rank_top_1))
                .setText(R.id.tv_name,item.getNick_name())
                .setText(R.id.tv_like,String.format(context.getResources().getString(R.string.rank_like_numer),item.getLikes_num()));

        // The avatar is loaded with displayImage on top of the background drawable set above for
        // iv_avater.
        ImageLoader.displayImage(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));
    }
}
