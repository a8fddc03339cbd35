/*
 * Recycler adapter that chooses a row layout per item type. getDefItemViewType reads each item's
 * own type, and onCreateDefViewHolder maps that type to a layout registered through
 * registerItemType.
 */
package com.lanvoro.androidaaa.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanvoro.androidaaa.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemRecycleAdapter<T extends MultiItemEntity> extends BaseRecycleAdapter<T> {

    /**
     * Created on the first registerItemType call; it stays null until then.
     */
    private SparseArray<Integer> itemLayoutIds;

    public BaseMultiItemRecycleAdapter(List data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The constructor takes a raw list unchecked, so the list may only hold T.
        return data.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    /**
     * Every type used by the data must be registered before rows are created. Registering the same
     * type again replaces its layout.
     */
    protected void registerItemType(int type, int layoutResId) {
        if (itemLayoutIds == null) {
            itemLayoutIds = new SparseArray<>();
        }
        itemLayoutIds.put(type, layoutResId);
    }

    private int getLayoutId(int viewType) {
        // Unboxing the Integer throws a NullPointerException for an unregistered type, or when no
        // type has been registered at all.
        return itemLayoutIds.get(viewType);
    }
}
