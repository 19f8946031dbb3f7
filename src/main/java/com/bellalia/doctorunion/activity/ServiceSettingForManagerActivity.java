/*
 * Hosts the union service settings screen for a union manager. start() packs the union id and name
 * into the launching Intent, and onCreate reads them back. Through initAllServiceSetting, onCreate
 * then places a single UnionServiceSetting2Fragment in containerFrame. initTab builds a two-page
 * tab layout in ll_content instead, and the two methods swap visibility so only one layout shows.
 * createGuideView anchors its overlay to mTabLayout, which only initTab assigns, so it needs
 * initTab to have run first.
 */
package com.bellalia.doctorunion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.AbsToastUtil;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.widget.GuideContentView;
import com.bellalia.common.widget.GuideViewDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.doctorunion.views.fragments.UnionGroupServiceFragment;
import com.bellalia.doctorunion.views.fragments.UnionServiceSetting2Fragment;
import com.bellalia.doctorunion.views.fragments.UnionServiceSettingFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 为联盟管理员设置联盟的服务内容设置页面
 */
@Route(path = "/activityservicesettingformanager_1295133394/activity/ServiceSettingForManagerActivity")
public class ServiceSettingForManagerActivity extends BellaLiaBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, UnionServiceSettingFragment.UnionServiceSettingListener{
    /**
     * onActivityResult reacts only to results that carry this request code together with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_FOR_OPEN_SERVICE_SUCCESS = 0x65;
    public static final String KEY_UNION_ID = "key_union_id";
    public static final String KEY_UNION_NAME = "key_union_name";
    private String unionId;
    private String unionName;
    private SlidingTabLayout mTabLayout;

    /**
     * Both values travel as Intent extras under KEY_UNION_ID and KEY_UNION_NAME, which onCreate
     * reads back; a null value arrives as null.
     */
    public static void start(Context activity, String unionId, String unionName){
        Intent intent = new Intent(activity,ServiceSettingForManagerActivity.class);
        intent.putExtra(KEY_UNION_ID,unionId);
        intent.putExtra(KEY_UNION_NAME,unionName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_setting_for_manager);
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        unionName = getIntent().getStringExtra(KEY_UNION_NAME);
        // The flag defaults to false, and start() never sets it, so screens opened through start()
        // read false.
        isMaintainer = getIntent().getBooleanExtra("isMaintainer",false);
        ((TextView) getViewById(R.id.tv_title)).setText("服务设置");
        findViewById(R.id.btn_left).setOnClickListener(this);
        // Only the single-fragment layout is built here; initTab is not called, so mTabLayout is
        // still null after onCreate.
        initAllServiceSetting();

    }

    private boolean isMaintainer;

    /**
     * Switches to the tab layout: reveals ll_content, hides containerFrame, and fills the pager
     * with the union's service fragment on page 0 (titled with the shortened union name) and a
     * personal service fragment on page 1.
     */
    private void initTab(){
        getViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        getViewById(R.id.containerFrame).setVisibility(View.GONE);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        ViewPager container = getViewById(R.id.container);
        mTabLayout = getViewById(R.id.tabs);

        mTabLayout.setTabSpaceEqual(false);

        List<Fragment> mFragments = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();


        mTitles.add(getUnionName(unionName));
        mTitles.add("个人服务");

        UnionServiceSettingFragment unionServiceSettingFragment = UnionServiceSettingFragment.getInstance(unionId);
        // The activity registers itself so the fragment can report back through isUnionExists.
        unionServiceSettingFragment.setUnionServiceSettingListener(this);
        UnionGroupServiceFragment unionGroupServiceFragment = UnionGroupServiceFragment.getInstance(false);
        mFragments.add(unionServiceSettingFragment);
        mFragments.add(unionGroupServiceFragment);

        // Titles and fragments share index order, so title i labels fragment i.
        tabPagerAdapter.setTitles(mTitles.toArray(new String[mTitles.size()]));
        tabPagerAdapter.setFragments(mFragments);
        tabPagerAdapter.notifyDataSetChanged();

        container.addOnPageChangeListener(this);
        container.setAdapter(tabPagerAdapter);
        // The tab strip is bound after setAdapter because it builds its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(container);

        // A limit equal to the page count (2) keeps both fragments alive, so neither is recreated
        // when the user switches tabs.
        container.setOffscreenPageLimit(mFragments.size());
        container.setCurrentItem(0);
        mTabLayout.setCurrentTab(0);
    }

