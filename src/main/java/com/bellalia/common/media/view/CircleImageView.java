/*
 * A RoundedImageView set to oval in every constructor, after the superclass has read any XML
 * attributes, so the picture is cut round however the view is made.
 */
package com.bellalia.common.media.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image view that shows its picture cut to a circle.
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

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOval(true);
	}
}
