/*
 * Shows coupons in four tabs, one per status, each a CouponListFragment that loads its own list
 * from the status passed in its arguments. onCreate builds the tabs with zero counts, then
 * getStatusCount fetches the per-status totals and rewrites the tab titles in place without
 * rebuilding the fragments. Selecting a tab makes that fragment reload, and a fragment's own
 * refresh re-fetches the totals. Returning to the screen later refreshes both the totals and the
 * current tab, and the create button opens CreateCouponActivity.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.CouponStatusInfo;
import com.bellalia.doctorunion.views.fragments.CouponListFragment;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CouponManagerActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    protected Button createBtn;
    private String[] slidingTitles;
    /**
     * Status code sent to the fragment for each tab index, so tab i lists coupons with
     * statusArray[i]; it must keep the same length and order as slidingTitles.
     */
    private int[] statusArray;
    private int initPage = 0;
    /**
     * Index of the selected tab, kept in step by page selection and fragment refreshes so onResume
     * reloads the right fragment.
     */
    private int currentPage = initPage;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    protected LinearLayout contentLayout;
    /**
     * Counts onCreate and onResume calls so the first resume after creation skips a second reload.
     */
    private int requestCount = 0;
    private HashSet<Integer> hashSet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_coupon_manager_layout);
        // initData must come first because getFragments reads statusArray, and initView must
        // precede setFragments because initFragments uses pagerAdapter, container and tabs.
        initData();
        initView();
        setFragments(0, 0, 0);
        requestCount++;
        getStatusCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: onCreate sets requestCount to 1, the first onResume sees 1 and only raises it to
        // 2, and any later resume, such as coming back from CreateCouponActivity, sees 2 or more
        // and reloads the totals and the visible tab.
        if (requestCount > 1) {
          getStatusCount();
            ((CouponListFragment) fragments.get(currentPage)).requestData();
        }
        requestCount++;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.create_btn) {
            startActivity(new Intent(this, CreateCouponActivity.class));
        }
    }

    private void initData() {
        hashSet = new HashSet<>();
        statusArray = new int[]{-1, 1, 3, 2};
    }

    private void setFragments(int usingCount, int overCount, int endCount) {

        setTitles(usingCount, overCount, endCount);
        initTabColumn();
        initFragments();
    }

    private void setTitles(int usingCount, int overCount, int endCount) {
        // Builds four titles in tab order: all, then the using, over and end counts formatted into
        // their string resources.
        slidingTitles = new String[]{getString(R.string.all),
                String.format(getString(R.string.union_coupon_get_count_tip_str), usingCount),
                String.format(getString(R.string.union_coupon_over_count_tip_str), overCount),
                String.format(getString(R.string.union_coupon_end_count_tip_str), endCount)};
    }

    private void initTabColumn() {
        fragments = new CopyOnWriteArrayList<>();
        for (int i = 0; i < slidingTitles.length; i++) {
            fragments.add(getFragments(i));
        }
    }

    private void initFragments() {

        // Clears fragments held by the adapter before the new list is set.
        if (null != pagerAdapter && null != pagerAdapter.getFragments()) {
            pagerAdapter.getFragments().clear();
        }
        pagerAdapter.setTitles(slidingTitles);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        container.addOnPageChangeListener(pageListener);
        container.setAdapter(pagerAdapter);
        tabs.setViewPager(container);
        // Keeping as many off-screen pages as there are tabs keeps all four fragments alive while
        // switching tabs.
        container.setOffscreenPageLimit(fragments.size());
        container.setCurrentItem(currentPage);

    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setTabBackground(R.color.white);
        container = (ViewPager) findViewById(R.id.container);
        title.setText(getString(R.string.union_coupon_manager_tip_str));

        backBtn.setText(getString(R.string.back));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        createBtn = (Button) findViewById(R.id.create_btn);

        createBtn.setOnClickListener(this);
    }

    private CouponListFragment getFragments(int i) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.setOnRefreshListener(new CouponListFragment.OnRefreshListener() {
            @Override
            public void onRefresh(int current) {
                // A fragment refresh reports its own index, which becomes the current tab, and
                // triggers a new count request so the titles match its reloaded list.
                currentPage = current;
                getStatusCount();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_status", statusArray[i]);
        // Each fragment receives its own index and the initial page index along with its status.
        bundle.putInt("current_page", i);
        bundle.putInt("init_page", initPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every selection, including a return to an already visited tab, asks that tab's
            // fragment to reload.
            currentPage = position;
            if (position == initPage) {
                hashSet.add(Integer.valueOf(position));
            }
            if (!hashSet.contains(Integer.valueOf(position))) {
                hashSet.add(position);
            }

            ((CouponListFragment) fragments.get(position)).requestData();
            container.setCurrentItem(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void getStatusCount() {
        // GET request for the current user's per-status coupon totals; the reply arrives later
        // through the callback.
        DcNet.with(this).doAsynRequest(RequestBean.builder().setUrl(UnionConstants.GET_COUPON_STATUS).setMethod("GET").putParam("userId", DcUserDB.getUserId()),
                new NormalResponseCallback<CouponStatusInfo>(){

                    @Override
                    public void onSuccessful(String msg, CouponStatusInfo response) {
                        // A null response or a failure leaves the existing titles unchanged.
                        if (null == response) {
                            return;
                        }
                        // The response's finishCount fills the over-count title; the new titles
                        // are swapped into the adapter and the strip is redrawn, leaving the
                        // fragments and their loaded lists untouched.
                        setTitles(response.usingCount, response.finishCount, response.endCount);

                        pagerAdapter.setTitles(slidingTitles);
                        tabs.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, String desc, ResponseBean<CouponStatusInfo> bean) {
                    }
                });
    }
}
