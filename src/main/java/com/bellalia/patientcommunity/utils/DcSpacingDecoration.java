/*
 * Gives every cell the same offsets, whatever its position or column.
 */
package com.bellalia.patientcommunity.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cells of a two-column grid.
 */
public class DcSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DcSpacingDecoration(Context context) {
        space = ToolUtils.dp2px(context, 5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets 5dp on both sides, so neighbours sit 10dp apart, matching the 10dp bottom
        // gap; at density 2, space is 10px and bottom 20px.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space * 2;
    }
}
