/*
 * Binds a ranked user list in which the top three positions get their own avatar frame, badge and
 * color, and all later positions share a fourth style. Rank labels, fans text, like count,
 * nickname and avatar are filled on each bind.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.RankEntity;

import java.util.List;

public class RankListAdapter extends BaseRecycleAdapter<RankEntity> {
    public RankListAdapter(int layoutId, List<RankEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, RankEntity item) {
        // Positions 0, 1 and 2 choose the year, month and day avatar backgrounds; position 3 and
        // above all use ic_rank_day_4. The badges follow the same pattern, from ic_rank_1 to
        // ic_rank_4.
        holder.setBackgroundResource(R.id.iv_avater, holder.getAdapterPosition()==0?R.drawable.ic_rank_year_3:
                holder.getAdapterPosition()==1?R.drawable.ic_rank_month_3:holder.getAdapterPosition()==2?R.drawable.ic_rank_day_3:R.drawable.ic_rank_day_4)
                .setBackgroundResource(R.id.tv_top, holder.getAdapterPosition()==0?R.drawable.ic_rank_1:
                        holder.getAdapterPosition()==1?R.drawable.ic_rank_2:holder.getAdapterPosition()==2?R.drawable.ic_rank_3:R.drawable.ic_rank_4)
                .setText(R.id.tv_top,"NO."+(holder.getAdapterPosition()+1))
                .setTextColor(R.id.tv_like, context.getResources().getColor(holder.getAdapterPosition()==0?R.color.rank_top_1:
                        holder.getAdapterPosition()==1?R.color.rank_top_2:holder.getAdapterPosition()==2?R.color.rank_top_3:R.color.rank_top_4))
                .setTextColor(R.id.tv_like_text, context.getResources().getColor(holder.getAdapterPosition()==0?R.color.rank_top_1:
                        holder.getAdapterPosition()==1?R.color.rank_top_2:holder.getAdapterPosition()==2?R.color.rank_top_3:R.color.rank_top_4))
                .setText(R.id.tv_name,item.getNick_name())
                .setText(R.id.tv_fans,String.format(context.getResources().getString(R.string.rank_fans_numer),item.getFans_num()))
                .setText(R.id.tv_like,item.getLikes_num());
        // The avatar image is drawn over the rank background that was set on the same view above.
        ImageLoader.displayAvatar(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));
    }
}