    /**
     * replace rather than add means a repeat call swaps out the fragment already in containerFrame
     * instead of stacking a second one.
     */
    private void initAllServiceSetting(){
        getViewById(R.id.ll_content).setVisibility(View.GONE);
        getViewById(R.id.containerFrame).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        UnionServiceSetting2Fragment fragment = UnionServiceSetting2Fragment.getInstance(unionId,unionName);
        beginTransaction.replace(R.id.containerFrame,fragment);
        beginTransaction.commit();
    }




    /**
     * Shortens long names for the tab title: a 10-character name "ABCDEFGHIJ" becomes
     * "ABCDEFGH...", an 8-character name is returned unchanged, and null or empty gives "".
     */
    private String getUnionName(String unionName){
        if(TextUtils.isEmpty(unionName))
            return "";

        if(this.unionName.length() > 8){
            return this.unionName.substring(0,8)+"...";
        }else{
            return unionName;
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == REQUEST_CODE_FOR_OPEN_SERVICE_SUCCESS) {
            // The application-wide flag is set before the jump, so the settings prompt appears at
            // most once while the flag stays true, even after several successful results.
            if (!AbsToastUtil.isNotificationEnabled(this) && !BellaLiaApplication.showNotificationDialog) {
                BellaLiaApplication.showNotificationDialog = true;
                AbsToastUtil.jumpOpenNotification(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records each page index the user lands on in a raw set of boxed Integers; the contains
        // check only skips a repeated add.
        if(!hashset.contains(position)){
            hashset.add(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private HashSet hashset = new HashSet();
    /**
     * Listener callback from UnionServiceSettingFragment; the activity takes no action on it.
     */
    @Override
    public void isUnionExists(boolean exists) {

    }
    /**
     * Returns early if GuideViewSpUtil already records the key as shown; otherwise it builds the
     * overlay and marks the key after show(), so later calls return early.
     */
    public void createGuideView(final Context context){
        if (GuideViewSpUtil.isHaveShow(context, "guide_mask_service_setting_manager19")) {
            return;
        }
        final GuideViewDialog guideDialog = new GuideViewDialog(this);
        View view = View.inflate(context, R.layout.guide_mask_service_setting_for_manager, null);
        Button btn_known = (Button) view.findViewById(R.id.btn_known);
        btn_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }
        });
        // The overlay highlights mTabLayout with a rounded rectangle and places the custom view
        // below it, shifted 20dp down; tapping the mask or btn_known dismisses the same dialog.
        GuideContentView guideContentView = new GuideContentView.Builder(context)
                .setCustomGuideView(view)
                .setTargetView(mTabLayout)
                .setDirction(GuideContentView.Direction.BOTTOM)
                .setShape(GuideContentView.MyShape.RECTANGULAR)  //设置形状：矩形，圆形，椭圆。
                .setStrokePadding(DisplayUtil.dip2px(context, 2))
                .setRoundRadius(DisplayUtil.dip2px(context, 10))
                .setContentPadding(DisplayUtil.dip2px(context, 4))     //蒙层的padding
                .setOffset(0, DisplayUtil.dip2px(context, 20))          //调整位置，如marginTop，marginLeft
                .setBgColor(context.getResources().getColor(R.color.color_guide_view_mask))
                .setOnclickListener(new GuideContentView.OnGuideViewListener() {// 设置蒙层布局的点击事件
                    @Override
                    public void onClickGuideView() {
                        guideDialog.dismiss();
                    }
                })
                .build();
        guideDialog.setContentView(guideContentView);
        guideDialog.show();
        GuideViewSpUtil.setHaveShow(context, "guide_mask_service_setting_manager19");
    }
}
