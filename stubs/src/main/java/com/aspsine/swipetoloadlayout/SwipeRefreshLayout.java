// Stand-in for com.aspsine.swipetoloadlayout.SwipeRefreshLayout (the app's fork of SwipeToLoadLayout):
// holds a header, the target (the list) and a footer; pulling down at the top refreshes, pulling up at
// the bottom loads more, and an empty view (text and image, or a custom view) can cover the target.
// Children are found by the library's ids (swipe_refresh_header, swipe_target, swipe_load_more_footer)
// or else in that order.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeRefreshLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;
    private static final float DRAG_RATIO = 0.5f;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private View mEmptyView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnClickEmptyListener mOnClickEmptyListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mStatus = STATUS_DEFAULT;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private int mTargetOffset;
    private float mInitDownY, mLastY;
    private boolean mDraggingDown, mDraggingUp;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if ("swipe_refresh_header".equals(name)) {
                mHeaderView = child;
            } else if ("swipe_target".equals(name)) {
                mTargetView = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                mFooterView = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mTargetView || child == mFooterView) {
                continue;
            }
            if (mHeaderView == null && mTargetView == null && child instanceof SwipeRefreshHeaderLayout) {
                mHeaderView = child;
            } else if (mTargetView == null) {
                mTargetView = child;
            } else if (mFooterView == null) {
                mFooterView = child;
            }
        }
    }

    private String idName(View child) {
        if (child.getId() == NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(child.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnClickEmptyListener(OnClickEmptyListener listener) {
        mOnClickEmptyListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    public void setRefreshing(boolean refreshing) {
        if (!mRefreshEnabled) {
            return;
        }
        if (refreshing) {
            if (mStatus == STATUS_DEFAULT) {
                mStatus = STATUS_REFRESHING;
                setTargetOffset(headerTrigger());
                if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                    ((SwipeRefreshHeaderLayout) mHeaderView).onRefresh();
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        } else if (mStatus == STATUS_REFRESHING) {
            if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) mHeaderView).onComplete();
            }
            reset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!mLoadMoreEnabled) {
            return;
        }
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT) {
                mStatus = STATUS_LOADING_MORE;
                setTargetOffset(mFooterView != null ? -footerTrigger() : 0);
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            reset();
        }
    }

    /** Shows the empty view with the text only. */
    public void setEmptyView(String text) {
        setEmptyView(text, -1);
    }

    /** Shows an empty view over the target: the image (when imageRes is a resource) above the text. */
    public void setEmptyView(String text, int imageRes) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (imageRes > 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imageRes);
            layout.addView(image);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        setCustomEmptyView(layout);
    }

    public void setCustomEmptyView(View emptyView) {
        cancelEmptyView();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyView = emptyView;
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickEmptyListener != null) {
                    mOnClickEmptyListener.onClickEmpty();
                }
            }
        });
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void cancelEmptyView() {
        if (mEmptyView != null) {
            removeView(mEmptyView);
            mEmptyView = null;
        }
    }

    private int headerTrigger() {
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mDefaultTrigger;
    }

    private int footerTrigger() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mDefaultTrigger;
    }

    private void reset() {
        mStatus = STATUS_DEFAULT;
        setTargetOffset(0);
        if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
            ((SwipeRefreshHeaderLayout) mHeaderView).onReset();
        }
    }

    /**
     * The offset takes effect at the next layout with no animation; SwipeToLoadLayout scrolls the
     * header or footer into place with an animation.
     */
    private void setTargetOffset(int offset) {
        mTargetOffset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mFooterView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mTargetOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mHeaderView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == mFooterView) {
                int bottom = b - t - getPaddingBottom() + mTargetOffset;
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    private boolean canTargetScroll(int direction) {
        return mTargetView != null && mTargetView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mStatus != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                mDraggingDown = mDraggingUp = false;
                if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                    ((SwipeRefreshHeaderLayout) mHeaderView).onPrepare();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitDownY;
                if (dy > mTouchSlop && mRefreshEnabled && !canTargetScroll(-1)) {
                    mDraggingDown = true;
                } else if (dy < -mTouchSlop && mLoadMoreEnabled && !canTargetScroll(1)) {
                    mDraggingUp = true;
                }
                break;
            default:
                break;
        }
        return mDraggingDown || mDraggingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mStatus == STATUS_DEFAULT;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                int offset = (int) ((mLastY - mInitDownY) * DRAG_RATIO);
                if (mDraggingDown) {
                    setTargetOffset(Math.max(0, offset));
                    if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                        ((SwipeRefreshHeaderLayout) mHeaderView).onMove(mTargetOffset, false, false);
                    }
                } else if (mDraggingUp) {
                    // Only the header gets onPrepare, onMove and the other hooks here; the footer
                    // is moved but gets no callbacks, unlike SwipeToLoadLayout, which calls its
                    // footer's trigger methods.
                    setTargetOffset(Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggingDown) {
                    mDraggingDown = false;
                    if (mTargetOffset >= headerTrigger()) {
                        if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                            ((SwipeRefreshHeaderLayout) mHeaderView).onRelease();
                        }
                        setRefreshing(true);
                    } else {
                        reset();
                    }
                } else if (mDraggingUp) {
                    mDraggingUp = false;
                    if (-mTargetOffset >= footerTrigger()) {
                        setLoadingMore(true);
                    } else {
                        reset();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
