/*
 * Turns each label into a TextView and places the tags left to right, starting a new row when the
 * next tag would pass the content width. onMeasure and onLayout walk the children with the same
 * wrapping rule and the same gap. The height measured therefore matches the rows laid out, and
 * changing the rule in one method without the other would misplace tags. setTagsDelete rebuilds
 * all children on every call.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcommunity.model.Label;
import com.bellalia.patientcommunity.utils.ToolUtils;

import java.util.List;

/**
 * Tags laid out in rows that wrap; a tag from the given index on shows a delete mark, and a tap
 * on it is reported with its position.
 */
public class TagCloudView extends ViewGroup {

    /**
     * Pixel spacing (8dp), used both between tags in a row and between rows.
     */
    private final int gap;
    private onTagDeleteListener onTagDeleteListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ToolUtils.dp2px(context, 8f);
    }

    public void setOnTagDeleteListener(onTagDeleteListener listener) {
        this.onTagDeleteListener = listener;
    }

    /** Shows the labels; those at firstDeletable and after can be deleted by a tap. */
    public void setTagsDelete(List<Label> labels, int firstDeletable) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        int padH = ToolUtils.dp2px(getContext(), 10f);
        int padV = ToolUtils.dp2px(getContext(), 4f);
        for (int i = 0; i < labels.size(); i++) {
            // Copied into a final local so each click listener keeps its own index. The index is
            // fixed when the tags are built, so it matches the list only until setTagsDelete runs
            // again.
            final int position = i;
            // A firstDeletable of 0 makes every tag deletable. A value of labels.size() or more
            // makes none deletable.
            boolean deletable = i >= firstDeletable;
            TextView tag = new TextView(getContext());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(Color.parseColor("#3462FF"));
            tag.setPadding(padH, padV, padH, padV);
            // For example, the name "cold" gives "#cold#", or "#cold#  ×" when the tag is
            // deletable.
            tag.setText("#" + labels.get(i).getName() + "#" + (deletable ? "  ×" : ""));
            if (deletable) {
                // Only deletable tags get a click listener; taps on the others do nothing.
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after setTagsDelete still
                        // receives taps.
                        if (onTagDeleteListener != null) {
                            onTagDeleteListener.onTagDelete(position);
                        }
                    }
                });
            }
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width inside the horizontal padding that tags may fill.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 stops an empty row from being closed, so a tag wider than maxWidth sits alone
            // on its row. With maxWidth 300 and gap 24: widths 120 and 150 share a row (144 + 150
            // = 294), and a third tag of width 50 wraps (318 + 50 > 300).
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no children, the height is only the vertical padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // The width is whatever size the spec gives. resolveSize keeps the height within an
        // AT_MOST or EXACTLY limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // Positions are shifted by the left and top padding, matching the width used in
            // onMeasure.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Receives the index into the labels list last passed to setTagsDelete.
     */
    public interface onTagDeleteListener {
        void onTagDelete(int position);
    }
}
