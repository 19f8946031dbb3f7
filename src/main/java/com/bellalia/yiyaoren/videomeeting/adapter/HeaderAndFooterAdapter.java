/*
 * Extends the base adapter so that one position space shows header views first, then data items,
 * then footer views. Each header or footer gets its own view type from a counter starting at 1000
 * or 2000, stored as its SparseArray key. getItemViewType returns that key and onCreateViewHolder
 * maps it back to the stored view. The insert, update and remove overloads overridden here shift
 * positions by the header count. Subclasses create and bind content rows through
 * onCreateContentViewHolder and onBindContentViewHolder.
 */
package com.bellalia.yiyaoren.videomeeting.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bellalia.yiyaoren.videomeeting.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderAndFooterAdapter<V extends RecyclerView.ViewHolder, T> extends BaseRecyclerAdapter<RecyclerView.ViewHolder, T> {

    /**
     * The counters only increase, so each added header or footer gets a new type. Content types
     * from getContentItemViewType must not equal a live key.
     */
    private int baseItemTypeHeader = 1000;
    private int baseItemTypeFooter = 2000;
    private SparseArray<View> mHeaderViews = new SparseArray<>();
    private SparseArray<View> mFooterViews = new SparseArray<>();

    public void addHeaderView(View view) {
        if (getHeaderViewIndex(view) == -1) {
            // SparseArray keeps keys sorted, and keys only grow, so header order is the order of
            // addition and the new header is at the last header position.
            mHeaderViews.put(baseItemTypeHeader++, view);
            notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    /**
     * indexOfValue compares views by identity and returns -1 when the view is absent, which is
     * what prevents a view from being added twice.
     */
    public int getHeaderViewIndex(View view) {
        return mHeaderViews.indexOfValue(view);
    }

    public void removeHeaderView(View view) {
        int index = getHeaderViewIndex(view);
        if (index != -1) {
            int key = mHeaderViews.keyAt(index);
            mHeaderViews.remove(key);
            // Headers come first, so a header's index is also its adapter position.
            notifyItemRemoved(index);
        }
    }

    public void addFooterView(View view) {
        if (getFooterViewIndex(view) == -1) {
            mFooterViews.put(baseItemTypeFooter++, view);
            // Notifies the very last position; for example, 2 headers, 5 items and now 1 footer
            // gives position 7.
            notifyItemInserted(getHeaderViewCount() + getRealItemCount() + getFooterViewCount() - 1);
        }
    }

    public int getFooterViewIndex(View view) {
        return mFooterViews.indexOfValue(view);
    }

    public void removeFooterView(View view) {
        int index = getFooterViewIndex(view);
        if (index != -1) {
            int key = mFooterViews.keyAt(index);
            mFooterViews.remove(key);
            // A footer's adapter position is its index plus every header and item; for example, 2
            // headers, 5 items and footer index 0 gives position 7.
            notifyItemRemoved(index + getHeaderViewCount() + getRealItemCount());
        }
    }

    public boolean isHeaderViewPos(int position) {
        return position < getHeaderViewCount();
    }

    public boolean isFooterViewPos(int position) {
        return position >= getHeaderViewCount() + getRealItemCount();
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    @Override
    public void insert(List<T> data) {
        getData().addAll(data);
        // Offsets by the header count. For example, 2 headers and 3 old items plus 4 new ones
        // gives a real count of 7, so the range starts at 7 - 4 + 2 = 5.
        notifyItemRangeInserted(getRealItemCount() - data.size() + getHeaderViewCount(), data.size());

        showEmptyView();
    }

    @Override
    public int insert(T data) {
        ArrayList<T> list = getData();
        list.add(data);
        notifyItemInserted(list.size() - 1 + getHeaderViewCount());

        showEmptyView();
        // Returns the data index, not the adapter position.
        return list.size() - 1;
    }

    @Override
    public void update(T data) {
        int index = getData().indexOf(data);
        if (index > -1) {
            notifyItemChanged(index + getHeaderViewCount());
        }
    }

    @Override
    public void remove(int position) {
        if (position < getData().size()) {
            getData().remove(position);
            notifyItemRemoved(position + getHeaderViewCount());
        }
    }

    @Override
    public void remove(T data) {
        if (getData().contains(data)) {
            int position = getData().indexOf(data);
            getData().remove(data);
            notifyItemRemoved(position + getHeaderViewCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            return mFooterViews.keyAt(position - getHeaderViewCount() - getRealItemCount());
        }
        // The content type is computed from the data index, not the adapter position.
        return getContentItemViewType(position - getHeaderViewCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer keys are checked first, so a content type equal to a live key would
        // create that header or footer instead.
        if (mHeaderViews.get(viewType) != null) {
            return ViewHolderUtils.createViewHolder(parent.getContext(), mHeaderViews.get(viewType));
        } else if (mFooterViews.get(viewType) != null) {
            return ViewHolderUtils.createViewHolder(parent.getContext(), mFooterViews.get(viewType));
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    public abstract V onCreateContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap ready-made views and get no binding or click handlers.
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        if (holder instanceof IClickViewHolder) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION is skipped so that taps on rows being removed are ignored. getItem
                // subtracts the header count itself.
                if (getItemClickListener() != null && adapterPosition != RecyclerView.NO_POSITION) {
                    getItemClickListener().onItemClick(holder, adapterPosition, getItem(adapterPosition));
                }
            });
        }
        if (holder instanceof ILongClickViewHolder) {
            holder.itemView.setOnLongClickListener(v -> {
                if (getItemLongClickListener() != null) {
                    getItemLongClickListener().onItemLongClick(holder, holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                }
                return true;
            });
        }
        // The item comes from the holder's current adapter position. The unchecked cast to V
        // relies on content holders coming from onCreateContentViewHolder.
        onBindContentViewHolder((V) holder, position, getItem(holder.getAdapterPosition()));
    }

    /**
     * Left empty because the two-argument onBindViewHolder above no longer calls it; content
     * binding goes through onBindContentViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T item) {

    }

    public abstract void onBindContentViewHolder(V holder, int position, T item);

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, headers and footers are set to full span so each one fills a whole
        // row.
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public T getItem(int position) {
        // Takes an adapter position; for example, with 2 headers position 2 maps to data index 0.
        return getData().get(position - getHeaderViewCount());
    }

    public int getRealItemCount() {
        return getData().size();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + getFooterViewCount() + getRealItemCount();
    }

    public int getContentItemViewType(int position) {
        // By default every content row shares view type 0.
        return 0;
    }
}
