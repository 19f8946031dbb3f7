/*
 * Lets a doctor browse medication schemes grouped into one tab per union and, when the screen is
 * opened with type 100, tick schemes and hand their details back to the caller as the result. Each
 * onResume first asks the server whether the doctor owns personal schemes, then loads the union
 * list, prepends a personal tab if so, and rebuilds every tab fragment through initTab. Tab
 * fragments load their schemes lazily, the first time their page is selected, and report ticks
 * back through onSchemeCheckChange into one map shared by all tabs. onUse joins the ticked ids and
 * fetches their details, which are returned under the "drugList" extra before the screen closes.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.SchemeSelectResultResponse;
import com.bellalia.doctorunion.model.bean.SchemeListResponse;
import com.bellalia.doctorunion.views.adapters.medicine.DrugTemplateAdapter;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.flyco.tablayout.SlidingTabLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/activitydrugtemplatelist233608519/activity/DrugTemplateListActivity")
public class DrugTemplateListActivity extends BellaLiaBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, DrugTemplateAdapter.IDrugTemplateCheckListener {

    /**
     * Intent extra holding the screen type; when it is absent, onCreate falls back to 100, the
     * selection mode.
     */
    public static final String KEY_TYPE_DRUG_TEMPLATE = "key_type_drug_template";
    private SlidingTabLayout mTabLayout;
    private List<SimpleUnionListResponse.SimpleUnion> mList;
    private List<Fragment> fragmentList;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Tab positions whose fragment has already been asked to load; cleared on every rebuild so new
     * fragments load again.
     */
    private HashSet<Integer> hashset;
    private String doctorId;
    private String doctorName;
    private TextView emptyView;
    private LinearLayout contentLayout;
    /**
     * Union id of the last selected tab, so a rebuild after onResume reopens the same tab instead
     * of the first.
     */
    private String currentUnionId;
    /**
     * Ticked scheme id mapped to the union id it came from; the same map is handed to every
     * fragment, so ticks survive tab switches and reloads, and only its keys are sent when
     * importing.
     */
    private HashMap<String, String> checkedSchemeIdsMap;
    private int drugTemplateType;// 100: 选择用药方案，其它: 方案管理


    public static void start(Context context, int drugTemplateType) {
        Intent starter = new Intent(context, DrugTemplateListActivity.class);
        starter.putExtra(KEY_TYPE_DRUG_TEMPLATE, drugTemplateType);
        context.startActivity(starter);
    }

    public static void startForResult(Activity activity, int drugTemplateType, int requestCode) {
        Intent starter = new Intent(activity, DrugTemplateListActivity.class);
        starter.putExtra(KEY_TYPE_DRUG_TEMPLATE, drugTemplateType);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.medicine_act_plan_template_list);
        // Type must be read before the title and the tab fragments are built, since both depend on
        // it.
        drugTemplateType = getIntent().getIntExtra(KEY_TYPE_DRUG_TEMPLATE, 100);
        MedicalPaths.ActivityDrugTemplateList bundle1 = MedicalPaths.ActivityDrugTemplateList.with(getIntent().getExtras());
        doctorId = bundle1.getDoctorId();
        doctorName = bundle1.getDoctorName();
        // With no doctor passed in the extras, the logged-in user's own schemes are shown.
        if (TextUtils.isEmpty(doctorId)) {
            doctorId = DcUserDB.getUserId();
        }
        TextView title = getViewById(R.id.title);
        if (drugTemplateType == 100) {
            title.setText("选择用药方案");
        } else {
            title.setText("方案管理");
        }
        contentLayout = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.tv_empty);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView titleBtn = getViewById(R.id.left_title);
        titleBtn.setText("新增");
        // The add button is hidden when the app's package name equals the helper package string;
        // the same check picks the union URL and the personal tab name.
        titleBtn.setVisibility("com.bellalia.doctorhelper".equals(this.getPackageName()) ? View.GONE : View.VISIBLE);
        titleBtn.setOnClickListener(this);
        checkedSchemeIdsMap = new HashMap<>();

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = getViewById(R.id.container);
        mTabLayout = getViewById(R.id.tabs);
        hashset = new HashSet<>();
        mTabLayout.setTabSpaceEqual(false);
    }


    /**
     * Runs on every return to the screen, for example after adding a scheme, so the tabs are
     * always rebuilt from fresh server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestPlanList();
    }

    /**
     * Only the emptiness of the returned personal scheme list (type "1", owned by doctorId) is
     * used, to decide whether a personal tab is shown. On failure the dialog is closed here; on
     * success requestUnionList reopens it and closes it when its own reply arrives.
     */
    public void requestPlanList() {
        showDilog();
        Map<String, String> params = new HashMap<>();
        params.put("type", 1 + "");
        params.put("ownerId", this.doctorId);
        QuiclyHttpUtils.createMap(params).get().request(UnionConstants.GET_SCHEME_LIST, SchemeListResponse.class, new QuiclyHttpUtils.Callback<SchemeListResponse>() {
            @Override
            public void call(boolean success, SchemeListResponse response, String msg) {
                if (response.isSuccess()) {
                    if (MiscUitl.isEmpty(response.data)) {
                        requestUnionList(false);
                    } else {
                        requestUnionList(true);
                    }
                } else {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Rebuilds all tabs from the given unions: the old fragments are dropped, one fragment per
     * union is created with the shared tick map, and the tab whose id matches currentUnionId is
     * selected, or index 0 if none matches. An empty list shows the empty view instead of the
     * pager.
     */
    private void initTab(List<SimpleUnionListResponse.SimpleUnion> union) {
        mList = union;
        if (MiscUitl.isEmpty(mList)) {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        hashset.clear();
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            pagerAdapter.getFragments().clear();
        }
        fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        int currentIndex = 0;
        // For example, with unions [personal, A, B] and currentUnionId equal to B's id,
        // currentIndex ends as 2.
        for (int i = 0; i < union.size(); i++) {
            SimpleUnionListResponse.SimpleUnion simpleUnion = union.get(i);
            DrugTemplateFragment planfrag = DrugTemplateFragment.getInstance(simpleUnion, drugTemplateType, i, checkedSchemeIdsMap, doctorId);
            planfrag.setDrugTemplateCheckListener(this);
            titleList.add(simpleUnion.unionName);
            fragmentList.add(planfrag);
            if (simpleUnion.unionId.equals(this.currentUnionId)) {
                currentIndex = i;
            }
        }
        String[] titles = new String[titleList.size()];
        titleList.toArray(titles);
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // Keeping every page alive means loaded fragments and their ticks are never destroyed
        // while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(currentIndex);
        mTabLayout.setCurrentTab(currentIndex);
    }

    /**
     * isHaveData adds a synthetic personal tab at index 0 with the fixed id "personal_union_id",
     * named after doctorName only in the helper package when a name was passed, otherwise "个人".
     */
    public void requestUnionList(boolean isHaveData) {
        showDilog();
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        String url;
        if ("com.bellalia.doctorhelper".equals(this.getPackageName())) {
            url = UnionConstants.GET_HELPER_UNION_NAME_AND_ROLE;
        } else {
            url = UnionConstants.GET_UNION_NAME_AND_ROLE;
        }
        QuiclyHttpUtils.createMap(params).get().request(url, SimpleUnionListResponse.class, new QuiclyHttpUtils.Callback<SimpleUnionListResponse>() {
            @Override
            public void call(boolean success, SimpleUnionListResponse response, String msg) {
                dismissDialog();
                if (response.isSuccess()) {
                    List<SimpleUnionListResponse.SimpleUnion> data = response.data;
                    SimpleUnionListResponse.SimpleUnion personal = new SimpleUnionListResponse.SimpleUnion();
                    personal.unionId = "personal_union_id";
                    if ("com.bellalia.doctorhelper".equals(DrugTemplateListActivity.this.getPackageName())
                            && !TextUtils.isEmpty(doctorName)) {
                        personal.unionName = doctorName;
                    } else {
                        personal.unionName = "个人";
                    }
                    if (isHaveData) {
                        data.add(0, personal);
                    }
                    initTab(data);
                } else {
                    UIHelper.ToastMessage(DrugTemplateListActivity.this, response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the union id for later rebuilds and asks each page's fragment to load its data only
     * the first time that position is selected since the last rebuild.
     */
    @Override
    public void onPageSelected(int position) {
        currentUnionId = mList.get(position).unionId;
        if (!hashset.contains(position)) {
            hashset.add(position);
            DrugTemplateFragment targetFragment = (DrugTemplateFragment) fragmentList.get(position);
            targetFragment.loadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Called by fragments whenever a scheme's tick changes; unticking removes the id whatever
     * union it was stored with.
     */
    @Override
    public void onSchemeCheckChange(SchemeListResponse.SimpleScheme plan, String unionId) {
        if (plan.isCheck) {
            checkedSchemeIdsMap.put(plan.id, unionId);
        } else {
            checkedSchemeIdsMap.remove(plan.id);
        }
    }

    /**
     * Joins the ticked ids with commas, so ids "a" and "b" give "a,b" or "b,a", since HashMap key
     * order is not the order the ticks were made.
     */
    @Override
    public void onUse() {
        Set<String> selectIndexList = checkedSchemeIdsMap.keySet();
        Iterator<String> iterator1 = selectIndexList.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        int k = 0;
        while (iterator1.hasNext()) {
            String next = iterator1.next();
            if (k > 0) {
                stringBuilder.append(",");
                stringBuilder.append(next);
            } else {
                stringBuilder.append(next);
            }
            k++;
        }
        String selectSchemeIds = stringBuilder.toString();
        // No ticked scheme gives an empty string, so the user is told to pick at least one and
        // nothing is sent.
        if (TextUtils.isEmpty(selectSchemeIds)) {
            ToastUtil.showToast(this, "至少选择一个模板导入");
            return;
        }
        requestSchemeDetailBySchemeIds(selectSchemeIds);
    }

    /**
     * On success the scheme details go back to the caller under "drugList" with RESULT_OK and the
     * screen closes; on failure the server message is shown and the screen stays open.
     */
    public void requestSchemeDetailBySchemeIds(String selectSchemeIds) {
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("schemeIds", selectSchemeIds);
        QuiclyHttpUtils.createMap(params).get().request(UnionConstants.GET_SCHEME_DETAIL_BY_SCHEMEIDS, SchemeSelectResultResponse.class, new QuiclyHttpUtils.Callback<SchemeSelectResultResponse>() {
            @Override
            public void call(boolean success, SchemeSelectResultResponse response, String msg) {
                mDialog.dismiss();
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("drugList", response.data);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    UIHelper.ToastMessage(DrugTemplateListActivity.this, response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.left_title) {
            TrackProcessKt.trackInfo(v, "用药方案页", "新增按钮");
            // The add screen is told whether templates may be used, by whether this screen is in
            // selection mode; its result comes back with request code 99.
            boolean canUseTemplate = drugTemplateType == 100;
            AddMedicalCaseActivity.Companion.jump(this, 0, "", canUseTemplate, 99);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned schemeId is only added to the ticked map so it is imported with the next
        // onUse. A result without one is passed straight back to this screen's caller, and the
        // screen closes.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            String schemeId = data.getStringExtra("schemeId");
            if (!TextUtils.isEmpty(schemeId)) {
                checkedSchemeIdsMap.put(schemeId, "");//不需要携带有关科室Id
            } else {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Reply model for the union list; only unionId and unionName are read here, for matching the
     * current tab and for tab titles.
     */
    public static class SimpleUnionListResponse extends BaseResponse {
        public List<SimpleUnion> data;

        public static class SimpleUnion implements Serializable {
            public int role;
            public String doctorId;
            public String unionId;
            public String unionName;
            public String createTime;
        }

    }
}
