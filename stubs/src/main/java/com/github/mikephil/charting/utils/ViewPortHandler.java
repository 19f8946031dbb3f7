// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart 3.0): the chart's
// size and the content rectangle the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    final RectF mContentRect = new RectF();
    float mChartWidth;
    float mChartHeight;

    /**
     * MPAndroidChart's setChartDimens takes only width and height and sets the offsets through
     * restrainViewPort; this stub does both in one call.
     */
    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop,
                               float offsetRight, float offsetBottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }
}
