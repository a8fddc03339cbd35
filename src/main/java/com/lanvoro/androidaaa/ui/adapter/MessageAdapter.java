/*
 * Binds a notification row: the sender's nickname, the creation time formatted as month-day
 * hour:minute, the avatar, and an optional cover image. The message type decides whether the row
 * shows content text or a like icon.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends BaseRecycleAdapter<MessageEntity> {
    public MessageAdapter(int layoutId, List<MessageEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageEntity item) {
        // Message type "3" hides the content text and shows the like icon; every other type,
        // including null, does the opposite. Both visibilities are set on each bind, so a recycled
        // row does not keep its previous state.
        holder.setText(R.id.tv_nickname, item.getNick_name())
                .setText(R.id.tv_time, DateUtil.formatDate(item.getCreate_date(), "MM-dd HH:mm"))
                .setVisible(R.id.iv_cover, !TextUtils.isEmpty(item.getImg_url()))
                .setVisible(R.id.tv_is_content, !"3".equals(item.getMessage_type()))
                .setVisible(R.id.iv_is_like, "3".equals(item.getMessage_type()))
                .setText(R.id.tv_is_content, item.getContent());

        ImageLoader.displayAvatar(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));
        ImageLoader.displayImage(context, ImageLoader.resizeImageUrl(item.getImg_url()), (ImageView) holder.getView(R.id.iv_cover));
    }
}
