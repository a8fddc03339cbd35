package com.lanvoro.androidaaa.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout (or the view types a subclass supplies), header views, an
 * empty view and a load-more footer.
 * <p>
 * Rows come in this order: the header views, then either the data rows and the footer, or the
 * empty view alone when the data is empty and an empty view is set. Every position that listeners
 * receive and that the data methods take is an index into getData(); headers are not counted.
 * <p>
 * Clicks: a tap on a row reaches the (view, position) methods of OnItemClickListener and
 * OnItemChildClickListener. A tap on a child view registered with a ClickAction reaches their
 * (adapter, view, position) methods.
 * <p>
 * Load more: openLoadMore (or setPageSize, setPreloadCount) turns the footer on. While more may
 * come, the footer shows a spinner, and binding it calls OnLoadMoreListener once; the next data or
 * state call ends that load. setLoadMoreEnabled(false) and its aliases mark the end, after which
 * the footer says there is no more.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = -100;
    private static final int TYPE_EMPTY = -101;
    private static final int TYPE_FOOTER = -102;

    protected List<T> data;
    /**
     * The list's context, set when the first row is created.
     */
    protected Context context;
    private final int layoutResId;

    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;

    private boolean loadMoreOpen;
    private int pageSize;
    private boolean hasMore;
    private boolean loading;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * A null list starts the adapter empty. A given list is kept, not copied.
     */
    public BaseRecycleAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * For subclasses that create their rows in onCreateDefViewHolder.
     */
    public BaseRecycleAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * View type of the data row at this index of getData().
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty() && emptyView != null) {
            return headerViews.size() + 1;
        }
        return headerViews.size() + data.size() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER;
        }
        if (data.isEmpty() && emptyView != null) {
            return TYPE_EMPTY;
        }
        int index = position - headerViews.size();
        if (index < data.size()) {
            return getDefItemViewType(index);
        }
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_EMPTY:
                // The caller's view is moved into this box when bound, so a second holder of the
                // same type never finds the view already attached. The empty view fills the list.
                FrameLayout box = new FrameLayout(context);
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        viewType == TYPE_EMPTY ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new BaseViewHolder(box);
                break;
            case TYPE_FOOTER:
                holder = new BaseViewHolder(createFooterView(context));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                setRowListeners(holder);
                break;
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                showInBox(holder, headerViews.get(position));
                break;
            case TYPE_EMPTY:
                showInBox(holder, emptyView);
                break;
            case TYPE_FOOTER:
                bindFooter(holder);
                break;
            default:
                convert(holder, data.get(position - headerViews.size()));
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * The footer is shown only while a listener is set.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Turns load more on or off. pageSize is the number of items a full page holds: setData and
     * setNewData without a flag expect more only after a full page.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        loadMoreOpen = enable;
        hasMore = enable;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Same as openLoadMore.
     */
    public void setPageSize(int pageSize, boolean enable) {
        openLoadMore(pageSize, enable);
    }

    /**
     * Same as openLoadMore.
     */
    public void setPreloadCount(int pageSize, boolean enable) {
        openLoadMore(pageSize, enable);
    }

    /**
     * Says whether more items may come. False marks the end: the footer then says so and the
     * listener is not called again. Either way a load under way is over.
     */
    public void setLoadMoreEnabled(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Same as setLoadMoreEnabled.
     */
    public void setEnableLoadMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * Same as setLoadMoreEnabled.
     */
    public void setLoadMoreEnable(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * Same as setLoadMoreEnabled.
     */
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * Replaces the data with this list (kept, not copied; null means empty). More items are
     * expected if the list holds at least a full page.
     */
    public void setData(List<T> list) {
        replaceData(list, list != null && list.size() >= pageSize);
    }

    /**
     * Replaces the data with this list and says whether more items may come.
     */
    public void setData(List<T> list, boolean hasMore) {
        replaceData(list, hasMore);
    }

    /**
     * Same as setData(list).
     */
    public void setNewData(List<T> list) {
        setData(list);
    }

    /**
     * Same as setData(list, hasMore).
     */
    public void setNewData(List<T> list, boolean hasMore) {
        replaceData(list, hasMore);
    }

    /**
     * Appends the items (null adds nothing) and ends a load under way.
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Appends the items of a loaded page and says whether more items may come.
     */
    public void addData(List<T> list, boolean hasMore) {
        this.hasMore = hasMore;
        addData(list);
    }

    /**
     * Same as addData(list, hasMore).
     */
    public void appendData(List<T> list, boolean hasMore) {
        addData(list, hasMore);
    }

    /**
     * Same as addData(list, hasMore).
     */
    public void addMoreData(List<T> list, boolean hasMore) {
        addData(list, hasMore);
    }

    /**
     * Inserts the items at this index of the data, for example 0 to put them first. The load-more
     * state is left as it is.
     */
    public void addData(List<T> list, int position) {
        if (list != null) {
            data.addAll(position, list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts one item at this index of the data.
     */
    public void addData(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Removes the item at this index of the data.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Same as remove.
     */
    public void removeItem(int position) {
        remove(position);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Shown below the headers while the data is empty. The view may already have layout params;
     * it is not given a parent until it is shown.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /**
     * Headers come before the data in the order they are added, one row each.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    private void replaceData(List<T> list, boolean hasMore) {
        data = list == null ? new ArrayList<T>() : list;
        this.hasMore = hasMore;
        loading = false;
        notifyDataSetChanged();
    }

    private boolean isFooterShown() {
        return loadMoreOpen && loadMoreListener != null && !data.isEmpty();
    }

    /**
     * Index into the data of the row the holder shows, or -1 if it shows none at the moment.
     */
    private int dataPosition(BaseViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int index = position - headerViews.size();
        return index >= 0 && index < data.size() ? index : -1;
    }

    private void setRowListeners(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dataPosition(holder);
                if (position < 0) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                if (itemChildClickListener != null) {
                    itemChildClickListener.onItemChildClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(holder);
                return position >= 0 && itemLongClickListener != null
                        && itemLongClickListener.onItemLongClick(v, position);
            }
        });
    }

    /**
     * Called by ClickAction for a tap on a child view of a row.
     */
    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (position < 0) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, view, position);
        }
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private void showInBox(BaseViewHolder holder, View view) {
        ViewGroup box = (ViewGroup) holder.itemView;
        if (view.getParent() == box) {
            return;
        }
        box.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            // A view inflated without a parent gets the list's width and its own height.
            box.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            box.addView(view);
        }
    }

    /**
     * A spinner and a text in a row.
     */
    private View createFooterView(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setTextColor(0xFF999999);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(padding / 2, 0, 0, 0);
        footer.addView(text);
        return footer;
    }

    /**
     * While more may come, binding the footer starts one load. The listener runs after the
     * current layout pass, because it may change the data.
     */
    private void bindFooter(BaseViewHolder holder) {
        ViewGroup footer = (ViewGroup) holder.itemView;
        footer.getChildAt(0).setVisibility(hasMore ? View.VISIBLE : View.GONE);
        ((TextView) footer.getChildAt(1)).setText(hasMore ? "正在加载..." : "没有更多了");
        if (hasMore && !loading) {
            loading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if new data or a state call has ended the load meanwhile.
                    if (loading && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * A tap on a row calls onItemClick(view, position). A tap on a child view registered with a
     * ClickAction calls onItemClick(adapter, view, position). Implement the one you need.
     */
    public interface OnItemClickListener {
        default void onItemClick(View view, int position) {
        }

        default void onItemClick(BaseRecycleAdapter adapter, View view, int position) {
        }
    }

    /**
     * A tap on a child view registered with a ClickAction calls onItemChildClick(adapter, view,
     * position), which by default passes it on to onChildClick. A tap on a row calls
     * onItemChildClick(view, position).
     */
    public interface OnItemChildClickListener {
        default void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
            onChildClick(adapter, view, position);
        }

        default void onChildClick(BaseRecycleAdapter adapter, View view, int position) {
        }

        default void onItemChildClick(View view, int position) {
        }
    }

    /**
     * onLoadMore is called; by default it passes on to onLoadMoreRequested.
     */
    public interface OnLoadMoreListener {
        default void onLoadMore() {
            onLoadMoreRequested();
        }

        default void onLoadMoreRequested() {
        }
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Click listener for a child view of a row: pass a new one to BaseViewHolder.setOnClickListener
     * or setClickAction in convert, and the tap reaches the adapter's listeners with the row's
     * position.
     */
    public static class ClickAction implements View.OnClickListener {

        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (holder != null) {
                holder.adapter.dispatchChildClick(holder, v);
            }
        }
    }
}
