package com.bellalia.healthplanlibrary.patient.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bellalia.common.widget.NoScrollerGridView;

/**
 * A grid that shows all its cells at full height inside a scrolling parent.
 */
public class NoScrollGridView extends NoScrollerGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
