/*
 * Reports whether a click landed on one of the TextView's four compound drawables or on its text.
 * setCompoundDrawables keeps the drawables so their intrinsic sizes can be used. On each
 * ACTION_DOWN, onTouchEvent works out a rectangle for each drawable and stores whether the touch
 * fell inside it in four flags. The view is its own click listener, so when the platform later
 * detects a click, onClick reads those flags and passes one DrawablePosition to the
 * DrawableClickListener. The lazy values widen every rectangle.
 */
package com.bellalia.patientcommunity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CompoundDrawablesTextView extends TextView implements View.OnClickListener {

    /**
     * Kept from setCompoundDrawables because the hit tests need their intrinsic sizes; a null
     * entry means that side can never be hit.
     */
    private Drawable mLeftDrawable;
    private Drawable mTopDrawable;
    private Drawable mRightDrawable;
    private Drawable mBottomDrawable;

    /**
     * Pixels added on both sides of every drawable's hit rectangle, horizontally and vertically; 0
     * means exactly the intrinsic size, and a negative value shrinks the rectangle.
     */
    private int mLazyX = 0;
    private int mLazyY = 0;

    private DrawableClickListener mDrawableClickListener;

    /**
     * Hit results from the latest ACTION_DOWN, read later by onClick; they stay false for a
     * gesture that began while no listener was set.
     */
    private boolean mIsLeftTouched;
    private boolean mIsTopTouched;
    private boolean mIsRightTouched;
    private boolean mIsBottomTouched;

    public interface DrawableClickListener {

        public static enum DrawablePosition {
            /**
             * TEXT is sent when none of the four drawable flags is set.
             */
            LEFT, TOP, RIGHT, BOTTOM, TEXT
        }

        void onClick(DrawablePosition target);
    }

    public CompoundDrawablesTextView(Context context) {
        this(context, null);
    }

    public CompoundDrawablesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundDrawablesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Because this view is its own click listener, the platform's click detection decides when
        // onClick runs; a later setOnClickListener call replaces it and drawable clicks stop being
        // reported.
        super.setOnClickListener(this);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Stored before being passed on so the hit tests know each drawable's size.
        mLeftDrawable = left;
        mTopDrawable = top;
        mRightDrawable = right;
        mBottomDrawable = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit testing is done only at ACTION_DOWN, where the finger first lands; the click comes
        // after ACTION_UP and uses the stored result. Every event still goes to the superclass, so
        // pressed state and click detection work as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // reset 
            resetTouchStatus();
            if (mDrawableClickListener != null) {
                mIsLeftTouched = touchLeftDrawable(event);
                mIsTopTouched = touchTopDrawable(event);
                mIsRightTouched = touchRightDrawable(event);
                mIsBottomTouched = touchBottomDrawable(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (mDrawableClickListener != null) {
            // If widened rectangles overlap, the first set flag wins, in the order left, top,
            // right, bottom.
            if (mIsLeftTouched) {
                mDrawableClickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
            } else if (mIsTopTouched) {
                mDrawableClickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
            } else if (mIsRightTouched) {
                mDrawableClickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
            } else if (mIsBottomTouched) {
                mDrawableClickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
            } else {
                // Ordinary click event on the text
                mDrawableClickListener.onClick(DrawableClickListener.DrawablePosition.TEXT);
            }
            
        }
    }

    @Override
    protected void finalize() throws Throwable {
        mLeftDrawable = null;
        mTopDrawable = null;
        mRightDrawable = null;
        mBottomDrawable = null;
        super.finalize();
    }

    private void resetTouchStatus() {
        mIsLeftTouched = false;
        mIsTopTouched = false;
        mIsRightTouched = false;
        mIsBottomTouched = false;
    }

    private boolean touchLeftDrawable(MotionEvent event) {
        if (mLeftDrawable == null) {
            return false;
        }

        int drawableHeight = mLeftDrawable.getIntrinsicHeight();
        int drawableWidth = mLeftDrawable.getIntrinsicWidth();
        // Top and bottom drawables take vertical space, so the left drawable's centre moves by
        // half their height difference. Example: view height 100, top drawable 20 high, no bottom:
        // yOffset 20, y = (20 + 100) * 0.5 = 60; a 24x24 left drawable with padding 8 and no lazy
        // gives Rect(8, 48, 32, 72).
        int yOffset =
                (((mTopDrawable == null) ? 0 : mTopDrawable.getIntrinsicHeight()) - ((mBottomDrawable == null)
                        ? 0 : mBottomDrawable.getIntrinsicHeight()));
        double y = (yOffset + getHeight()) * 0.5;
        // The horizontal span starts at the compound drawable padding, not at the view's own
        // padding.
        Rect rect = new Rect(getCompoundDrawablePadding() - mLazyX,
                (int) (y - drawableHeight * 0.5 - mLazyY), getCompoundDrawablePadding()
                        + drawableWidth + mLazyX, (int) (y + drawableHeight * 0.5 + mLazyY));
        // Touch coordinates are truncated to int; Rect.contains includes the left and top edges
        // and excludes the right and bottom ones.
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private boolean touchTopDrawable(MotionEvent event) {
        if (mTopDrawable == null) {
            return false;
        }

        int drawableHeight = mTopDrawable.getIntrinsicHeight();
        int drawableWidth = mTopDrawable.getIntrinsicWidth();
        int xOffset =
                (((mLeftDrawable == null) ? 0 : mLeftDrawable.getIntrinsicWidth()) - ((mRightDrawable == null)
                        ? 0 : mRightDrawable.getIntrinsicWidth()));
        // The same centring as the left test, on the other axis: left and right drawable widths
        // move the horizontal centre by half their difference.
        double x = (xOffset + getWidth()) * 0.5;

        // Measured down from the top edge, offset by the compound drawable padding.
        Rect rect =
                new Rect((int) (x - drawableWidth * 0.5 - mLazyX),
                        getCompoundDrawablePadding() - mLazyY,
                        (int) (x + drawableWidth * 0.5 + mLazyX),
                        getCompoundDrawablePadding() + drawableHeight + mLazyY);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private boolean touchRightDrawable(MotionEvent event) {
        if (mRightDrawable == null) {
            return false;
        }

        int drawableHeight = mRightDrawable.getIntrinsicHeight();
        int drawableWidth = mRightDrawable.getIntrinsicWidth();
        int yOffset =
                (((mTopDrawable == null) ? 0 : mTopDrawable.getIntrinsicHeight()) - ((mBottomDrawable == null)
                        ? 0 : mBottomDrawable.getIntrinsicHeight()));
        double y = (yOffset + getHeight()) * 0.5;
        // Mirrors the left rectangle, measured from the right edge. Example: width 200, padding 8,
        // drawable 24 wide, no lazy: x runs from 168 to 192.
        Rect rect =
                new Rect(getWidth() - getCompoundDrawablePadding() - drawableWidth - mLazyX,
                        (int) (y - drawableHeight * 0.5 - mLazyY), getWidth()
                                - getCompoundDrawablePadding() + mLazyX,
                        (int) (y + drawableHeight * 0.5 + mLazyY));
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private boolean touchBottomDrawable(MotionEvent event) {
        if (mBottomDrawable == null) {
            return false;
        }

        int drawableHeight = mBottomDrawable.getIntrinsicHeight();
        int drawableWidth = mBottomDrawable.getIntrinsicWidth();
        int xOffset =
                (((mLeftDrawable == null) ? 0 : mLeftDrawable.getIntrinsicWidth()) - ((mRightDrawable == null)
                        ? 0 : mRightDrawable.getIntrinsicWidth()));
        double x = (xOffset + getWidth()) * 0.5;
        // Mirrors the top rectangle, measured up from the bottom edge.
        Rect rect =
                new Rect((int) (x - drawableWidth * 0.5 - mLazyX), getHeight()
                        - getCompoundDrawablePadding() - drawableHeight - mLazyY,
                        (int) (x + drawableWidth * 0.5 + mLazyX), getHeight()
                                - getCompoundDrawablePadding() + mLazyY);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    public int getLazyX() {
        return mLazyX;
    }

    /**
     * Set offset to x-axis.
     * <p>
     * Defining this value, you can increase touch-able zone of the drawable.
     * The value is in pixels.
     * 
     * @param lazyX Offset to x-axis.
     */
    public void setLazyX(int lazyX) {
        this.mLazyX = lazyX;
    }

    public int getLazyY() {
        return mLazyY;
    }

    /**
     * Set offset to y-axis.
     * <p>
     * Defining this value, you can increase touch-able zone of the drawable.
     * The value is in pixels.
     * 
     * @param lazyY Offset to y-axis.
     */
    public void setLazyY(int lazyY) {
        this.mLazyY = lazyY;
    }

    /**
     * Sets both margins at once; they take effect at the next ACTION_DOWN.
     */
    public void setLazy(int lazyX, int lazyY) {
        this.mLazyX = lazyX;
        this.mLazyY = lazyY;
    }

    public void setDrawableClickListener(DrawableClickListener drawableClickListener) {
        this.mDrawableClickListener = drawableClickListener;
    }
}
