/*
 * Inflates one layout for every row, caches child views through QuickRecyclerHolder, and hands
 * each item with its position to convert for binding. Click and long-click listeners are wired on
 * each bind and report the clicked row's current adapter position along with the attached
 * RecyclerView. The item list is replaced with setList or extended with addList, and each of these
 * redraws all rows.
 */
package com.bellalia.common.adapter.quickutil;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of one layout; subclasses bind an item in convert.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<QuickRecyclerHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> list = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView; until then, null is passed as the parent to the item
     * listeners.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public QuickRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void convert(QuickRecyclerHolder holder, T item, int position);

    @NonNull
    @Override
    public QuickRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share layoutId.
        View view = inflater.inflate(layoutId, parent, false);
        return QuickRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuickRecyclerHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, so a row
                // moved by later inserts or removals reports where it is now. NO_POSITION, which
                // means the row was removed and layout is pending, is skipped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(recyclerView, v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // Returns false when no listener is set or the position is gone, so the long press
                // is not consumed.
                return onItemLongClickListener != null && pos != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(recyclerView, v, pos);
            }
        });
        // position must be below list.size(). convert runs after the listeners are set, so it may
        // replace them on the same views.
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public List<T> getList() {
        return list;
    }

    /** Replaces the items (null clears them) and redraws. */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Appends the items and redraws. */
    public void addList(List<T> list) {
        if (list != null) {
            // Appends into the list currently held, which is the caller's own list if it came
            // through setList.
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener<E> {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }
}
