// Stand-in for com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator (dotsindicator): a row of dots,
// one per ViewPager page, with the current page's dot filled; tapping a dot moves the pager.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class SpringDotsIndicator extends LinearLayout {

    private ViewPager viewPager;
    private final int dotSize;
    /**
     * Color and size are fixed here and attrs is only passed to super, unlike SpringDotsIndicator,
     * which reads its dot attributes from XML and slides a spring-animated dot instead of swapping
     * fills.
     */
    private final int dotColor = Color.rgb(0x2E, 0x6F, 0xE8);

    public SpringDotsIndicator(Context context) {
        this(context, null);
    }

    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDots();
            }
        });
        refreshDots();
    }

    private void refreshDots() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (getChildCount() != count) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(dotSize, dotSize);
                lp.leftMargin = lp.rightMargin = dotSize / 2;
                final int page = i;
                dot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(page);
                    }
                });
                addView(dot, lp);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke(Math.max(1, dotSize / 6), dotColor);
            drawable.setColor(i == viewPager.getCurrentItem() ? dotColor : Color.TRANSPARENT);
            getChildAt(i).setBackground(drawable);
        }
    }
}
