/*
 * Shows the communities a given user follows, inside a one-tab ViewPager with a SlidingTabLayout
 * strip. The "userId" extra from the starting intent is handed to a single UnionFragment through
 * its argument bundle. The tab title comes from titlesArray, matched to the fragment by index.
 * Page changes are recorded in hashset, and the back button closes the screen.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.patientcommunity.R;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.patientcommunity.fragment.UnionFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PatientAttentionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView tv_title;
    private Button btn_left;
    /**
     * Pages of the pager; it holds one UnionFragment, matching the single title in titlesArray.
     */
    private List<Fragment> fragmentList;
    private TabPagerAdapter pagerAdapter;
    private ViewPager mViewPager;
    /**
     * Positions of pages that have been selected so far, filled in onPageSelected.
     */
    private HashSet<Integer> hashset;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_my_attention);
        initView();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("TA的关注");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) getViewById(R.id.container);
        hashset = new HashSet<>();
        fragmentList = new CopyOnWriteArrayList<>();
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // fragment unchanged.
        String userId = getIntent().getStringExtra("userId");
        UnionFragment mMyCommunityFragment = new UnionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // The arguments are set before the fragment goes into the adapter, so the fragment can
        // read userId from them.
        mMyCommunityFragment.setArguments(bundle);
        fragmentList.add(mMyCommunityFragment);
        // Titles and fragments are matched by index: title 0, "医患之家", labels fragment 0.
        pagerAdapter.setTitles(titlesArray);
        pagerAdapter.setFragments(fragmentList);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(pagerAdapter);
        // Binding the tab strip comes after setAdapter, because SlidingTabLayout builds its tabs
        // from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);
        // Keeps all pages alive off screen; with one fragment the limit is 1.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * Field initializers run before onCreate, so the array is already set when initView reads it.
     */
    private String[] titlesArray = {"医患之家"};

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selected position is recorded once; a HashSet would ignore a repeated add anyway.
        if (!hashset.contains(position)) {
            hashset.add(position);
        }
        // Sets the pager to the position it has just reported as selected.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
