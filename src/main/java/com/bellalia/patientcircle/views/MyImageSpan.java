/*
 * An image span that draws a resource drawable at two thirds of its intrinsic size, while
 * DynamicDrawableSpan places it in the text.
 */
package com.bellalia.patientcircle.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

public class MyImageSpan extends DynamicDrawableSpan {
	private Drawable mDrawable;
	private Context mContext;
	private int mResourceId;

	public MyImageSpan(Context context,int resourceId) {
		this.mContext = context;
		this.mResourceId = resourceId;
	}

	@Override
	public Drawable getDrawable() {
		Drawable drawable = mDrawable;
		if (drawable == null) {
			try {
				drawable = mContext.getResources().getDrawable(mResourceId);
				int width = drawable.getIntrinsicWidth();
				// Dividing by 1.5 and casting truncates, so a 50 px side becomes 33 px.
				width = (int) (width/1.5);
				int height = drawable.getIntrinsicHeight();
				height = (int) (height/1.5);
				drawable.setBounds(0, 0, width, height);
			} catch (Exception e) {
				// If loading throws, the resource id is logged and null is returned, because
				// drawable was never assigned.
				Log.e("sms", "Unable to find resource: " + mResourceId);
			}
		}
		return drawable;
	}
}
