/*
 * Rows come from the adapter and are laid out in an off-screen LinearLayout holding the current
 * item plus visibleItems / 2 + 1 rows on each side, rebuilt on every measure and draw. onDraw
 * translates the canvas so the current row sits in the middle, shifted by scrollingOffset. Drags
 * feed doScroll, which adds to the offset and makes whichever row is nearest the middle current.
 * On release a Scroller fling or a short settle animation runs through computeScroll, after which
 * finishScrolling zeroes the offset and tells the scrolling listeners. Detached row views go to
 * two pools and are handed back to the adapter for reuse.
 */
package com.bellalia.common.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.bellalia.common.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Vertical wheel picker: shows visibleItems rows of its adapter with the current one in the
 * middle. Dragging or flinging turns it; when it stops it settles on the nearest row, which
 * becomes the current item (changing listeners are told each time it changes).
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the settle animation.
     */
    private static final int JUSTIFY_DURATION = 200;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    private boolean isCyclic = false;
    private boolean drawShadows = true;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint linePaint = new Paint();

    private WheelViewAdapter viewAdapter;
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; it can be negative, and currentItem - firstItem
     * is the index of the middle child.
     */
    private int firstItem;
    /**
     * Row views returned by the adapter's getItem, recycled for later getItem calls.
     */
    private final LinkedList<View> itemPool = new LinkedList<>();
    /**
     * Filler rows used where there is no item, recycled for getEmptyItem.
     */
    private final LinkedList<View> emptyPool = new LinkedList<>();
    /**
     * Marks which views are fillers, so buildItems can return each detached view to the right
     * pool.
     */
    private final Set<View> emptyViews = new HashSet<>();

    /**
     * Pixels the rows are shifted from having currentItem exactly centered; positive means they
     * move down. doScroll keeps it near half a row or less, or up to one row at the ends of a
     * non-cyclic wheel.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int lastScrollY;
    /**
     * Set while the settle animation runs, so computeScroll ends the scroll instead of settling
     * again.
     */
    private boolean justifying;
    /**
     * While a finger is down, computeScroll does not settle or finish.
     */
    private boolean touching;
    private final int minFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * A data change keeps the pooled views; invalidation also drops them.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * The old adapter is unregistered so it no longer redraws this wheel, and the caches are
     * cleared because the pooled views came from that adapter.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // A copy is iterated so a listener can add listeners during the callback without
        // disturbing the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index the current item (wrapped on a cyclic wheel, ignored when out of range). */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // On a cyclic wheel the index wraps; e.g. with 10 items, -3 gives ((-3 % 10) + 10) % 10 =
        // 7, and 12 gives 2.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The offset is relative to the current item, so it is reset; doScroll saves and
            // reapplies it around this call.
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** Drawable laid over the middle (current) row. */
    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /** Rebuilds the rows; with clearCaches the recycled row views are dropped too. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemPool.clear();
            emptyPool.clear();
            emptyViews.clear();
            itemsLayout = null;
            itemHeight = 0;
        }
        // Clamps the current item when the adapter shrank; no changing listener is told.
        if (viewAdapter != null && currentItem >= itemsCount() && itemsCount() > 0) {
            currentItem = itemsCount() - 1;
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Fills the rows around the current item: visibleItems / 2 + 1 on each side. */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Walks backwards so removeViewAt does not shift the indexes still to visit.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View child = itemsLayout.getChildAt(i);
            (emptyViews.contains(child) ? emptyPool : itemPool).add(child);
            itemsLayout.removeViewAt(i);
        }
        // E.g. 5 visible rows with current item 10: half is 3, so items 7 to 13 (seven rows) are
        // built; the extra row on each side fills the partly shown edges while scrolling.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int index = firstItem; index <= currentItem + half; index++) {
            itemsLayout.addView(itemView(index));
        }
    }

    private View itemView(int index) {
        int count = itemsCount();
        View view = null;
        if (count > 0) {
            int real = index;
            if (isCyclic) {
                // Cyclic wheels wrap the index; on a non-cyclic wheel, indexes outside the item
                // range get a filler row.
                real = ((index % count) + count) % count;
            }
            if (real >= 0 && real < count) {
                // The pooled view may be null; the returned view is removed from emptyViews in
                // case it was earlier used as a filler.
                view = viewAdapter.getItem(real, itemPool.poll(), itemsLayout);
                emptyViews.remove(view);
            }
        }
        if (view == null) {
            // Uses the adapter's filler when it gives one, otherwise a bare View.
            View empty = viewAdapter == null ? null : viewAdapter.getEmptyItem(emptyPool.poll(), itemsLayout);
            view = empty != null ? empty : new View(getContext());
            emptyViews.add(view);
        }
        // A view still attached elsewhere is detached first, since a child with a parent cannot be
        // added to itemsLayout.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void layoutItems(int width) {
        buildItems();
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        // The row height is taken as the tallest row; if every row measures 0 the previous value
        // is kept.
        int h = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            h = Math.max(h, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        if (h > 0) {
            itemHeight = h;
        }
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Before any row has been measured: the view height divided by visibleItems, or 40 dp if
        // that is still 0.
        int h = getHeight() > 0 ? getHeight() / Math.max(1, visibleItems) : 0;
        return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A 100 dp width is used when the parent sets no width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = (int) (100 * getResources().getDisplayMetrics().density);
        }
        layoutItems(width);
        // E.g. 40 px rows, 5 visible and no padding give 200 px, which resolveSize then fits to
        // the parent's limits.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() > 0) {
            layoutItems(getWidth());
            int h = getItemHeight();
            // The current row's top minus half the spare height; e.g. a 200 px view, 40 px rows
            // and the middle child at top 120 give 120 + (40 - 200) / 2 = 40, so translating by
            // -40 draws that row at 80 to 120, centered.
            int top = itemsLayout.getChildAt(currentItem - firstItem).getTop() + (h - getHeight()) / 2;
            canvas.save();
            canvas.translate(0, -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        drawCenter(canvas);
        if (drawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawCenter(Canvas canvas) {
        int center = getHeight() / 2;
        // The lines, or the drawable, enclose one row height around the center.
        int offset = getItemHeight() / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
            centerDrawable.draw(canvas);
        } else {
            canvas.drawLine(0, center - offset, getWidth(), center - offset, linePaint);
            canvas.drawLine(0, center + offset, getWidth(), center + offset, linePaint);
        }
    }

    private void drawShadows(Canvas canvas) {
        if (topShadow == null) {
            int[] colors = {0xEEFFFFFF, 0x00FFFFFF};
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        }
        // Each shadow covers one and a half rows at its edge.
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when ignored, so they do not reach views behind the wheel.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops parents, such as scrolling containers, from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops any fling or settle in progress, and clearing justifying lets the
                // next release settle again.
                scroller.forceFinished(true);
                justifying = false;
                touching = true;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is truncated to whole pixels; lastTouchY moves only when at least
                // one pixel was applied, so smaller moves add up instead of being lost.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    startScrolling();
                    doScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // 1000 gives pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    startScrolling();
                    lastScrollY = 0;
                    // The fling starts at 0, and computeScroll passes each change of currY to
                    // doScroll; the bounds span almost the full int range so the fling is not
                    // clamped.
                    scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                    invalidate();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the scroller and applies the change since the last frame.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling is ended once within a pixel of its final position; the settle animation
            // always runs to its end.
            if (!justifying && Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && !touching) {
            if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /** Settles the current row in the middle (doScroll keeps the nearest row current). */
    private void justify() {
        int offset = scrollingOffset;
        // If no scroll has started there is nothing to settle, and the scroll is finished at once.
        if (offset != 0 && isScrollingPerformed) {
            justifying = true;
            lastScrollY = 0;
            // Scrolling by -offset brings the offset back to 0; e.g. offset 15 animates by -15 px.
            scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        // The offset is forced to 0 so the current row is drawn exactly centered.
        scrollingOffset = 0;
        invalidate();
    }

    /** Moves the rows by delta px; each whole row passed makes the next one current. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int h = getItemHeight();
        // E.g. 40 px rows, current item 5, offset 0 and delta +70: count 1 and pos 4, and the
        // remainder 30 exceeds 20, so pos becomes 3 and count 2; item 3 becomes current and the
        // offset becomes 70 - 80 = -10.
        int count = scrollingOffset / h;
        int pos = currentItem - count;
        int itemCount = itemsCount();
        int fixPos = scrollingOffset % h;
        // A remainder of up to half a row stays with the current item; beyond that, the next row
        // is nearer the middle.
        if (Math.abs(fixPos) <= h / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // Wraps the target on a cyclic wheel, e.g. -1 with 10 items becomes 9.
            pos = ((pos % itemCount) + itemCount) % itemCount;
        } else {
            // Past either end of a non-cyclic wheel the target is clamped, and count is set to the
            // rows actually moved, so the rest stays in the offset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        // The rows passed are subtracted, so the offset is again relative to the new current item.
        scrollingOffset = offset - count * h;
        if (!isCyclic) {
            // no pulling past the first or last row by more than one row
            if (currentItem == 0 && scrollingOffset > h) {
                scrollingOffset = h;
            } else if (currentItem == itemCount - 1 && scrollingOffset < -h) {
                scrollingOffset = -h;
            }
        }
        invalidate();
    }
}
