/*
 * Frame layout that, when its aspectRatio attribute is positive, replaces the height spec with an
 * exact height taken from the width before normal frame measuring.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellalia.common.R;

/**
 * Frame whose height is its width times the aspectRatio attribute (0 or unset: measured as usual).
 */
public class AspectRatioLayout extends FrameLayout {

    private final float aspectRatio;

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        aspectRatio = a.getFloat(R.styleable.AspectRatioLayout_aspectRatio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width spec of 300 px and a ratio of 0.75 give an EXACTLY height of 225;
            // the cast drops any fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
