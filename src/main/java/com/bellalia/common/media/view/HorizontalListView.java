/*
 * Lays every adapter item out side by side and scrolls the row by an offset in pixels. Each layout
 * pass rebuilds all children from the adapter, starting at minus the offset, and works out
 * maxOffset. Drags from the gesture detector and fling steps from the Scroller move the offset
 * through scrollTo, which keeps it between 0 and maxOffset and asks for a new layout.
 */
package com.bellalia.common.media.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's items out in a row and scrolls sideways.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int offset;
	private int maxOffset;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			offset = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling; returning true lets the detector follow the rest
				// of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollTo(offset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a finger moving left must raise the offset; the
				// Scroller keeps the fling between 0 and maxOffset, and computeScroll moves the
				// row along.
				scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index serves as the adapter position, since every item is laid
						// out as a child in adapter order.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	private void scrollTo(int newOffset) {
		// With maxOffset 500, a drag to 620 stops at 500 and one to -40 stops at 0; an unchanged
		// offset asks for no layout.
		int clamped = Math.max(0, Math.min(maxOffset, newOffset));
		if (clamped != offset) {
			offset = clamped;
			requestLayout();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		offset = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children are not reused: each pass drops them all and asks the adapter for fresh views
		// with no convertView.
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		int x = -offset;
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
			total += w;
		}
		// Items 800 px wide in all inside a 300 px view give maxOffset 500; a row narrower than
		// the view can't scroll.
		maxOffset = Math.max(0, total - (right - left));
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event even when a child handled it, so touches on children still
		// scroll the row and click items.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}
}
