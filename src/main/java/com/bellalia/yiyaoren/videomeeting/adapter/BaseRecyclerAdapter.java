/*
 * Base RecyclerView adapter that owns the list of items, sends the matching notify call for each
 * change, and shows or hides an optional empty view after most changes. The framework's
 * two-argument bind looks up the item and passes it to the abstract three-argument bind that
 * subclasses write. Click and long-click handlers are attached only to holders that implement the
 * IClickViewHolder or ILongClickViewHolder marker interfaces.
 */
package com.bellalia.yiyaoren.videomeeting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.ui.OnIntervalClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<V extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<V> {

    private OnRecyclerItemClickListener<V, T> mItemClickListener;
    private OnRecyclerItemLongClickListener<V, T> mItemLongClickListener;
    /**
     * getData returns this same list, so callers who change it directly bypass the notify calls
     * and the empty-view update.
     */
    private ArrayList<T> mData = new ArrayList<>();
    private View emptyView;

    public BaseRecyclerAdapter() {
        super();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * The caller's items are copied into the existing list, so later changes to the argument do
     * not reach the adapter; a null list throws.
     */
    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
        showEmptyView();
    }

    public ArrayList<T> getData() {
        return mData;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();

        showEmptyView();
    }

    public void insert(List<T> data) {
        mData.addAll(data);
        // Start index is the new size minus the added count. For example, 5 items plus 3 more
        // gives size 8, so the range starts at 5 with a count of 3.
        notifyItemRangeInserted(mData.size() - data.size(), data.size());

        showEmptyView();
    }

    public int insert(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);

        showEmptyView();
        // Returns the index of the appended item.
        return mData.size() - 1;
    }

    public void insert(int position, T data) {
        mData.add(position, data);
        notifyItemRangeInserted(position, 1);

        showEmptyView();
    }

    public void update(int position) {
        notifyItemChanged(position);
    }

    public void update(T data) {
        // contains and indexOf use equals, so the first equal item is the one refreshed.
        if (mData.contains(data)) {
            notifyItemChanged(mData.indexOf(data));
        }
    }

    public void update(int position, T data) {
        mData.set(position, data);
        notifyItemChanged(position);
    }

    public void remove(T data) {
        if (mData.contains(data)) {
            int position = mData.indexOf(data);
            mData.remove(position);
            notifyItemRemoved(position);
        }
        showEmptyView();
    }

    public void remove(int position) {
        // Positions at or past the end are ignored; a negative position throws.
        if (position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }

        showEmptyView();
    }

    public void remove(int position, int itemCount) {
        // The last index to remove must exist; for example, position 2 with count 3 needs at least
        // 5 items. Removing at the same index repeatedly works because each removal shifts the
        // following items left.
        if (position + itemCount - 1 < mData.size()) {
            for (int i = 0; i < itemCount; i++) {
                mData.remove(position);
            }
            notifyItemRangeRemoved(position, itemCount);
        }

        showEmptyView();
    }

    public void showEmptyView() {
        if (emptyView != null) {
            if (mData.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected View inflateView(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener<V, T> listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerItemLongClickListener<V, T> listener) {
        mItemLongClickListener = listener;
    }

    protected OnRecyclerItemClickListener<V, T> getItemClickListener() {
        return mItemClickListener;
    }

    protected OnRecyclerItemLongClickListener<V, T> getItemLongClickListener() {
        return mItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        T item = getItem(position);
        if (holder instanceof IClickViewHolder) {
            // The item is captured when the row is bound, while the position is read at click
            // time.
            holder.itemView.setOnClickListener(new OnIntervalClickListener() {
                @Override
                public void onIntervalClick(View v) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(holder, holder.getAdapterPosition(), item);
                }
            });
        }
        if (holder instanceof ILongClickViewHolder) {
            holder.itemView.setOnLongClickListener(v -> {
                if (mItemLongClickListener != null)
                    mItemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition(), item);
                // Returns true so the long press counts as handled even when no listener is set.
                return true;
            });
        }

        onBindViewHolder(holder, position, item);
    }

    public abstract void onBindViewHolder(V holder, int position, T item);

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
