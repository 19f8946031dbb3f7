/*
 * Shows a two-tab picker, doctors and assistants, for choosing members to add to a service. Each
 * tab is a SelectMemberForServiceFragment that receives the order, union and already-present
 * member ids. Typing in the search box is forwarded live to the fragment on the current tab.
 * Switching tabs hands the newly shown fragment the current text as a PendingTask. Fragments
 * report check changes back through onMemberSelectChange, which keeps the running selection and
 * its summary text. Confirming posts the selection on EventBus as a SelectDoctorOrAssistantEvent
 * and closes the screen.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.DoctorAssistantBean;
import com.bellalia.healthplanlibrary.doctor.entity.SelectDoctorOrAssistantEvent;
import com.bellalia.healthplanlibrary.doctor.fragment.SelectMemberForServiceFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMemberForServiceActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, SelectMemberForServiceFragment.MemberSelectListener {

    private TabPagerAdapter pagerAdapter;
    /**
     * Selected beans in the order they were checked; shared by the summary text and the confirm
     * event.
     */
    private List<DoctorAssistantBean> selectMemberList = new ArrayList<>();
    private TextView selectTv;
    private TextView selectBtn;
    private EditText etSearch;
    private String keyword;
    /**
     * Ids passed unchanged to every fragment.
     */
    private ArrayList<String> existIds;
    private String orderId;//订单id
    private String unionId;//联盟id

    private List<Fragment> fragmentList;
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    /**
     * Index into fragmentList of the page being shown; afterTextChanged and onPageSelected rely on
     * it matching the pager.
     */
    private int currentTab = 0;

    public static void start(Context context, String orderId, String unionId, ArrayList<String> existIds) {
        Intent intent = new Intent(context, SelectMemberForServiceActivity.class);
        // existIds travels as a string ArrayList extra, matching getStringArrayListExtra in
        // onCreate.
        intent.putExtra("key_union_id", unionId);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_member_exists_ids", existIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_select_member_for_service);

        orderId = getIntent().getStringExtra("key_order_id");
        unionId = getIntent().getStringExtra("key_union_id");
        existIds = getIntent().getStringArrayListExtra("key_member_exists_ids");

        TextView titleTv = (TextView) getViewById(R.id.title);
        titleTv.setText("选择联系人");
        findViewById(R.id.btn_back).setOnClickListener(this);

        selectTv = (TextView) findViewById(R.id.selectText);
        selectBtn = (TextView) findViewById(R.id.okSelectBtn);
        selectBtn.setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is inspected, and only to warn on an empty keyword.
                // Returning false in every case lets the keyboard's default handling go on. The
                // actual filtering happens in afterTextChanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast(SelectMemberForServiceActivity.this, "请输入搜索关键词");
                        return false;
                    }

                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, is pushed to the current tab's fragment
                // only; the other tab gets the text later through onPageSelected.
                String searchStr = etSearch.getText().toString();
                SelectMemberForServiceFragment memberForServiceFragment = ((SelectMemberForServiceFragment) fragmentList.get(currentTab));
                memberForServiceFragment.onSearchTextChanged(searchStr);
            }
        });


        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) getViewById(R.id.container);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);
        mTabLayout.setTabSpaceEqual(true);
        mTabLayout.setTextBold(2);
        // Doctor is added first and assistant second, so TYPE_DOCTOR sits at index 0, the tab
        // shown on start.
        List<Tab> tabList = new ArrayList<>();
        Tab doctor = new Tab();
        assignTabData(doctor);
        doctor.tabName = "医生";
        doctor.tabType = Tab.TabType.TYPE_DOCTOR;
        tabList.add(doctor);

        Tab assistant = new Tab();
        assignTabData(assistant);
        assistant.tabName = "助手";
        assistant.tabType = Tab.TabType.TYPE_ASSISTANT;
        tabList.add(assistant);
        initTab(tabList);
    }

    /**
     * Only the order and union ids are shared into tabs; existIds goes to the fragments separately
     * in initTab.
     */
    private void assignTabData(Tab tab) {
        tab.orderId = orderId;
        tab.unionId = unionId;
    }

    public static class Tab implements Serializable {
        public String tabName;
        public int tabType;
        //业务字段
        public String orderId;
        public String unionId;

        public static class TabType {
            /**
             * 医生
             */
            public static int TYPE_DOCTOR = 1;
            /**
             * 助手
             */
            public static int TYPE_ASSISTANT = 2;
        }
    }

    /**
     * Titles and fragments come from one loop so their indices line up with currentTab.
     */
    private void initTab(List<Tab> list) {
        fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Tab tab = list.get(i);
            SelectMemberForServiceFragment fragment = SelectMemberForServiceFragment.getInstance(tab, existIds);
            fragment.setMemberSelectListener(this);
            titleList.add(tab.tabName);
            fragmentList.add(fragment);
        }
        String[] titleArr = new String[titleList.size()];
        titleList.toArray(titleArr);
        pagerAdapter.setTitles(titleArr);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);

        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // All pages are kept alive, so a fragment's check state survives tab switches and stays
        // consistent with selectMemberList.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(currentTab);
        mTabLayout.setCurrentTab(currentTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentTab is updated before anything else so that later text changes go to the new
        // page.
        currentTab = position;
        String searchStr = etSearch.getText().toString();
        SelectMemberForServiceFragment fragment = ((SelectMemberForServiceFragment) fragmentList.get(currentTab));
        // The new page may hold results for older text, so it receives the box's current text as a
        // pending task.
        fragment.setPendingTask(new SelectMemberForServiceFragment.PendingTask(searchStr));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMemberSelectChange(DoctorAssistantBean bean) {
        // Add on check, remove on uncheck; remove drops the first element equal to the bean, so a
        // bean reported checked twice would be counted twice. Example: check A and B, then uncheck
        // A, and the label reads "已选择1个成员".
        if (bean.isCheck) {
            selectMemberList.add(bean);
        } else {
            selectMemberList.remove(bean);
        }
        if (selectMemberList.size() == 0) {
            selectTv.setText("还没选择任何成员");
            selectTv.setTextColor(Color.LTGRAY);
        } else {
            selectTv.setText("已选择" + selectMemberList.size() + "个成员");
            // An opaque ARGB colour for the non-empty summary.
            selectTv.setTextColor(0xFF24BC92);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.okSelectBtn) {
            // Confirming with nothing selected only shows a toast and keeps the screen open.
            if (MiscUitl.isEmpty(selectMemberList)) {
                ToastUtil.showToast(SelectMemberForServiceActivity.this, "还没选择任何成员");
            } else {
                // The event carries this activity's own list object rather than a new list.
                EventBus.getDefault().post(new SelectDoctorOrAssistantEvent(selectMemberList));
                finish();
            }
        }
    }
}
