/*
 * Builds one tab per adapter page into a horizontal LinearLayout inside a HorizontalScrollView and
 * listens to the ViewPager to keep the two in step. Scroll events store the current position and
 * fraction, which onDraw uses to slide the indicator between neighbouring tabs, and keep the strip
 * scrolled near the current tab. Page selection restyles the tabs. Each pager event is passed on
 * to an optional delegate after the strip handles it. setViewPager needs a pager that already has
 * an adapter; notifyDataSetChanged rebuilds all tabs, and the style setters either rebuild or
 * restyle them.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.R;

/**
 * Tab strip of a ViewPager: one tab a page (its title, or the view an IcoTextTab adapter gives),
 * an indicator under the current tab that follows the pager's scrolling, and a tap on a tab
 * turning the pager to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapter that gives its own tab views and restyles them on selection. */
    public interface IcoTextTab {
        /**
         * Called once per page on each rebuild; the returned view goes straight into the strip,
         * and a null result falls back to an empty text tab.
         */
        View getView(int position, ViewGroup parent);

        /**
         * Called with the selected position instead of the strip's own restyling whenever the
         * selection changes.
         */
        void setTabTitleStyle(int position);
    }

    /** Marks an adapter whose tabs carry message badges. */
    public interface MessageTagProvider {
    }

    /** Gives the small icon shown at a tab's corner (null: none). */
    public interface TagLinstener {
        /**
         * Asked once per tab on each rebuild while a TagLinstener is set; a null result leaves
         * that tab unwrapped.
         */
        TagInfo getTagInfo(int position);
    }

    /** A corner icon: drawable, its tab, and its offset (dp) from the title's top right. */
    public static class TagInfo {
        /**
         * Resolved with ContextCompat.getDrawable when the icon is built.
         */
        public final int resId;
        public final int position;
        /**
         * Applied as a negative right margin, so a positive offsetX pushes the icon past the
         * frame's end; offsetY is a top margin that moves it down.
         */
        public final int offsetX;
        public final int offsetY;

        public TagInfo(int resId, int position, int offsetX, int offsetY) {
            this.resId = resId;
            this.position = position;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /**
     * Holds the tab views in page order, so child index equals page position; subclasses rely on
     * this when they swap a tab for a wrapper at the same index.
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TagLinstener tagListener;
    /**
     * A single instance, so setViewPager can remove it and add it again without registering it
     * twice.
     */
    private final PageListener pageListener = new PageListener();

    protected int tabCount;
    /**
     * currentPosition and currentPositionOffset come from onPageScrolled and drive the indicator
     * in onDraw; selectedPosition is the last selected page and is reused when a style setter
     * restyles.
     */
    protected int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF3F7CF6;
    private int indicatorHeight;
    private int indicatorWidth;
    private boolean indicatorFollowText;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private boolean shouldExpand;
    private boolean textAllCaps = true;
    private boolean titleShowAll;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF3F7CF6;
    private int tabBackgroundResId;
    /**
     * The last scroll target, so scroll events that land on the same X skip scrollTo.
     */
    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport lets the tabs fill the width when they are narrower than the strip, which
        // shouldExpand needs in order to share the space; setWillNotDraw(false) is needed because
        // onDraw paints the underline and indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults that apply when no attributes are given or an attribute is absent: a 2 dp
        // indicator, a 1 px underline, 12 dp side padding and 15 sp text.
        indicatorHeight = dp(2);
        underlineHeight = 1;
        tabPadding = dp(12);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
            indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
            indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
            underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
            underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
            tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
            tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
            shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
            textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
            tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextColor, tabTextColor);
            selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTextColor, selectedTabTextColor);
            tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTextSize, tabTextSize);
            a.recycle();
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. Example: 2 dp at density 1.75 gives 3.5 + 0.5 = 4.0, so 4
        // px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Throws IllegalStateException when the pager has no adapter, since the tabs are built
        // from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first means repeated calls with the same pager register the listener only once.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** As setViewPager, with corner icons from tagListener. */
    public void setViewPagerAndTagListener(ViewPager pager, TagLinstener tagListener) {
        // Must be set before setViewPager, because the rebuild it triggers is when the icons are
        // asked for.
        this.tagListener = tagListener;
        setViewPager(pager);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The delegate is called after the strip's own handling of each pager event.
        delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // Every rebuild starts empty and discards earlier tab views along with any wrappers or
        // badges around them.
        tabsContainer.removeAllViews();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (adapter instanceof IcoTextTab) {
                tab = ((IcoTextTab) adapter).getView(i, tabsContainer);
            } else {
                CharSequence title = adapter.getPageTitle(i);
                tab = createTextTab(title == null ? "" : title.toString());
            }
            // A null view is replaced by an empty text tab, so child index still matches page
            // index.
            if (tab == null) {
                tab = createTextTab("");
            }
            if (tagListener != null) {
                tab = wrapWithTag(tab, tagListener.getTagInfo(i));
            }
            addTab(i, tab);
        }
        // Selection is read from the pager, so a rebuild after the pager has moved highlights the
        // right tab.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles(selectedPosition);
        // Posted because the new tabs have no positions until the next layout pass; getLeft()
        // would read 0 if called now.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private TextView createTextTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        return tab;
    }

    private View wrapWithTag(View tab, TagInfo info) {
        if (info == null) {
            return tab;
        }
        FrameLayout frame = new FrameLayout(getContext());
        // Inside the frame the tab is centred at its content width, and the icon is pinned to the
        // frame's top end corner.
        frame.addView(tab, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View icon = new View(getContext());
        Drawable d = ContextCompat.getDrawable(getContext(), info.resId);
        icon.setBackground(d);
        // Falls back to 16 dp a side when the drawable is missing or reports no intrinsic size.
        int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : dp(16);
        int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : dp(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.END);
        // Example: offsetX 4 at density 2 gives dp(4) = 8 and a right margin of -8 px; turning
        // clipping off on the frame lets the icon draw past its edge.
        lp.rightMargin = -dp(info.offsetX);
        lp.topMargin = dp(info.offsetY);
        frame.addView(icon, lp);
        frame.setClipChildren(false);
        return frame;
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        // Each listener captures its own position, so a tap turns the pager to that page.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Replaces any padding the tab view had; for a wrapped tab the padding goes on the frame.
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With shouldExpand each tab gets width 0 and weight 1 and shares the strip equally;
        // otherwise each tab takes its content width and the strip scrolls when the tabs overflow.
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    /** Restyles the tabs with position as the selected one. */
    public void updateTabStyles(int position) {
        selectedPosition = position;
        // An IcoTextTab adapter restyles its own views, so the strip's colours, sizes, backgrounds
        // and caps are not applied to them; the adapter call is skipped while there are no tabs.
        if (pager != null && pager.getAdapter() instanceof IcoTextTab) {
            if (tabCount > 0) {
                ((IcoTextTab) pager.getAdapter()).setTabTitleStyle(position);
            }
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // A background id of 0 means none is set, and existing backgrounds are left as they
            // are.
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            TextView tab = findTitle(v);
            if (tab != null) {
                // Set in pixels because tabTextSize already holds a pixel value, either converted
                // from sp or read as a dimension.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == position ? selectedTabTextColor : tabTextColor);
                tab.setAllCaps(textAllCaps);
                if (titleShowAll) {
                    tab.setSingleLine(false);
                    tab.setMaxLines(Integer.MAX_VALUE);
                }
            }
        }
    }

    /** The tab's title: the tab itself or, for a wrapped or custom tab, its first TextView. */
    protected TextView findTitle(View v) {
        // Searches depth-first and returns the first TextView in child order, so inside a wrapper
        // the tab added first is found before a badge or icon added after it.
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findTitle(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public void setCurrentPage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    private void scrollToChild(int position, int offset) {
        // Does nothing before any tabs exist or when position is beyond the current children.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Everywhere except the very start (first tab with no offset), the target is pulled back
        // by 52 dp so the tab sits in from the left edge. Example: at density 2, a tab whose left
        // is 300 px with a scroll offset of 100 px scrolls to 300 + 100 - 104 = 296.
        if (position > 0 || offset > 0) {
            newScrollX -= dp(52);
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /** Indicator bounds [left, right] under the tab at position. */
    private float[] indicatorBounds(int position) {
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // A fixed indicatorWidth takes precedence over following the text, and either way the
        // indicator is centred on the tab. Example: a tab from 100 to 300 with indicatorWidth 40
        // gives [180, 220].
        if (indicatorWidth > 0 || indicatorFollowText) {
            float width;
            if (indicatorWidth > 0) {
                width = indicatorWidth;
            } else {
                TextView title = findTitle(tab);
                CharSequence text = title == null ? null : title.getText();
                // The title's transformation, such as all caps, is applied before measuring so the
                // width matches the drawn text.
                if (title != null && title.getTransformationMethod() != null) {
                    text = title.getTransformationMethod().getTransformation(text, title);
                }
                // Without a title the full tab width is used.
                width = title == null ? right - left
                        : title.getPaint().measureText(text.toString());
            }
            float center = (left + right) / 2;
            left = center - width / 2;
            right = center + width / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor and when currentPosition, taken from a scroll event,
        // lies beyond the current tabs.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row, which may be wider than the visible strip, and is
        // drawn first so the indicator paints over it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        float[] bounds = indicatorBounds(currentPosition);
        // While scrolling between pages both edges move linearly toward the next tab's bounds.
        // Example: offset 0.25 with current [0, 100] and next [100, 300] gives left 25 and right
        // 150.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            bounds[0] = currentPositionOffset * next[0] + (1f - currentPositionOffset) * bounds[0];
            bounds[1] = currentPositionOffset * next[1] + (1f - currentPositionOffset) * bounds[1];
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(bounds[0], height - indicatorHeight, bounds[1], height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the position and fraction for onDraw and invalidates so the indicator is
            // repainted on every scroll step.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The strip follows the pager by the same fraction of the current tab's width.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling settles, the strip snaps to the current item's tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Restyling here keeps selectedPosition current for the later style setters.
            updateTabStyles(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /** Indicator as wide as the tab's title text instead of the whole tab. */
    public void setIndicatorinFollowerTv(boolean follow) {
        indicatorFollowText = follow;
        // Only a redraw is needed, since onDraw recomputes the bounds each time.
        invalidate();
    }

    /** Fixed indicator width in px, centred under the tab. */
    public void setIndicatWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    /** Tabs share the width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds the tabs because the layout params chosen in addTab depend on this flag.
        notifyDataSetChanged();
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        // Restyles in place, keeping the current selection.
        updateTabStyles(selectedPosition);
    }

    /** Titles wrap instead of being cut to one line. */
    public void setTitleShowAll(boolean showAll) {
        titleShowAll = showAll;
        updateTabStyles(selectedPosition);
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles(selectedPosition);
    }

}
