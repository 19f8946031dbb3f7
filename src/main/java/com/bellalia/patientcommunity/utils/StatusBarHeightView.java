package com.bellalia.patientcommunity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellalia.common.utils.StatusBarUtil;

/**
 * Keeps its content below the status bar (a top padding as tall as the status bar), placed where
 * content is drawn under it; with no content it is a bar as tall as the status bar.
 */
public class StatusBarHeightView extends LinearLayout {

    public StatusBarHeightView(Context context) {
        this(context, null);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(getPaddingLeft(), StatusBarUtil.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
    }
}
