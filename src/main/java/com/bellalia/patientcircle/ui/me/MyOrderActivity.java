/*
 * Order screen with two tabs, services and drugs, each a fragment in a ViewPager tied to a
 * SlidingTabLayout. onCreate creates the adapter and views and then calls initTab, which clears
 * old state, loads titles and fragments into the adapter and selects the first tab. The page
 * listener records every position the user selects.
 */
package com.bellalia.patientcircle.ui.me;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.patientcircle.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragmentList;
    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Positions of pages selected so far; a position is stored only once.
     */
    private HashSet<Integer> hashset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = getViewById(R.id.container);
        mTabLayout = getViewById(R.id.tabs);
        hashset = new HashSet<>();
        mTabLayout.setTabSpaceEqual(true);
        initTab();
    }


    private void initTab() {
        // Clearing the set and the adapter's fragments first lets initTab rebuild the tabs without
        // keeping old entries.
        hashset.clear();
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            pagerAdapter.getFragments().clear();
        }
        fragmentList = new ArrayList<>();
        // Titles must stay in the same order as fragmentList: index 0 is services, index 1 is
        // drugs.
        List<String> stringList = new ArrayList<>();
        stringList.add("服务");
        stringList.add("药品");

        DoctorOrderFragment doctorOrderFragment = new DoctorOrderFragment();
        fragmentList.add(doctorOrderFragment);

        DrugOrderFragment drugOrderFragment = new DrugOrderFragment();
        fragmentList.add(drugOrderFragment);

        String[] arrayTab = new String[stringList.size()];
        stringList.toArray(arrayTab);
        // Titles and fragments are given to the adapter before it is attached, so the tab layout
        // reads both when setViewPager runs.
        pagerAdapter.setTitles(arrayTab);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // The limit equals the page count (2), so both fragments stay alive and are not rebuilt
        // when the user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        mTabLayout.setCurrentTab(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!hashset.contains(position)) {
            hashset.add(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
