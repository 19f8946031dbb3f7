/*
 * Extends the rounded image view from the makeramen library and turns on its oval mode in every
 * constructor, so the picture is clipped to a circle, or to an ellipse when the view is not
 * square.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Image view that shows its picture cropped to a circle.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOval(true);
    }
}
