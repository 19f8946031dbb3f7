/*
 * Builds the doctor-side drug selection screen, with up to three pager tabs, each backed by a
 * SelectDrugFragment. onCreate reads the order, union, source and record extras. It copies the
 * shared ones into Tab objects, filters which tabs appear, then hands them to initTab, which
 * builds the fragments and wires the pager to the tab strip. Fragments report count changes
 * through onDrugNumberChange, which refreshes the inherited bottom view. Callers launch the screen
 * through ParamBuilder or start, which write the same intent keys onCreate reads.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.fragment.SelectDrugFragment;
import com.bellalia.mediecinelibraryrealizedoctor.activity.BaseDrugSelectActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.flyco.tablayout.SlidingTabLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activityselectdrugactivity1811749754/activity/PlanMatchAnimActivity")
public class SelectDrugActivity extends BaseDrugSelectActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, SelectDrugFragment.DrugNumberChangeListener {

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;

    /**
     * The four string extras below stay null when start skipped them because they were empty.
     */
    private String orderId;//订单id
    private String unionId;//联盟id
    private String unionName;//联盟名称
    private String sourceType;//处方来源

    private String recordId;
    private int drugSelectMode;

    /**
     * Allocated in onCreate but not read anywhere in this class.
     */
    private HashSet<Integer> hashset;
    private int drugSelectServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPointPageName = "选择药品页";
        setContentView(R.layout.medicine_act_select_drug);
        orderId = getIntent().getStringExtra("key_order_id");
        unionId = getIntent().getStringExtra("key_union_id");
        unionName = getIntent().getStringExtra("key_union_name");
        sourceType = getIntent().getStringExtra("key_source_type");
        recordId = getIntent().getStringExtra("key_record_id");
        // The defaults 10 and 1 only apply when the extra is absent; start always writes both
        // ints, so a builder that never set them passes 0 instead.
        drugSelectServiceType = getIntent().getIntExtra("drugSelectServiceType", 10);
        drugSelectMode = getIntent().getIntExtra("drugSelectMode", 1);

        ((TextView) getViewById(R.id.title)).setText("选择药品");
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The search box only acts as a button: TYPE_NULL keeps the soft keyboard from opening,
        // and a click is routed to onClick, which opens SearchActivity.
        EditText et = (EditText) findViewById(R.id.et_search);
        et.setOnClickListener(this);
        et.clearFocus();
        et.setInputType(InputType.TYPE_NULL);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = getViewById(R.id.container);
        mTabLayout = getViewById(R.id.tabs);
        hashset = new HashSet<>();

        mTabLayout.setTabSpaceEqual(true);
        // Tab order is fixed as common, disease, union; only the common tab is unconditional.
        // Example: mode 1, sourceType "1", an empty unionId and no recordId give two tabs, common
        // and disease.
        List<Tab> tabList = new ArrayList<>();
        //常用药
        Tab commonTab = new Tab();
        assignTabData(commonTab);
        commonTab.tabName = "常用药";
        commonTab.tabType = Tab.TabType.TYPE_COMMON_DRUG;
        tabList.add(commonTab);

        //疾病推荐
        Tab illTab = new Tab();
        assignTabData(illTab);
        illTab.tabName = "疾病推荐";
        illTab.tabType = Tab.TabType.TYPE_ILL_DRUG;

        //家的推荐
        Tab unionTab = new Tab();
        assignTabData(unionTab);
        unionTab.tabName = "家的推荐";
        unionTab.tabType = Tab.TabType.TYPE_UNION_RECOMMEND_DRUG;

        // Tabs are added only after all three are built, so the pager index of a tab depends on
        // which of the earlier ones were included.
        if (isExistIllTab()) {
            tabList.add(illTab);
        }
        if ((isUnionOrder() || isUnionDrugTemplate())) { //联盟订单或联盟药品模板
            tabList.add(unionTab);
        }
        initTab(tabList);
    }

    /**
     * 是否显示疾病推荐
     *
     * @return
     */
    private boolean isExistIllTab() {
        // The disease tab shows for prescription source "1" in mode 1, or whenever a record id is
        // present, regardless of mode or source.
        boolean isExist = drugSelectMode == 1 && "1".equals(sourceType);

        //如果recordId不为空 直接显示疾病推荐tab
        if (!TextUtils.isEmpty(recordId)) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 是否是联盟订单
     *
     * @return
     */
    private boolean isUnionOrder() {
        // A union order needs mode 1 and a non-empty union id; isUnionDrugTemplate instead needs
        // service type 11, so either condition alone adds the union tab.
        return drugSelectMode == 1 && !TextUtils.isEmpty(unionId);
    }

    /**
     * 是否有联盟药品模板
     *
     * @return
     */
    private boolean isUnionDrugTemplate() {
        return drugSelectServiceType == 11 && !TextUtils.isEmpty(unionId);
    }

    /**
     * Copies the activity-level business fields into a tab; sourceType is not copied, so fragments
     * never see it.
     */
    private void assignTabData(Tab tab) {
        tab.orderId = orderId;
        tab.unionId = unionId;
        tab.unionName = unionName;
        tab.recordId = recordId;
        tab.drugSelectMode = drugSelectMode;
        tab.drugSelectServiceType = drugSelectServiceType;
    }

    /**
     * Serializable bundle of what one SelectDrugFragment needs: display name, tab kind and the
     * shared business fields.
     */
    public static class Tab implements Serializable {
        public String tabName;
        public int tabType;
        //业务字段
        public String orderId;
        public String unionId;
        public String unionName;
        public String recordId;
        public int drugSelectMode;
        public int drugSelectServiceType;

        /**
         * The constants are non-final static ints compared with ==, so they must not be reassigned
         * at runtime.
         */
        public static class TabType {
            /**
             * 常用药
             */
            public static int TYPE_COMMON_DRUG = 1;
            /**
             * 疾病推荐
             */
            public static int TYPE_ILL_DRUG = 2;
            /**
             * 联盟推荐
             */
            public static int TYPE_UNION_RECOMMEND_DRUG = 3;
        }


    }

    /**
     * Titles and fragments are built in the same loop so that index i in the adapter, the title
     * array and the captured list all describe the same tab.
     */
    private void initTab(List<Tab> list) {
        fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Tab tab = list.get(i);
            SelectDrugFragment fragment = SelectDrugFragment.getInstance(tab);
            fragment.setDrugNumberChangeListener(this);
            titleList.add(tab.tabName);
            fragmentList.add(fragment);
        }
        String[] titleArr = new String[titleList.size()];
        titleList.toArray(titleArr);
        pagerAdapter.setTitles(titleArr);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the same list the fragments were built from, so the tab looked
                // up here is the page just shown and its type picks the tracking label.
                Tab tab = list.get(position);
                if (tab.tabType == Tab.TabType.TYPE_COMMON_DRUG) {
                    TrackProcessKt.trackInfo("选择药品页", "常用药tab", this.getClass().getName(),"");
                } else if (tab.tabType == Tab.TabType.TYPE_ILL_DRUG) {
                    TrackProcessKt.trackInfo("选择药品页", "科室推荐tab", this.getClass().getName(),"");
                }else if (tab.tabType == Tab.TabType.TYPE_UNION_RECOMMEND_DRUG) {
                    TrackProcessKt.trackInfo("选择药品页", "家的推荐tab", this.getClass().getName(),"");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setViewPager is called after the adapter is set, since the tab strip builds its tabs
        // from the pager's adapter.
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // Keeping every page offscreen-alive stops ViewPager from destroying fragments on swipe,
        // so each tab keeps its loaded list and selection.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        mTabLayout.setCurrentTab(0);
    }

    @Override
    protected void onDrugChange(MedicineInfo medicineInfo) {
        super.onDrugChange(medicineInfo);
    }

    @Override
    public void onClick(View v) {
        // The back button empties the DrugBox singleton before leaving, so that selection is
        // discarded.
        if (v.getId() == R.id.btn_back) {
            DrugBox.getInstance().clearDrugBox();
            onBackPressed();
        } else if (v.getId() == R.id.et_search) {
            TrackProcessKt.trackInfo(v, "选择药品页", "搜索框点击量");
            Intent intent = new Intent(SelectDrugActivity.this, SearchActivity.class);
            intent.putExtra("drugSelectServiceType", drugSelectServiceType);
            intent.putExtra("drugSelectMode", drugSelectMode);
            // Request code 3 identifies the search result.
            startActivityForResult(intent, 3);
        }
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {
    }

    @Override
    public void onDrugNumberChange(MedicineInfo medicineInfo) {
        // Any fragment's count change refreshes the inherited bottom summary view.
        drugSelectBottomView.fillDrugBottomViewData();
    }

    public static void start(Context context, ParamBuilder builder) {
        Intent intent = new Intent(context, SelectDrugActivity.class);
        // Empty strings are skipped rather than written, so onCreate sees null for them and the
        // TextUtils checks treat both alike.
        if (!TextUtils.isEmpty(builder.orderId)) {
            intent.putExtra("key_order_id", builder.orderId);
        }
        if (!TextUtils.isEmpty(builder.unionId)) {
            intent.putExtra("key_union_id", builder.unionId);
        }
        if (!TextUtils.isEmpty(builder.unionName)) {
            intent.putExtra("key_union_name", builder.unionName);
        }
        if (!TextUtils.isEmpty(builder.sourceType)) {
            intent.putExtra("key_source_type", builder.sourceType);
        }
        if (!TextUtils.isEmpty(builder.recordId)) {
            intent.putExtra("key_record_id", builder.recordId);
        }
        intent.putExtra("drugSelectMode", builder.drugSelectMode);
        intent.putExtra("drugSelectServiceType", builder.drugSelectServiceType);
        context.startActivity(intent);
    }

    /**
     * Fluent holder for launch parameters; the int fields default to 0 when their setters are
     * never called.
     */
    public static class ParamBuilder {

        private String orderId;//订单id
        private String unionId;//联盟id
        private String unionName;//联盟名称
        private String sourceType;//处方来源
        private String recordId;
        private int drugSelectMode;
        private int drugSelectServiceType;

        public ParamBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ParamBuilder setUnionId(String unionId) {
            this.unionId = unionId;
            return this;
        }

        public ParamBuilder setUnionName(String unionName) {
            this.unionName = unionName;
            return this;
        }

        public ParamBuilder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public ParamBuilder setRecordId(String recordId) {
            this.recordId = recordId;
            return this;
        }

        public ParamBuilder setDrugSelectServiceType(int drugSelectServiceType) {
            this.drugSelectServiceType = drugSelectServiceType;
            return this;
        }

        public ParamBuilder setDrugSelectMode(int drugSelectMode) {
            this.drugSelectMode = drugSelectMode;
            return this;
        }

        public void start(Context context) {
            SelectDrugActivity.start(context, this);
        }
    }

}
