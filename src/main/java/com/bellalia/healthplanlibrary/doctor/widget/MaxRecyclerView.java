/*
 * RecyclerView whose height measurement ignores the height limit its parent passes in.
 */
package com.bellalia.healthplanlibrary.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {
    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context) {
        super(context);
    }

    /**
     * heightSpec is discarded. The size is Integer.MAX_VALUE shifted right by two because
     * MeasureSpec keeps its mode in the top two bits, and a larger size would spill into them.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an effectively unbounded height so every item is laid out
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
