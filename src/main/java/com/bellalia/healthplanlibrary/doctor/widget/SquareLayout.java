/*
 * RelativeLayout that always measures itself and its children as a square whose side is the size
 * taken from its width spec.
 */
package com.bellalia.healthplanlibrary.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout
{
    public SquareLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareLayout(Context context)
    {
        super(context);
    }

    /**
     * getDefaultSize(0, spec) yields the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED.
     * Only that width is reused, as an EXACTLY spec for both sides; e.g. width EXACTLY 300 and
     * height AT_MOST 800 measure as 300 by 300.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // Use the measured width for both dimensions to keep the layout square
        widthMeasureSpec = heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
