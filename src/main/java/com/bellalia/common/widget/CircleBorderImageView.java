package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Circle image with a thin white border, for avatars laid over other avatars.
 */
public class CircleBorderImageView extends CircleImageView {

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBorderColor(Color.WHITE);
        setBorderWidth(context.getResources().getDisplayMetrics().density);
    }
}
