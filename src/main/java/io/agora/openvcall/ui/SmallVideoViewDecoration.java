/*
 * Spaces thumbnails horizontally, with no vertical offset. The first item gets 10 px on the left,
 * the last 10 px on the right, and 6 px goes on every other side, so neighbours sit 12 px apart.
 */
package io.agora.openvcall.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SmallVideoViewDecoration extends RecyclerView.ItemDecoration {
    private static final int divider = 12;

    private static final int header = 10;
    private static final int footer = 10;

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        int pos = parent.getChildAdapterPosition(view);
        // A single item takes only this branch, so its right offset is 6 rather than footer.
        if (pos == 0) {
            outRect.left = header;
            outRect.right = divider / 2;
        } else if (pos == count - 1) {
            outRect.left = divider / 2;
            outRect.right = footer;
        } else {
            outRect.left = divider / 2;
            outRect.right = divider / 2;
        }
    }
}
