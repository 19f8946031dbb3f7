/*
 * Shows one union's home screen as a single PUnionHomeFragment inside a ViewPager, with the tab
 * strip hidden. onCreate reads the union id from the routed intent extras first, then builds the
 * pager, because the fragment's arguments are built from that id. The fragment's finish callback
 * is sent to onBackPressed, so the fragment can close this screen.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.fragments.PUnionHomeFragment;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Route(path = "/activityunionpatienthome_2141982588/activity/UnionPatientHome")
public class UnionNewPatientHomeActivity extends BellaLiaBaseActivity {
    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_tab_viewpager_layout);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        // initData must run before initView: getFragments copies unionId into the fragment
        // arguments, and with the order reversed the fragment would get null.
        initData();
        initView();
    }

    private void initData() {
        UnionPaths.ActivityUnionPatientHome with = UnionPaths.ActivityUnionPatientHome.with(getIntent().getExtras());
        unionId = with.getUnionId();
    }

    private void initView() {
        tabs = findViewById(R.id.sliding_tabs);
        container = findViewById(R.id.vp_container);
        // There is only one page, so the tab strip is hidden but still bound below.
        tabs.setVisibility(View.GONE);
        List<Fragment> list = new CopyOnWriteArrayList<>();
        list.add(getFragments());

        ProxyTabPagerAdapter adapter = new ProxyTabPagerAdapter(getSupportFragmentManager(), container);
        adapter.setTitles(new String[]{getResources().getString(R.string.all)});
        adapter.setFragments(list);
        container.setAdapter(adapter);
        // The offscreen limit equals the page count, which is 1 here, so the single page is kept
        // alive.
        container.setOffscreenPageLimit(list.size());
        // Called directly so the adapter treats page 0 as selected without any swipe.
        adapter.onPageSelected(0);

        tabs.setViewPager(container);
    }

    private PUnionHomeFragment getFragments() {
        PUnionHomeFragment fragment = new PUnionHomeFragment();
        Bundle bundle = new Bundle();
        // The fragment gets unionId under "extra_string" and false under "extra_boolean".
        bundle.putString("extra_string", unionId);
        bundle.putBoolean("extra_boolean", false);
        fragment.setArguments(bundle);
        fragment.setOnFinishListener(new PUnionHomeFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                // Closing from the fragment goes through the normal back handling of this
                // activity.
                onBackPressed();
            }
        });
        return fragment;
    }
}
