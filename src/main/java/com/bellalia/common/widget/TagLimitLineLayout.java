package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tag cloud that can be limited to a number of lines.
 */
public class TagLimitLineLayout extends TagCloudLayout {

    /** Also told, after the layout following specifyLines, how many tags the lines hold. */
    public interface TagItemClickListener extends TagCloudLayout.TagItemClickListener {
        void showMoreLabel(int size);
    }

    private TagItemClickListener limitListener;
    private boolean reportPending;

    public TagLimitLineLayout(Context context) {
        super(context);
    }

    public TagLimitLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLimitLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows at most lines lines of tags (0 or less: no limit). */
    public void specifyLines(int lines) {
        reportPending = true;
        setMaxLines(lines);
    }

    public void setItemClickListener(TagItemClickListener listener) {
        super.setItemClickListener(listener);
        limitListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!reportPending || limitListener == null || getChildCount() == 0) {
            return;
        }
        reportPending = false;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getRight() > 0) {
                shown++;
            }
        }
        limitListener.showMoreLabel(shown);
    }
}
