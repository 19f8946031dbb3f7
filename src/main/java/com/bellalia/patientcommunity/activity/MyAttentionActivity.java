/*
 * Shows what the current user follows as four swipeable tabs. A ViewPager holds four fragments, in
 * the same order as titlesArray, through TabPagerAdapter, and SlidingTabLayout is bound to that
 * pager to draw and switch the tabs. Only the first fragment gets arguments, namely the current
 * user id. All four pages are kept alive by the offscreen limit, and the page listener records
 * each page index that is selected in hashset.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcommunity.R;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.patientcommunity.fragment.DoctorFragment;
import com.bellalia.patientcommunity.fragment.PatientFragment;
import com.bellalia.patientcommunity.fragment.TopicFragment;
import com.bellalia.patientcommunity.fragment.UnionFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyAttentionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager mViewPager;
    /**
     * Index i titles fragment i in fragmentList, so reordering one list means reordering the
     * other.
     */
    private String[] titlesArray = {"医患之家", "医生", "用户", "话题"};
    private List<Fragment> fragmentList;
    /**
     * Holds each page index reported by onPageSelected, with no duplicates.
     */
    private HashSet<Integer> hashset;
    private TextView tv_title;
    private Button btn_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_my_attention);
        initView();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("我的关注");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) getViewById(R.id.container);
        hashset = new HashSet<>();

        fragmentList = new CopyOnWriteArrayList<>();
        //1
        UnionFragment unionFragment = new UnionFragment();
        Bundle b = new Bundle();
        // Only the first tab gets a userId argument, read from UserSp with an empty default.
        b.putString("userId", UserSp.getUserId(""));
        unionFragment.setArguments(b);
        fragmentList.add(unionFragment);
        //2
        DoctorFragment doctorFragment = new DoctorFragment();
        fragmentList.add(doctorFragment);
        //3
        PatientFragment patientFragment = new PatientFragment();
        fragmentList.add(patientFragment);
        //4
        TopicFragment topicFragment = new TopicFragment();
        fragmentList.add(topicFragment);
        pagerAdapter.setTitles(titlesArray);
        pagerAdapter.setFragments(fragmentList);
        // The listener is attached before the adapter, so the pager reports selections from the
        // start.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // The limit equals the page count (4), so every page stays in memory once created instead
        // of being destroyed when it scrolls out of range.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // HashSet.add already ignores an index that is present, so repeated visits leave one entry
        // per page.
        if (!hashset.contains(position)) {
            hashset.add(position);
        }
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
