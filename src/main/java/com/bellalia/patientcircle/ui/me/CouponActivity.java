/*
 * Shows the user's coupons in three tabs for unused, used and expired, each a CouponFragment given
 * status 0, 1 or 2. onCreate first builds the tabs from a default CouponStatusCountInfo, then
 * fetches the real counts and retitles the tabs only if that request succeeds. Pages other than
 * the first load their data the first time they are selected, which hashSet tracks. A fragment's
 * refresh callback and later resumes on the first page fetch the counts again, and requestCount
 * tells the first resume after onCreate apart from later ones.
 */
package com.bellalia.patientcircle.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.bean.CouponStatusCountInfo;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ARouter path under which other modules open this screen.
 */
@Route(path = "/activitycoupon431340597/activity/CouponActivity")
public class CouponActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    private List<Fragment> fragments;
    protected View vPopAnchor;
    protected TextView leftTitle;
    protected Button backBtn;
    protected TextView title;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    private String[] slidingTitles;
    private TabPagerAdapter pagerAdapter;
    /**
     * Page indexes whose fragment has already been loaded or refreshed through pageListener.
     */
    private HashSet<Integer> hashSet;
    private int initPage = 0;
    private int currentPage = initPage;
    /**
     * Tab i passes statusArray[i] to its fragment as the coupon status.
     */
    private int[] statusArray;
    /**
     * onCreate raises this to 1, so the first onResume sees 1 and skips its refresh, then raises
     * it to 2. Every later resume sees more than 1 and refreshes.
     */
    private int requestCount = 0;
    private CouponStatusCountInfo countInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.patient_coupon_layout);
        initData();
        initView();
        setFragments(null);
        requestCount++;
        getStatusCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first page is refreshed on resume, and only when it is the page in view.
        if (currentPage == 0 && requestCount > 1) {
            getStatusCount();
            ((CouponFragment) fragments.get(0)).refreshData();
        }
        requestCount++;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    private void initData() {
        hashSet = new HashSet<>();
        statusArray = new int[]{0, 1, 2};
    }

    /**
     * title和fragment初始化
     */
    private void setFragments(CouponStatusCountInfo statusCountInfo) {
        setTitles(statusCountInfo);
        initTabColumn();
        initFragments();
    }

    private void setTitles(CouponStatusCountInfo statusCountInfo) {
        // A null argument falls back to a default object, so the three titles can still be
        // formatted.
        this.countInfo = statusCountInfo != null ? statusCountInfo : new CouponStatusCountInfo();
        slidingTitles = new String[]{
                String.format(getString(R.string.patient_no_use_count_tip_str), countInfo.unUseCount),
                String.format(getString(R.string.patient_used_count_tip_str), countInfo.usedCount),
                String.format(getString(R.string.patient_out_of_date_count_tip_str), countInfo.overdueCount)};
    }

    /**
     * 初始化所有tab统计
     */
    private void initTabColumn() {
        // Builds one fragment per title, so the title array length sets the tab count.
        fragments = new CopyOnWriteArrayList<>();
        for (int i = 0; i < slidingTitles.length; i++) {
            fragments.add(getFragments(i));
        }
    }

    /**
     * Needs pagerAdapter from initView, which is why onCreate runs initView before setFragments.
     */
    private void initFragments() {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null)
            pagerAdapter.getFragments().clear();
        pagerAdapter.setTitles(slidingTitles);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        container.addOnPageChangeListener(pageListener);
        container.setAdapter(pagerAdapter);
        tabs.setViewPager(container);
        // Keeps all three pages alive, so the fragments in this list stay the ones shown.
        container.setOffscreenPageLimit(fragments.size());
        container.setCurrentItem(currentPage);
    }

    /**
     * The first page is marked as loaded without a refresh call. Any other page calls refreshData
     * only the first time it is selected.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (position == initPage) {
                hashSet.add(position);
            }
            if (!hashSet.contains(position)) {
                hashSet.add(position);
                CouponFragment currrent = (CouponFragment) fragments
                        .get(position);
                currrent.refreshData();
            }
            container.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }


    };

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setTabBackground(R.color.white);
        container = (ViewPager) findViewById(R.id.container);
        title.setText(getString(R.string.patient_coupon_tip_str));
        backBtn.setText("");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    }

    /**
     * The refresh callback sets currentPage from the status. This matches the page index only
     * because statusArray is {0, 1, 2}.
     */
    private CouponFragment getFragments(int i) {
        CouponFragment fragment = new CouponFragment();
        fragment.setOnRefreshListener(new CouponFragment.OnRefreshListener() {
            @Override
            public void onRefresh(int status) {
                currentPage = status;
                getStatusCount();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_status", statusArray[i]);
        bundle.putInt("current_page", i);
        bundle.putInt("init_page", initPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the counts for the stored user id. On success it retitles the existing tabs without
     * rebuilding the fragments; on failure the current titles stay.
     */
    private void getStatusCount() {
        DcNet.with(this)
                .doAsynRequest(
                        RequestBean.builder()
                                .setUrl("discount-coupon/couponRecord/getStatusCount")
                                .setMethod("GET")
                                .putParam("userId", DcUserDB.getUserId()),
                        new NormalResponseCallback<CouponStatusCountInfo>() {
                            @Override
                            public void onSuccessful(String msg, CouponStatusCountInfo data) {
                                setTitles(data);
                                pagerAdapter.setTitles(slidingTitles);
                                // Redraws the tab strip so the new titles appear.
                                tabs.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg, String originRes, ResponseBean<CouponStatusCountInfo> responseBean) {

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

}
