/*
 * Gives each grid cell left, right, top and bottom offsets from its adapter position alone. The
 * column is the position modulo the span count and rows follow from that count, so span sizes
 * other than one are not taken into account. The left and right offsets add up to the same amount
 * for every cell, which keeps the columns equal in width.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid: columnSpace between columns, rowSpace between rows,
 * edgeSpace at the left/right edges (with includeLREdge) and at the top/bottom (with includeTBEdge).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int columnSpace;
    private final int rowSpace;
    private final int edgeSpace;
    private final boolean includeLREdge;
    private final boolean includeTBEdge;

    public GridDividerItemDecoration(Context context, int columnSpace, int rowSpace, int edgeSpace,
                                     boolean includeLREdge, boolean includeTBEdge) {
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
        this.edgeSpace = edgeSpace;
        this.includeLREdge = includeLREdge;
        this.includeTBEdge = includeTBEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % spanCount;
        int edge = includeLREdge ? edgeSpace : 0;
        // each cell gives up the same width: (2 * edge + (spanCount - 1) * columnSpace) / spanCount
        int total = 2 * edge + (spanCount - 1) * columnSpace;
        int perCell = total / spanCount;
        // With 3 columns, columnSpace 12 and no edge, total is 24 and perCell is 8. The columns
        // get left/right of 0/8, 4/4 and 8/0, so each gap is 8+4=12.
        outRect.left = column == 0 ? edge : edge + column * columnSpace - column * perCell;
        outRect.right = perCell - outRect.left;
        boolean firstRow = position < spanCount;
        // This is the start of the last row: 7 items in 3 columns gives 6, and 6 items gives 3.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        boolean lastRow = position >= lastRowStart;
        // Every row but the first carries rowSpace on top, which makes rowSpace the gap between
        // rows.
        outRect.top = firstRow ? (includeTBEdge ? edgeSpace : 0) : rowSpace;
        outRect.bottom = lastRow && includeTBEdge ? edgeSpace : 0;
    }
}
