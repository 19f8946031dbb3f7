/*
 * Fills the FlowLayout parent with views from a BaseAdapter. setAdapter moves the single
 * DataSetObserver from the old adapter to the new one and rebuilds at once, and from then on every
 * data change or invalidation rebuilds through drawLayout. Each rebuild removes all children and
 * asks the adapter for a fresh view per position, attaching a click listener that reports that
 * position.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Flow layout whose tags come from an adapter, one view an item, rebuilt when the adapter's data
 * changes. A tap on a tag reports its position.
 */
public class TagCloudLayout extends FlowLayout {

    private BaseAdapter adapter;
    private TagItemClickListener itemClickListener;
    /**
     * One observer instance is kept so that exactly this object can be unregistered from an
     * adapter that is being replaced.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    public void setItemClickListener(TagItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops the old adapter from triggering rebuilds of this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        drawLayout();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    private void drawLayout() {
        removeAllViews();
        // A null adapter leaves the layout empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is null, so no view is recycled. The adapter must return a view without
            // a parent, since addView throws for a view that already has one.
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the rebuild still
                    // receives clicks.
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }
}
