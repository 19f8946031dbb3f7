/*
 * Extends GridView so that it measures itself tall enough to lay out all its rows at once.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LabelGridView extends GridView{
	public LabelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LabelGridView(Context context) {
		super(context);
	}
	/**
	 * 
	 * 在这里计算自身的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, and AT_MOST lets
		// the grid report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	} 
}
