/*
 * Shows a conversation as a list of two row kinds, the user's own messages and the friend's
 * messages, each with its own layout. The view type of each holder selects which layout's ids are
 * filled with time, content and avatar.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseMultiItemRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;

import java.util.List;

public class PrivateMessageAdapter extends BaseMultiItemRecycleAdapter<PrivateMessageEntity> {
    /**
     * Type 1 is bound to the own-message layout and type 2 to the friend layout; the ids used in
     * convert must exist in the layout registered for that type.
     */
    public PrivateMessageAdapter(List data) {
        super(data);
        registerItemType(1, R.layout.item_private_message_own);
        registerItemType(2, R.layout.item_private_message_friend);
    }

    @Override
    protected void convert(BaseViewHolder holder, PrivateMessageEntity item) {
        // Any view type other than 1 or 2 leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 1://自己
                // The time is shown as the raw create_date string, without the date formatting the
                // other message adapters use.
                holder.setText(R.id.tv_own_time, item.getCreate_date())
                        .setText(R.id.tv_own_content, item.getContent());
                ImageLoader.displayAvatar(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_own_avater));

                break;
            case 2://朋友
                holder.setText(R.id.tv_friend_time, item.getCreate_date())
                        .setText(R.id.tv_friend_content, item.getContent());
                ImageLoader.displayAvatar(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_friend_avater));
                break;
        }
    }
}
