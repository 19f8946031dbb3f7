/*
 * Lets the user pick a health-plan template from tabbed pages, with one PlanTemplateFragment per
 * tab. Callers launch it through one of the start overloads or through ParamBuilder, which pack
 * the options into Intent extras. onCreate reads those extras back into fields, and initTab
 * forwards them to every fragment. In preview mode the tab list comes from a POST to the
 * joined-unions endpoint, with a fixed pt_union_id entry appended; otherwise two fixed entries are
 * built locally. Each page asks its fragment to load data the first time it is selected, and
 * onCreate and onClick report to the tracking aspects through static join points.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.fragment.PlanTemplateFragment;
import com.flyco.tablayout.SlidingTabLayout;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/activityplantemplatelist1709173584/activity/PlanTemplateListActivity")
public class PlanTemplateListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    // Join points reported to the tracking aspects
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Filled from extras in onCreate and passed unchanged to every fragment. Only the ParamBuilder
     * path can set recordId, so after the other start overloads it is null.
     */
    private String orderId,recordId;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout mTabLayout;
    private List<Fragment> fragmentList;
    /**
     * Page indexes whose fragment has already been told to load. onPageSelected uses it so
     * loadData runs at most once per index. It is created before initTab registers the page
     * listener.
     */
    private HashSet<Integer> hashset;
    private boolean isPreview;
    private boolean isUpdateTemplate;
    private String originTemplateId;
    private String revert;
    private String keyFrom;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static initializer, so both static parts are set before onCreate or
     * onClick builds a join point from them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PlanTemplateListActivity.java", PlanTemplateListActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.bellalia.healthplanlibrary.doctor.activity.PlanTemplateListActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 149);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.bellalia.healthplanlibrary.doctor.activity.PlanTemplateListActivity", "android.view.View", "v", "",
                "void"), 260);
    }

    /**
     * Writes order id, preview flag, revert and from tag even when they are null. It never writes
     * record id, the update flag or the origin template id, so onCreate reads null and false for
     * those.
     */
    public static void start(Context context, String orderId, boolean isPreview, String revert, String fromTag) {
        Intent intent = new Intent(context, PlanTemplateListActivity.class);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_is_preview", isPreview);
        intent.putExtra("key_revert", revert);
        intent.putExtra("key_from", fromTag);
        context.startActivity(intent);
    }

    /**
     * Unlike the positional overloads, each string extra is added only when non-empty, so an empty
     * string reaches onCreate as null. The two booleans are always written.
     */
    public static void start(Context context, ParamBuilder paramBuilder) {
        Intent intent = new Intent(context, PlanTemplateListActivity.class);
        if(!TextUtils.isEmpty(paramBuilder.orderId))
            intent.putExtra("key_order_id", paramBuilder.orderId);
        if(!TextUtils.isEmpty(paramBuilder.recordId))
            intent.putExtra("key_record_id", paramBuilder.recordId);
        intent.putExtra("key_is_preview", paramBuilder.isPreview);
        intent.putExtra("key_is_update_template", paramBuilder.isUpdateTemplate);
        if(!TextUtils.isEmpty(paramBuilder.originTemplateId))
            intent.putExtra("key_origin_template_id", paramBuilder.originTemplateId);
        if(!TextUtils.isEmpty(paramBuilder.revert))
            intent.putExtra("key_revert", paramBuilder.revert);
        if(!TextUtils.isEmpty(paramBuilder.keyFrom))
            intent.putExtra("key_from", paramBuilder.keyFrom);
        context.startActivity(intent);
    }
    
    /**
     * Same as the first overload plus the update flag and origin template id. Record id is still
     * not written, so it stays null.
     */
    public static void start(Context context, String orderId, boolean isPreview, boolean isUpdate, String originTemplateId, String revert, String fromTag) {
        Intent intent = new Intent(context, PlanTemplateListActivity.class);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_is_preview", isPreview);
        intent.putExtra("key_is_update_template", isUpdate);
        intent.putExtra("key_origin_template_id", originTemplateId);
        intent.putExtra("key_revert", revert);
        intent.putExtra("key_from", fromTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is built and reported to ActivityStartTimeTrack before super.onCreate, so
        // the aspect is notified before any base-class setup or layout inflation.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(joinPoint);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_plan_template_list);
        // Absent extras give null strings and false booleans, and these values go unchanged into
        // every fragment built by initTab.
        orderId = getIntent().getStringExtra("key_order_id");
        recordId = getIntent().getStringExtra("key_record_id");
        isPreview = getIntent().getBooleanExtra("key_is_preview", false);
        isUpdateTemplate = getIntent().getBooleanExtra("key_is_update_template", false);
        originTemplateId = getIntent().getStringExtra("key_origin_template_id");
        revert = getIntent().getStringExtra("key_revert");
        keyFrom = getIntent().getStringExtra("key_from");
        TextView title = getViewById(R.id.title);
        title.setText("选择健康关怀计划");
        findViewById(R.id.back_btn).setOnClickListener(this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = getViewById(R.id.container);
        mTabLayout = getViewById(R.id.tabs);
        hashset = new HashSet<>();

        // In preview mode, tab building waits for the network reply and tabs take widths from
        // their text. Otherwise two fixed entries (jt_union_id, then pt_union_id) are built at
        // once, with equal tab widths.
        if (isPreview) {
            requestUnionList();
            mTabLayout.setTabSpaceEqual(false);
        } else {
            mTabLayout.setTabSpaceEqual(true);
            List<JoinedUnionListResponse.JoinedUnionListData.JoinedUnion> data = new ArrayList<>();
            JoinedUnionListResponse.JoinedUnionListData.JoinedUnion joinedUnion1 = new JoinedUnionListResponse.JoinedUnionListData.JoinedUnion();
            joinedUnion1.id = "jt_union_id";
            joinedUnion1.name = "医患之家";
            JoinedUnionListResponse.JoinedUnionListData.JoinedUnion joinedUnion2 = new JoinedUnionListResponse.JoinedUnionListData.JoinedUnion();
            joinedUnion2.id = "pt_union_id";
            joinedUnion2.name = "平台";
            data.add(joinedUnion1);
            data.add(joinedUnion2);
            initTab(data);
        }
    }

    /**
     * Builds one fragment per union, passing the union id and the list position as the index, then
     * wires adapter, pager and tab strip. Titles and fragments are filled in the same loop, so
     * title k labels fragment k. For example, the non-preview list gives jt_union_id at index 0
     * and pt_union_id at index 1.
     */
    private void initTab(List<JoinedUnionListResponse.JoinedUnionListData.JoinedUnion> joinedUnionList) {
        fragmentList = new ArrayList<>();
        List<String> tabList = new ArrayList<>();
        for (int i = 0; i < joinedUnionList.size(); i++) {
            JoinedUnionListResponse.JoinedUnionListData.JoinedUnion joinedUnion = joinedUnionList.get(i);
            Fragment fragment = PlanTemplateFragment.getInstance(joinedUnion.id, orderId, i, isUpdateTemplate, originTemplateId, revert, keyFrom, recordId);
            tabList.add(joinedUnion.name);
            fragmentList.add(fragment);
        }

        String[] titles = new String[tabList.size()];
        tabList.toArray(titles);
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        // Registers this activity so that page selections reach onPageSelected, which triggers
        // each page's first load.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // The limit equals the page count, so no page is torn down and re-created while swiping.
        // This matches loading each page only once.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        mTabLayout.setCurrentTab(0);
    }

    /**
     * Shows the progress dialog and POSTs to the joined-unions endpoint. On success it appends the
     * fixed pt_union_id entry to the server list and builds tabs from it. On failure it shows the
     * server's message and builds no tabs.
     */
    public void requestUnionList() {
        showDilog();
        QuiclyHttpUtils.createMap().post().request("/doctor-union/unions/joins", JoinedUnionListResponse.class, new QuiclyHttpUtils.Callback<JoinedUnionListResponse>() {
            @Override
            public void call(boolean isCache, JoinedUnionListResponse response, String error) {
                dismissDialog();
                if (response.isSuccess()) {
                    List<JoinedUnionListResponse.JoinedUnionListData.JoinedUnion> data = response.data.pageData;
                    JoinedUnionListResponse.JoinedUnionListData.JoinedUnion joinedUnion2 = new JoinedUnionListResponse.JoinedUnionListData.JoinedUnion();
                    joinedUnion2.id = "pt_union_id";
                    joinedUnion2.name = "平台";
                    // The fixed entry goes last, so server unions keep indexes 0 to n-1 and it
                    // takes index n. For example, two joined unions give three tabs.
                    data.add(joinedUnion2);
                    initTab(data);
                } else {
                    UIHelper.ToastMessage(PlanTemplateListActivity.this, response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only the back button is handled. The finally block reports the click to ViewTrack even if
     * handling throws.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Calls loadData only the first time an index is selected. For example, selecting 1, then 0,
     * then 1 loads page 1 once and page 0 once. The cast holds because initTab fills fragmentList
     * only with PlanTemplateFragment instances.
     */
    @Override
    public void onPageSelected(int i) {
        if (!hashset.contains(i)) {
            hashset.add(i);
            PlanTemplateFragment planTemplateFragment = (PlanTemplateFragment) fragmentList.get(i);
            planTemplateFragment.loadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Response shape of the joined-unions request. Only data.pageData is read, and that list is
     * extended in place with the fixed entry before being used for tabs.
     */
    public static class JoinedUnionListResponse extends BaseResponse{

        public JoinedUnionListData data;

        public static class JoinedUnionListData {

            public int pageIndex;
            public int pageSize;
            public int start;
            public int total;
            public int pageCount;
            public List<JoinedUnion> pageData;

            public static class JoinedUnion {

                public String id;
                public String name;
            }
        }
    }
    
    /**
     * Fluent holder for the launch options. Each setter returns this so calls chain, and start
     * goes through the overload that skips empty strings. Fields never set stay null or false.
     */
    public static class ParamBuilder {
        private String orderId;
        private String recordId;
        private boolean isPreview;
        private boolean isUpdateTemplate;
        private String originTemplateId;
        private String revert;
        private String keyFrom;

        public ParamBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ParamBuilder setRecordId(String recordId) {
            this.recordId = recordId;
            return this;
        }

        public ParamBuilder setPreview(boolean preview) {
            isPreview = preview;
            return this;
        }

        public ParamBuilder setUpdateTemplate(boolean updateTemplate) {
            isUpdateTemplate = updateTemplate;
            return this;
        }

        public ParamBuilder setOriginTemplateId(String originTemplateId) {
            this.originTemplateId = originTemplateId;
            return this;
        }

        public ParamBuilder setRevert(String revert) {
            this.revert = revert;
            return this;
        }

        public ParamBuilder setKeyFrom(String keyFrom) {
            this.keyFrom = keyFrom;
            return this;
        }
        
        public void start(Context context) {
            PlanTemplateListActivity.start(context, this);
        }
    }

}
