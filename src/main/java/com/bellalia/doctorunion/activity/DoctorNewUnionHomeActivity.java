/*
 * Hosts a single DUnionHomeFragment for the union id taken from the launching intent. The fragment
 * sits in a one-page ViewPager whose tab strip is wired up and then hidden. The fragment gets the
 * union id and a false flag through its arguments, and its finish callback calls onBackPressed so
 * it can close this activity.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.fragments.DUnionHomeFragment;
import com.bellalia.imsdk.adapter.MyFilesStatePagerAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Route(path = "/activitydoctorunionhome1548115648/activity/doctorUnionHomeActivity")
public class DoctorNewUnionHomeActivity extends BellaLiaBaseActivity {
    private MyFilesStatePagerAdapter adapter;
    protected TabLayout tabs;
    protected ViewPager container;
    private String unionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_d_home_for_fragment);
        initData();
        initView();
    }

    private void initData() {
        UnionPaths.ActivityDoctorUnionHome params = UnionPaths.ActivityDoctorUnionHome.with(getIntent().getExtras());
        unionId = params.getUnionId();
    }

    private void initView() {
        tabs = findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        container = (ViewPager) findViewById(R.id.container);
        tabs.setupWithViewPager(container);
        List<Fragment> fragmentList = new CopyOnWriteArrayList<>();
        fragmentList.add(getFragments());
        adapter = new MyFilesStatePagerAdapter(getSupportFragmentManager(), fragmentList,
                new String[]{getResources().getString(R.string.all)});
        container.setAdapter(adapter);
        // The call is repeated after the adapter is attached, and getTabAt(0) below is used
        // without a null check, so it relies on the adapter's single title having produced a tab.
        tabs.setupWithViewPager(container);
        tabs.getTabAt(0).select();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // With only one page the tab strip serves no purpose, so it is hidden after setup.
        tabs.setVisibility(View.GONE);
        container.setOffscreenPageLimit(1);
    }

    /**
     * Builds a new fragment on each call, passing the union id under "extra_string" and false
     * under "extra_boolean".
     */
    private DUnionHomeFragment getFragments() {
        DUnionHomeFragment fragment = new DUnionHomeFragment();
        Bundle data = new Bundle();
        data.putString("extra_string", unionId);
        data.putBoolean("extra_boolean", false);
        fragment.setArguments(data);
        // The listener is set on this instance only and is not part of the arguments bundle.
        fragment.setOnFinishListener(new DUnionHomeFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                onBackPressed();
            }
        });
        return fragment;
    }
}
