/*
 * Shows one doctor-union list page in a ViewPager with its tab strip hidden. onCreate inflates the
 * layout, and initView then gives the pager an adapter holding the single fragment built by
 * getFragments. The fragment closes its host through a finish callback that runs the activity's
 * normal back handling.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.fragments.DoctorUnionListFragment;
import com.bellalia.imsdk.adapter.MyFilesStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 医联列表页面
 */
public class DUnionListActivity extends BellaLiaBaseActivity  {

    protected TabLayout tabs;
    protected ViewPager container;
    private MyFilesStatePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_d_home_for_fragment);

        initView();
    }

    private void initView() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        container = (ViewPager) findViewById(R.id.container);

        tabs.setupWithViewPager(container);

        // The list holds one fragment and is paired with one title, so the pager has a single
        // page.
        List<Fragment> list = new CopyOnWriteArrayList<>();
        list.add(getFragments());
        adapter = new MyFilesStatePagerAdapter(getSupportFragmentManager(), list,
                new String[]{getResources().getString(R.string.all)});
        container.setAdapter(adapter);
        tabs.setupWithViewPager(container);
        // Tab 0 exists because setupWithViewPager, called after the adapter is set, creates one
        // tab per page.
        tabs.getTabAt(0).select();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // With only one page there is nothing to switch between, so the strip is hidden.
        tabs.setVisibility(View.GONE);

        container.setOffscreenPageLimit(1);
    }
    private DoctorUnionListFragment getFragments() {
        DoctorUnionListFragment fragment = new DoctorUnionListFragment();
        // The fragment can ask to close, and that goes through onBackPressed, so it follows the
        // same path as the back key.
        fragment.setOnFinishListener(new DoctorUnionListFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                onBackPressed();
            }
        });
        return fragment;
    }
}
