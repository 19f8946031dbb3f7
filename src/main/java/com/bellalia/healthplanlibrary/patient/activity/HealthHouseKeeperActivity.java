/*
 * Hosts a two-tab pager, one tab for tasks and one for notices, both backed by
 * HouseKeeperForTaskFragment. Callers fill a ParamBuilder, and its start packs order id, gid,
 * patient id, tab index and a new-task flag into Intent extras. onCreate reads these back, wires
 * the views and calls initTab, which builds the fragments and attaches them to the pager and tab
 * strip. Each fragment gets this activity as its refresh listener, so when a fragment reports
 * counts, call rewrites the tab labels and the header total and may jump to the notice tab.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.fragment.HouseKeeperForTaskFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import rx.functions.Func3;

/**
 * The route path lets ARouter open the activity by this string as well as through start.
 */
@Route(path = "/activityhealthhousekeeper_1879808313/activity/HealthHouseKeeperActivity")
public class HealthHouseKeeperActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        Func3<Integer, Integer, Integer, Unit> {

    /**
     * start and onCreate share these extra keys. A key renamed in only one place arrives as null,
     * or as 0 for the tab index.
     */
    public static final String KEY_TAB_INDEX = "key_tab_index";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_GID = "key_gid";
    public static final String KEY_PATIENT_ID = "key_patient_id";

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private List<Fragment> fragmentList;
    private TextView titleText;

    private String orderId;
    private String gid;
    private String patientId;
    /**
     * Page shown first; read from the Intent in onCreate and set to 1 by call when only notices
     * exist.
     */
    private int tabIndex = 0;

    /**
     * Copies every builder field into extras. Unset strings travel as null and an unset tab index
     * as 0.
     */
    public static void start(Context context, ParamBuilder paramBuilder) {
        Intent intent = new Intent(context, HealthHouseKeeperActivity.class);
        intent.putExtra(KEY_ORDER_ID, paramBuilder.orderId);
        intent.putExtra(KEY_GID, paramBuilder.gid);
        intent.putExtra(KEY_TAB_INDEX, paramBuilder.tabIndex);
        intent.putExtra(KEY_PATIENT_ID, paramBuilder.patientId);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as a service or the application.
        if (paramBuilder.isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_house_keeper);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        gid = getIntent().getStringExtra(KEY_GID);
        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);
        tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("健康关怀小管家");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) getViewById(R.id.container);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);

        mTabLayout.setTabSpaceEqual(true);

        // initTab must run after pagerAdapter, viewPager and mTabLayout are assigned above,
        // because it uses all three.
        initTab();
    }

    private void initTab() {
        // Empties any fragments the adapter already holds before the new list is built.
        if (pagerAdapter != null
                && pagerAdapter.getFragments() != null) {
            pagerAdapter.getFragments().clear();
        }
        fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("任务");
        titleList.add("通知");

        // Both fragments get the same order id and gid and differ only in the second argument: 1
        // for the first tab, 2 for the second, matching the order of titleList.
        HouseKeeperForTaskFragment taskFragment = HouseKeeperForTaskFragment.getInstance(orderId, 1, gid);
        taskFragment.setRefreshCompleteListener(this);
        fragmentList.add(taskFragment);
        HouseKeeperForTaskFragment noticeFragment = HouseKeeperForTaskFragment.getInstance(orderId, 2, gid);
        noticeFragment.setRefreshCompleteListener(this);
        fragmentList.add(noticeFragment);
        String[] titles = new String[titleList.size()];
        titleList.toArray(titles);
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // A limit equal to the page count (2) keeps either fragment from being destroyed while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The pager and the tab strip are each told the starting tab, so the highlighted tab
        // matches the visible page.
        viewPager.setCurrentItem(tabIndex);
        mTabLayout.setCurrentTab(tabIndex);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Refresh callback from the fragments: shows the task and notice counts in the tab and page titles,
     * and switches to the notice tab when there are only notices.
     */
    @Override
    public Unit call(Integer first, Integer taskCount, Integer noticeCount) {
        // first is ignored. Example: taskCount 0 and noticeCount 3 give labels ending (0) and (3),
        // a header total of (3), and a switch to tab 1.
        List<String> titleList = new ArrayList<>();
        titleList.add("任务" + "(" + taskCount + ")");
        titleList.add("通知" + "(" + noticeCount + ")");
        String[] newTitles = new String[titleList.size()];
        titleList.toArray(newTitles);
        pagerAdapter.setTitles(newTitles);
        // Titles go to the adapter first, then the tab strip is refreshed so it re-reads them.
        mTabLayout.notifyDataSetChanged();
        // Both counts are unboxed for these comparisons, so neither may be null. When any tasks
        // exist, the current tab stays as it is.
        if (taskCount == 0 && noticeCount > 0) {
            tabIndex = 1;
            viewPager.setCurrentItem(tabIndex);
            mTabLayout.setCurrentTab(tabIndex);
        }
        titleText.setText("健康关怀小管家" + "(" + (taskCount + noticeCount) + ")");
        return null;
    }

    /**
     * Fluent holder for the launch extras. Each setter returns the builder so calls chain, and
     * start(Context) passes the builder to the static start.
     */
    public static class ParamBuilder {
        private String orderId;
        private String gid;
        private String patientId;
        private int tabIndex;
        private boolean isNewTask;

        public ParamBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ParamBuilder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public ParamBuilder setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
            return this;
        }

        public ParamBuilder setPatientId(String patientId) {
            this.patientId = patientId;
            return this;
        }

        public ParamBuilder setNewTask(boolean isNewTask) {
            this.isNewTask = isNewTask;
            return this;
        }

        public void start(Context context) {
            HealthHouseKeeperActivity.start(context, this);
        }
    }
}
