/*
 * Gives chat rows 12 px on the left and right and spaces them vertically. The first row gets 4 px
 * on top, the last row 4 px at the bottom, and 6 px goes on every other edge, so neighbouring rows
 * sit 12 px apart.
 */
package io.agora.openvcall.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MessageListDecoration extends RecyclerView.ItemDecoration {
    int divider = 12;
    int header = 4;
    int footer = 4;

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = divider;
        outRect.right = divider;

        // With a single item, position 0 takes this branch, so its bottom is 6 rather than footer.
        // A detached view reports position -1 and falls to the middle case.
        if (pos == 0) {
            outRect.top = header;
            outRect.bottom = divider / 2;
        } else if (pos == count - 1) {
            outRect.top = divider / 2;
            outRect.bottom = footer;
        } else {
            outRect.top = divider / 2;
            outRect.bottom = divider / 2;
        }
    }
}
