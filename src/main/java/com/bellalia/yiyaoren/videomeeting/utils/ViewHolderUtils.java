/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so findViewById runs once
 * per id per holder. Both factories build the holder: one wraps an existing view, the other
 * inflates a layout for the given parent.
 */
package com.bellalia.yiyaoren.videomeeting.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderUtils extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private Context mContext;

    private View mConvertView;

    public ViewHolderUtils(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolderUtils(context, itemView);
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent,
                                                   int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolderUtils(context, itemView);
    }

    /**
     * The cast is unchecked, so a T that does not match the real view type fails at the caller. An
     * id that is not found yields null, and because a null entry reads as a miss it is searched
     * again on every call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

}
