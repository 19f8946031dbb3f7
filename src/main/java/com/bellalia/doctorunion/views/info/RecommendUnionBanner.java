/*
 * Shows a list of recommended circles as a swipeable pager with dot indicators below it. The
 * banner inflates its own layout in the constructor, and setData binds each new list to the pager.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.bellalia.common.widget.LoopViewPager;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.views.adapters.RecommendUnionPagerAdapter;

import java.util.List;

/**
 * describe：推荐圈子的轮播
 */
public class RecommendUnionBanner extends LinearLayout {
    private RecommendUnionPagerAdapter adapter;
    protected LoopViewPager lvpBanner;
    protected LinearLayout llIndicator;

    /**
     * Only the XML constructor exists, so the banner can only be created with an AttributeSet.
     */
    public RecommendUnionBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.union_recommend_banner, this);
        lvpBanner = (LoopViewPager) findViewById(R.id.lvp_banner);
        lvpBanner.setStopPlay(true);  //停止自滚动
        lvpBanner.setOffscreenPageLimit(3);//缓存数目：3
        llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
    }

    public void setData(List<DoctorUnionInfo> unionInfoList) {
        // The adapter is created once and later lists are handed to it, but it is set on the pager
        // again on every call.
        if (adapter == null) {
            adapter = new RecommendUnionPagerAdapter(unionInfoList, getContext());
        } else {
            adapter.setList(unionInfoList);
        }
        lvpBanner.setAdapter(adapter);//banner适配器
        lvpBanner.setDotParent(llIndicator, R.layout.union_dot_green);//添加点
        lvpBanner.setScanScroll(adapter.getCount() > 1);//不多于1个条目时禁止滚动

        // 10 dp is converted to pixels with the screen density and truncated to int. For example,
        // at density 2.0 the gap is 20 px.
        lvpBanner.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
    }
}
