/*
 * Adds gaps between grid cells and paints them in one color. getItemOffsets works out each cell's
 * share of the gaps from its adapter position and the span count. onDraw calls it again for every
 * visible child to fill those same areas. Instances are made only through the Builder, which fixes
 * the color and sizes when build is called.
 */
package com.bellalia.patientlibrary.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a grid list, in a color: horSize between columns, verSize between rows (px).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorSize;
    private final int mVerSize;
    /**
     * Fill style, with its color set once in the constructor.
     */
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorSize = builder.horSize;
        mVerSize = builder.verSize;
        mPaint.setColor(builder.color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any layout manager other than GridLayoutManager counts as one column. Left and right then
     * both come out 0, so only row gaps remain.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (for example, while it is being removed) leaves outRect
        // unchanged.
        if (position < 0) {
            return;
        }
        int spanCount = spanCount(parent);
        // The column is position modulo spanCount, which matches the grid only while every item
        // takes a single span.
        int column = position % spanCount;
        // Each column gives up the same share of the gaps, so the cells stay equally wide.
        outRect.left = column * mHorSize / spanCount;
        // With spanCount 3 and horSize 30: column 0 gets left 0, right 20; column 1 gets 10, 10;
        // column 2 gets 20, 0. Every cell loses 20, and each neighbouring right plus left adds up
        // to 30.
        outRect.right = mHorSize - (column + 1) * mHorSize / spanCount;
        // Items in the first row get no top gap; every later row gets verSize above it.
        outRect.top = position >= spanCount ? mVerSize : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A fresh Rect per child stops one child's offsets from carrying over to the next.
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft() - offsets.left;
            int right = child.getRight() + offsets.right;
            // Draws three strips: a top band as wide as the cell plus its side gaps, then strips
            // to the left and right of the cell.
            c.drawRect(left, child.getTop() - offsets.top, right, child.getTop(), mPaint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), mPaint);
        }
    }

    /**
     * Fields default to 0. Without color(), the paint gets color value 0, which is fully
     * transparent.
     */
    public static class Builder {
        private final Context context;
        private int color;
        private int horSize;
        private int verSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(@ColorRes int colorRes) {
            // The resource is resolved right away, using the builder's context.
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** The same gap between columns and between rows. */
        public Builder size(int size) {
            horSize = size;
            verSize = size;
            return this;
        }

        public Builder horSize(int size) {
            horSize = size;
            return this;
        }

        public Builder verSize(int size) {
            verSize = size;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
