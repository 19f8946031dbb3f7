/*
 * Measures and places visible children in rows that wrap on the available width, with
 * horizontalSpacing between children and verticalSpacing between rows. onMeasure and onLayout each
 * apply the same wrap rule, so the two must stay in step. Both stop at maxLines: measuring leaves
 * later children out of the size, and layout gives them empty bounds. Children get a forwarding
 * click handler whether they are added before or after setOnTagClickListener, unless they already
 * have a click listener.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when a child does not fit the width.
 * With a line limit, children past the last allowed line are not shown. A click on a child goes
 * to the OnTagClickListener.
 */
public class FlowLayout extends ViewGroup {

    protected int horizontalSpacing;
    protected int verticalSpacing;
    private int maxLines = Integer.MAX_VALUE;
    private OnTagClickListener onTagClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp rounded to whole pixels, e.g. density 2.75 gives 22 + 0.5, which truncates to 22.
        horizontalSpacing = (int) (8 * density + 0.5f);
        verticalSpacing = (int) (8 * density + 0.5f);
    }

    public interface OnTagClickListener {
        void onClick(View v);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
        // Wires the children already present; children added later are wired in addView.
        for (int i = 0; i < getChildCount(); i++) {
            forwardClicks(getChildAt(i));
        }
    }

    /** At most this many lines are shown. */
    public void setMaxLines(int maxLines) {
        // Zero or a negative value means no limit.
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // ViewGroup's other addView overloads end up here, so every added child passes through
        // forwardClicks.
        super.addView(child, index, params);
        forwardClicks(child);
    }

    private void forwardClicks(View child) {
        // A child that has its own click listener keeps it and is never forwarded. While no
        // listener is set, nothing is attached, so those children are wired later by
        // setOnTagClickListener.
        if (onTagClickListener != null && !child.hasOnClickListeners()) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so replacing or clearing the listener also
                    // affects handlers already attached.
                    if (onTagClickListener != null) {
                        onTagClickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width bound nothing wraps, and all children sit on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Starts a row for the first child, or when the child plus one spacing would pass
            // maxWidth on a non-empty row. With maxWidth 100, spacing 8 and widths 40, 40, 30, the
            // row grows to 88, then 88+8+30=126 wraps the third child. A child wider than maxWidth
            // still gets a row of its own.
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + cw > maxWidth)) {
                // Stops before opening a row past the limit, so later children are neither
                // measured nor counted in the size.
                if (lines >= maxLines) {
                    break;
                }
                // Adds the closed row's height and one spacing; the last row's height is added
                // after the loop.
                height += (lines == 0 ? 0 : lineHeight + verticalSpacing);
                lines++;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += horizontalSpacing + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // With no visible children lineHeight is 0, so only the padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this test matches
            // onMeasure's lineWidth + spacing + width test.
            if (lines == 0 || (x > getPaddingLeft() && x + cw > maxRight)) {
                if (lines > 0) {
                    y += lineHeight + verticalSpacing;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            if (lines > maxLines) {
                // Children on rows past maxLines get empty bounds at the origin, so they take no
                // visible space.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
