package com.bellalia.patientcommunity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellalia.common.utils.StatusBarUtil;

/**
 * A bar as tall as the status bar, placed where content is drawn under it.
 */
public class StatusBarHeightView extends LinearLayout {

    public StatusBarHeightView(Context context) {
        super(context);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = StatusBarUtil.getStatusBarHeight(getContext());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
