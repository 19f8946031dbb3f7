/*
 * Marks group starts in a vertical RecyclerView. getItemOffsets pushes each group's first row down
 * by topGap, and onDraw paints a band with the title into that gap. Both steps ask isFirstInGroup,
 * which compares a row's group id with the row before it.
 */
package com.bellalia.common.adapter.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a section header (a band with the group's title) above the first row of each group of a
 * vertical list. Rows belong to the group the callback names; the group id "-1" draws no header.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    private static final String NO_GROUP = "-1";

    private final DecorationCallback callback;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int topGap;
    private int marginLeft;

    public SectionDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2.0, 30 * 2 + 0.5 = 60.5, which truncates to
        // 60 px, and marginLeft becomes 30 px.
        topGap = (int) (30 * density + 0.5f);
        marginLeft = (int) (15 * density + 0.5f);
        bgPaint.setColor(Color.parseColor("#FFF5F5F5"));
        textPaint.setColor(Color.parseColor("#FF666666"));
        // Uses scaledDensity, so the title follows the user's font size setting.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setDecorationBackgroundColor(int color) {
        bgPaint.setColor(color);
    }

    /** Header height and title size in px, title colour. */
    public void setDecorationStyle(int height, int textSize, int textColor) {
        topGap = height;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // The reserved height must match the band height drawn in onDraw; otherwise the band
        // overlaps the row or leaves a gap.
        outRect.top = isFirstInGroup(pos) ? topGap : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !isFirstInGroup(pos)) {
                continue;
            }
            String title = callback.getGroupFirstLine(pos);
            // The band fills the topGap strip just above the row's top edge, which is the space
            // reserved in getItemOffsets.
            float bottom = child.getTop();
            float top = bottom - topGap;
            c.drawRect(left, top, right, bottom, bgPaint);
            if (!TextUtils.isEmpty(title)) {
                // Centres the text vertically. With topGap 60, fm.top -20 and fm.bottom 5, the
                // baseline is top + 37.5, so the glyphs span top+17.5 to top+42.5 around the
                // middle at top+30.
                float baseline = top + (topGap - fm.bottom - fm.top) / 2;
                c.drawText(title, left + marginLeft, baseline, textPaint);
            }
        }
    }

    /** Whether the row at pos starts a group that gets a header. */
    boolean isFirstInGroup(int pos) {
        String id = callback.getGroupId(pos);
        if (id == null || NO_GROUP.equals(id)) {
            return false;
        }
        // With ids A, A, B, rows 0 and 2 start groups and row 1 does not. A null or "-1" id never
        // starts a group, but the next row with a real id does.
        return pos == 0 || !id.equals(callback.getGroupId(pos - 1));
    }

    public interface DecorationCallback {
        String getGroupId(int position);

        String getGroupFirstLine(int position);
    }
}
