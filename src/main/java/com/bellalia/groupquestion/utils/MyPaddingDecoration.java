/*
 * RecyclerView decoration that gives every item a bottom offset equal to the gq_list_item_padding
 * dimension, and gives the item at adapter position 0 the same top offset as well. Each gap
 * between items, and the gaps at the top and bottom of the list, are therefore equal.
 */
package com.bellalia.groupquestion.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.groupquestion.R;

public class MyPaddingDecoration extends RecyclerView.ItemDecoration{

    /**
     * Pixel size resolved once in the constructor; a later change to the resource is not picked up
     * by this instance.
     */
    private int divider;

    public MyPaddingDecoration(Context context) {
        divider = context.getResources().getDimensionPixelSize(R.dimen.gq_list_item_padding);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = divider;
        if (parent != null && view != null && parent.getAdapter() != null) {
            // A view without an adapter position yields RecyclerView.NO_POSITION (-1), so it keeps
            // only the bottom offset.
            int layoutPosition = parent.getChildAdapterPosition(view);
            if (layoutPosition == 0){
                outRect.top = divider;
            }
        }
    }

}
