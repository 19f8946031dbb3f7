/*
 * Draws a picker wheel from an AbstractWheelTextAdapter and moves it by touch. currentItem and
 * scrollingOffset together give the position: drawing shifts every item by the offset, and
 * scrollBy turns each whole item height of offset into a step of currentItem through
 * setCurrentItem, which tells the changing listeners. Drags go straight to scrollBy; a fast
 * release starts a Scroller fling whose steps computeScroll feeds into scrollBy, then justify
 * eases the offset to 0 and the scrolling listeners hear that scrolling finished.
 */
package com.bellalia.common.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's items stack up and down, the one in the middle is the
 * current item. Dragging or flinging moves it item by item and it settles on a whole item.
 */
public class WheelViews extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int MIN_ITEM_HEIGHT_DP = 40;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private boolean cyclic;

	/** How far the items are moved up from resting on currentItem, in pixels. */
	private int scrollingOffset;
	private boolean scrolling;
	private float lastTouchY;
	/**
	 * The y the Scroller reported last, so computeScroll passes only the change since then; it is
	 * reset to 0 whenever a new Scroller run starts from 0.
	 */
	private int lastScrollerY;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	public WheelViews(Context context) {
		this(context, null);
	}

	public WheelViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item (wrapped round on a cyclic wheel, else kept within the items)
	 * and tells the changing listeners when it differs from the one before.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// On a cyclic wheel of 5 items, -1 wraps to 4 and 7 to 2; adding count turns
				// Java's negative remainder positive.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	/** As setCurrentItem(index); the wheel moves there at once, animated or not. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Each item is as tall as the current item's view measured freely, but never under 40 dp.
		int min = (int) (MIN_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		if (getItemsCount() == 0) {
			return min;
		}
		View item = adapter.getItem(currentItem < getItemsCount() ? currentItem : 0, null, null);
		item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return Math.max(min, item.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Room for 5 items: with 40 dp items at density 2 that is 400 px plus padding, which the
		// parent's spec may cut down.
		int wanted = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int width = getWidth();
		int centerTop = (getHeight() - itemHeight) / 2;
		// half is 3, so up to 7 items are drawn: the 5 shown plus one more on each side to fill
		// the gap while the offset moves them.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			View item = adapter.getItem(index, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			canvas.save();
			// A 500 px view with 100 px items puts the current item at 200; with scrollingOffset
			// 30 it draws at 170 and the next item at 270.
			canvas.translate(0, centerTop + i * itemHeight - scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastTouchY = event.getY();
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				startScrolling();
				// Moving the finger up gives a positive delta, which moves the items up toward
				// later ones.
				scrollBy((int) (lastTouchY - event.getY()));
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity in pixels per second; the tracker is freed here and obtained again on
				// the next touch.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (Math.abs(velocity) > minFlingVelocity) {
					startScrolling();
					lastScrollerY = 0;
					// The fling runs on y from 0 with the velocity negated, as a drag does; the
					// very wide bounds leave the wheel's own limits to scrollBy.
					scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					postInvalidateOnAnimation();
				} else {
					justify();
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items up by delta pixels, turning whole items into a change of the current one. */
	void scrollBy(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Integer division cuts toward zero, so only whole items count: with 100 px items,
		// currentItem 2 and offset 30, a delta of 150 gives 180, one step to item 3 and an offset
		// of 80 left.
		int steps = scrollingOffset / itemHeight;
		int target = currentItem + steps;
		if (!cyclic) {
			// A non-cyclic wheel can't step past its ends, so the steps shrink to keep target a
			// real item; a cyclic target may leave the range and setCurrentItem wraps it.
			if (target < 0) {
				steps = -currentItem;
				target = 0;
			} else if (target > count - 1) {
				steps = count - 1 - currentItem;
				target = count - 1;
			}
		}
		scrollingOffset -= steps * itemHeight;
		if (!cyclic) {
			// At either end the items can be pulled at most half an item further.
			if (target == 0) {
				// At item 0 with 100 px items, a delta of -70 gives 0 steps and an offset of -70,
				// held at -50.
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
			}
			if (target == count - 1) {
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
			}
		}
		if (steps != 0) {
			setCurrentItem(target);
		} else {
			invalidate();
		}
	}

	/** Eases the items back to rest on the current one, then tells the scrolling listeners. */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollerY = 0;
			// Scrolls by minus the offset, so the deltas computeScroll passes to scrollBy add up
			// to bring the offset to 0.
			scroller.startScroll(0, 0, 0, -scrollingOffset);
			postInvalidateOnAnimation();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			// When a fling ends, justify starts the settling run; when that run ends the offset is
			// 0 and justify finishes scrolling.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}
}
