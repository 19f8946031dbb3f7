/*
 * An auto-rotating banner built from a ViewPager plus a row of dots with a sliding highlight.
 * setBannerData caps the list at five items, rebuilds the dots, binds a reused BannerAdapter and
 * jumps to page pagers * 1000. A Timer then posts one-page advances to the main thread every two
 * seconds. Touches pause rotation and restart it on release, and page-scroll callbacks move the
 * highlight, using the shared pagers count to map a pager position onto a dot.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.community.R;
import com.bellalia.community.adapter.BannerAdapter;
import com.bellalia.community.model.results.BannerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public static final int DEF_PHOTOTURN_PAGES = 5;
    public static final long TIME_TAKE_TURN = 2 * 1000;
    private ViewPager mPager;
    private LinearLayout mDotContent;
    private View mDotTarget;
    private Handler mHandler;
    private Context mContext;
    private BaseDataAdapter adapter;
    private Timer mTimer;


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.mHandler = new Handler();
        initView();
    }

    private void initView() {
        mPager = new ViewPager(mContext);
        addView(mPager);
        View.inflate(mContext, R.layout.photo_viewpager_dot, this);
        mDotContent = (LinearLayout) findViewById(R.id.dot_content);
        mDotTarget = findViewById(R.id.dot_target);
        mPager.addOnPageChangeListener(this);
        setVisibility(View.GONE);
    }


    public void setBannerData(List<BannerResult.Data> list) {
        stopTakeTurn();
        setVisibility(View.VISIBLE);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Only the first DEF_PHOTOTURN_PAGES entries are kept, e.g. eight items become items 0 to
        // 4.
        if (list.size() > DEF_PHOTOTURN_PAGES) {
            List<BannerResult.Data> newData = new ArrayList<>();
            for (int i = 0; i < DEF_PHOTOTURN_PAGES; i++) {
                newData.add(list.get(i));
            }
            list = newData;
        }
        pagers = list.size();
        initDots(pagers);
        if (adapter == null) {
            adapter = new BannerAdapter(getContext());
        }
        adapter.setData(list);
        mPager.setAdapter((PagerAdapter) adapter);
        // Posted so the jump and the timer start run after this call returns; with pagers 0 the
        // jump is to item 0 and rotation does not start.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(pagers * 1000, false);
                statTakeTurn();
            }
        });
    }

    /**
     * Cancels any running timer before scheduling a new one, so repeated calls leave at most one
     * rotation active; the first advance comes after TIME_TAKE_TURN.
     */
    public void statTakeTurn() {
        stopTakeTurn();
        if (pagers == 0) {
            return;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                changePage();
            }
        }, TIME_TAKE_TURN, TIME_TAKE_TURN);
    }

    private void changePage() {
        // TimerTask runs on the Timer's background thread, so the page change is posted to the
        // Handler created on the constructing thread, where view calls are allowed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
    }

    public void stopTakeTurn() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A finger down pauses rotation so the timer does not move pages during a drag; lifting or
        // cancelling restarts the two-second countdown.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopTakeTurn();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                statTakeTurn();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Field initializers run after the RelativeLayout super constructor, so getContext() is
     * already available; dot size and gap are both 10dp.
     */
    private int dotWidth = DisplayUtil.dip2px(getContext(), 10f);
    private int pagers = DEF_PHOTOTURN_PAGES;

    public void setDotTargetPos(int position, float positionOffset) {
        if (pagers == 0) {
            mDotTarget.setVisibility(View.GONE);
            return;
        }
        // Maps the pager's large position onto a dot index, e.g. with 5 pages position 5003 gives
        // dot 3.
        position = position % pagers;
        // While swiping from the last dot into the next cycle the highlight stays put instead of
        // sliding past the last dot.
        if (position == pagers - 1 && positionOffset > 0
                || position == 0 && positionOffset < 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDotTarget.getLayoutParams();
        int movePos = position;
        float dx = (float) movePos + positionOffset;
        // Each dot is dotWidth wide with a dotWidth gap, so one step is 2 * dotWidth; with
        // dotWidth 20px, position 1 and offset 0.5 give (int)(1.5*20+0.5)=30, doubled to a 60px
        // margin.
        lp.leftMargin = (int) (dx * dotWidth + 0.5f) * 2;
        mDotTarget.setLayoutParams(lp);
    }

    private void initDots(int photoNum) {
        mDotContent.removeAllViews();
        for (int i = 0; i < photoNum; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            // Only dots after the first get a left gap, matching the 2 * dotWidth stride used by
            // setDotTargetPos.
            if (i != 0) {
                lp.leftMargin = dotWidth;
            }
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.dot_unfocus);
            mDotContent.addView(imageView);
        }
        // Made visible here, then hidden again by setDotTargetPos when there are no pages.
        mDotTarget.setVisibility(View.VISIBLE);
        setDotTargetPos(0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        setDotTargetPos(arg0, arg1);
    }

    @Override
    public void onPageSelected(int arg0) {
        setDotTargetPos(arg0, 0);
    }

}
