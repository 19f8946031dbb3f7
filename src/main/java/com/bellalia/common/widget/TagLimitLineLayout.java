package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag cloud that can be limited to a number of lines.
 */
public class TagLimitLineLayout extends TagCloudLayout {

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
        setMaxLines(lines);
    }
}
