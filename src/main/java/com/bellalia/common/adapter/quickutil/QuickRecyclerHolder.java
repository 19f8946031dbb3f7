/*
 * Wraps one RecyclerView row and remembers findViewById results per view id, so repeated binds of
 * a recycled row skip the tree search. The set* helpers return the holder for chaining.
 */
package com.bellalia.common.adapter.quickutil;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that caches the views of its item by id.
 */
public class QuickRecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    private QuickRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static QuickRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        return new QuickRecyclerHolder(context, itemView);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored but still reads as a miss, so an id absent from the row is
        // searched on every call, and setText or setImageResource then throw NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public QuickRecyclerHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public QuickRecyclerHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public QuickRecyclerHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
}
