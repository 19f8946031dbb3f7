/*
 * Shows the list for one doctor-union column as a single-page ViewPager hosting one
 * PatientMoreUnionFragment. onCreate reads the column id from the routed intent before it builds
 * the view, because the fragment's arguments carry that id. The tab strip is hidden but still
 * attached to the pager. When the fragment reports that it has finished, the activity handles it
 * like a back press.
 */
package com.bellalia.patientcircle.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.fragments.BaseSwipeRefreshFragment;
import com.bellalia.patientcircle.fragments.PatientMoreUnionFragment;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 医联体专栏列表页
 */

@Route(path = "/activitydoctorunions_610219438/activity/doctorUnionList")
public class DoctorUnionListActivity extends BellaLiaBaseActivity {
    // Join point handed to the start-time tracking aspect in onCreate
    private static JoinPoint.StaticPart onCreatePart;
    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    private String columnId;

    static {
        // Runs once at class load, so onCreatePart is ready before onCreate builds its join point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DoctorUnionListActivity.java", DoctorUnionListActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.home.DoctorUnionListActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 37);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_more_union_fragment);
        // initData must come before initView, since getFragments copies columnId into the
        // fragment's arguments.
        initData();
        initView();
    }

    private void initData() {
        PatientCirclePaths.ActivityDoctorUnions route = PatientCirclePaths.ActivityDoctorUnions.with(getIntent());
        columnId = route.getColumnId();
    }

    protected void initView() {
        tabs = findViewById(R.id.more_tabs);
        container = findViewById(R.id.more_container);
        tabs.setVisibility(View.GONE);
        List<Fragment> fragments = new CopyOnWriteArrayList<>();
        fragments.add(getFragments());
        String[] titles = {
                getResources().getString(R.string.all)//全部
        };
        final ProxyTabPagerAdapter adapter = new ProxyTabPagerAdapter(getSupportFragmentManager(), container);
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        container.setAdapter(adapter);
        // The limit equals the page count, 1 here, so every page is kept alive once it is created.
        container.setOffscreenPageLimit(fragments.size());
        // Page 0 is marked selected by hand, since the pager sends no selection event for the page
        // it starts on.
        adapter.onPageSelected(0);
        tabs.setViewPager(container);
    }

    private PatientMoreUnionFragment getFragments() {
        PatientMoreUnionFragment fragment = new PatientMoreUnionFragment();
        Bundle bundle = new Bundle();
        // The column id travels under the extra_string key, and extra_boolean is set to false.
        bundle.putString("extra_string", columnId);
        bundle.putBoolean("extra_boolean", false);
        fragment.setArguments(bundle);
        fragment.setOnFinishListener(new BaseSwipeRefreshFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                // Routing through onBackPressed lets the fragment close its host page the same way
                // the back key does.
                onBackPressed();
            }
        });
        return fragment;
    }


}
