/*
 * Supplies a divider for a RecyclerView in either orientation. getItemOffsets reserves
 * dividerThickness pixels below each item in VERTICAL_LIST mode, or to its right in
 * HORIZONTAL_LIST mode. onDraw paints a filled rectangle into that gap for every laid-out child
 * except the last. Paint color, inset and thickness are fixed at construction; only the
 * orientation can change later, through setOrientation.
 */
package com.bellalia.healthplanlibrary.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.healthplanlibrary.R;

/**
 * Draws thin divider lines between RecyclerView items; in vertical lists the
 * line can start after a left inset.
 */
public class InsetDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    /**
     * Fill paint shared by every divider rectangle; its color comes from a color resource.
     */
    private Paint paint;
    private int mOrientation;
    private int dividerThickness;
    /**
     * Left offset in pixels for vertical dividers; zero or below draws the full width, and
     * horizontal dividers ignore it.
     */
    private int inset;

    /**
     * Uses a 15dp inset and the hp_color_recycler_view_sep_line color, with a 0.5dp thickness
     * converted by CommonUtils.dip2px.
     */
    public InsetDecoration(Context context, int orientation) {
        int inset = CommonUtils.dip2px(context, 15);
        int resId = R.color.hp_color_recycler_view_sep_line;
        this.inset = inset;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(resId));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setOrientation(orientation);
        dividerThickness = CommonUtils.dip2px(context, 0.5f);
    }

    /**
     * Here inset is taken as raw pixels with no dp conversion, unlike in the two-argument
     * constructor.
     */
    public InsetDecoration(Context context, int orientation, @ColorRes int
            res, int inset) {
        this.inset = inset;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(res));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setOrientation(orientation);
        dividerThickness = CommonUtils.dip2px(context, 0.5f);
    }

    /**
     * Any value other than HORIZONTAL_LIST or VERTICAL_LIST throws IllegalArgumentException, so
     * onDraw and getItemOffsets only ever see those two.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of childCount, so the last visible child gets no line; with zero or one
        // child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView
                    .LayoutParams)
                    child
                    .getLayoutParams();
            // The line begins just below the child's bottom margin; e.g. a child ending at y=200
            // with a 10px margin and 1px thickness fills y 210 to 211.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerThickness;
            if (inset > 0)
                c.drawRect(inset + left, top, right, bottom, paint);
            else
                c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView
                    .LayoutParams) child
                    .getLayoutParams();
            // Mirrors the vertical case: the line spans the padded height and sits just right of
            // the child's right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerThickness;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView
            parent) {
        // Every item, including the last, gets the gap, though drawing skips the last visible
        // child.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, dividerThickness);
        } else {
            outRect.set(0, 0, dividerThickness, 0);
        }
    }
}
