/*
 * Shows a health-care promotion page made of a header image, a WebView, an introduction text and a
 * horizontal tab list that drives a doctor recommendation view. Each onResume requests the page
 * data, choosing the guest or the logged-in endpoint by login state. A successful response is
 * stored in dataWrapper, then fillData loads the link and the text, and initTab builds the tabs.
 * currentTabIndex is shared by the tab click listener and initTab, so the chosen tab survives a
 * reload. The back key walks the WebView history before leaving the activity.
 */
package com.bellalia.patientcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthCareByAdTabAdapter;
import com.bellalia.patientcircle.entity.FeatureDoctorServicePageDoctorTagWrapper;
import com.bellalia.patientcircle.views.HealthCareDoctorRecommendView;

import java.util.List;

/**
 * ARouter route path used to open this activity by navigation.
 */
@Route(path = "/activityhealthcaread1975458143/activity/HealthCareAdActivity")
public class HealthCareAdActivity extends BaseActivity implements View.OnClickListener {
    // 返回按钮
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected LinearLayout titleBarLayout;
    protected ImageView adImg;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected RelativeLayout serviceListLayout;
    private LinearLayout tabLayout;
    protected WebView webView;
    private TextView serviceDescTv;

    /**
     * Last successful response, null until the first request succeeds; fillData and initTab read
     * it without a null check.
     */
    private FeatureDoctorServicePageDoctorTagWrapper dataWrapper;
    private RecyclerView tabRv;
    private HealthCareByAdTabAdapter tabAdapter;
    private HealthCareDoctorRecommendView healthCareDoctorRecommendView;
    /**
     * Selected tab position, kept across the refresh in each onResume and reset to 0 by initTab
     * when a new list is too short.
     */
    private int currentTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.patient_health_care_ad);
        StatusBarUtil.setStatusBarModeLight(this);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refetches every time the screen comes back, so a
        // login state change also switches the endpoint.
        initData();
    }

    private void requestFeatureServiceList() {
        // The loading dialog opened here is closed in onFinish.
        showDilog();
        String url = LoginHelper.isGuest() ? "/pack/guest/v2/features/doctorServicePage/all"
                : "/pack/v2/features/doctorServicePage/all";
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET").setUrl(url), new NormalResponseCallback<FeatureDoctorServicePageDoctorTagWrapper>() {
            @Override
            public void onSuccessful(String url, FeatureDoctorServicePageDoctorTagWrapper result) {
                // Views are filled only on success; on failure the toast shows the message and any
                // earlier data stays on screen.
                dataWrapper = result;
                fillData();
            }

            @Override
            public void onFailure(int code, String msg, String url, ResponseBean<FeatureDoctorServicePageDoctorTagWrapper> response) {
                ToastUtil.showToast(HealthCareAdActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) { // 返回按钮
            onBackPressed();
        } else if (view.getId() == R.id.more_txt) { // 更多服务
            startActivity(new Intent(this, HealthCareActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are used up by WebView history first; only when it has nothing left does
        // the activity handle back.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }


    private void initData() {
        requestFeatureServiceList();
    }

    // 初始化界面
    private void initView() {
        // 标题
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        serviceDescTv = (TextView) findViewById(R.id.tv_service_desc);

        adImg = (ImageView) findViewById(R.id.ad_img);
        serviceListLayout = (RelativeLayout) findViewById(R.id.service_list_layout);
        webView = (WebView) findViewById(R.id.web_view);

        backBtn.setText("");
        title.setText(R.string.patient_health_care_ad_tip);

        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);

        // 设置图片大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImg.getLayoutParams();
        // Height follows the screen width, see getTopImageHeight; the width fills the parent.
        layoutParams.height = getTopImageHeight();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        adImg.setLayoutParams(layoutParams);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        tabRv = (RecyclerView) getViewById(R.id.rv_tab);
        tabAdapter = new HealthCareByAdTabAdapter(this);
        tabRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabRv.setNestedScrollingEnabled(false);
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View clickView, int position) {
                // Storing the index lets initTab restore this tab after the next reload.
                currentTabIndex = position;
                tabAdapter.setCurrentTabIndex(currentTabIndex);

                FeatureDoctorServicePageDoctorTagWrapper.DoctorTagsBean tagBean = tabAdapter.getList().get(position);
                // dept may be null, in which case an empty name is passed to the view.
                String deptName = tagBean.dept != null ? tagBean.dept.name : "";
                healthCareDoctorRecommendView.setData(tagBean.doctors, tagBean.deptId, tagBean.diseaseType, deptName);
            }
        });

        // Assigned after the listener is set, which works because clicks need tabs, and tabs exist
        // only after data arrives.
        healthCareDoctorRecommendView = (HealthCareDoctorRecommendView) findViewById(R.id.view_doc_list);
    }

    private void fillData() {
        // Runs on every successful request, so each resume reloads the page.
        webView.loadUrl(dataWrapper.link);
        // An empty introduction leaves the text view as it was.
        if (!TextUtils.isEmpty(dataWrapper.introduction)) {
            serviceDescTv.setText(dataWrapper.introduction);
        }

        initTab();
    }


    private void initTab() {
        List<FeatureDoctorServicePageDoctorTagWrapper.DoctorTagsBean> tabList = dataWrapper.doctorTags;
        // A null or empty tag list leaves the tabs and doctor list unchanged.
        if (!MiscUitl.isEmpty(tabList)) {

            // A single tab titled "全部" is the all tab alone, so the tab bar is hidden and only its
            // doctors show.
            if (tabList.size() == 1 && "全部".equals(tabList.get(0).title)) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }

            // For example, if tab 3 was selected and the new list has 2 tags, the index falls back
            // to 0. It is set before setList so the adapter highlights the right tab.
            if (currentTabIndex >= tabList.size()) {
                currentTabIndex = 0;
                tabAdapter.setCurrentTabIndex(currentTabIndex);
            }
            tabAdapter.setList(tabList);

            // The adapter list is now tabList, and currentTabIndex is known to be in range.
            FeatureDoctorServicePageDoctorTagWrapper.DoctorTagsBean tagBean = tabAdapter.getList().get(currentTabIndex);
            String deptName = tagBean.dept != null ? tagBean.dept.name : "";
            healthCareDoctorRecommendView.setData(tagBean.doctors, tagBean.deptId, tagBean.diseaseType, deptName);
        }
    }

    // 获取上面图片应设高度
    private int getTopImageHeight() {
        // Example: a 1080 px wide screen gives round(1080 × 0.4) = 432 px, plus 10 dp converted to
        // pixels.
        int width = getScreenWidth();
        float rbRate = 0.4f;
        return Math.round(width * rbRate) + CommonUtils.dip2px(this, 10);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Returns the result of LoginHelper.checkGuestLogin unchanged.
     */
    private boolean checkLogin() {
        if (LoginHelper.checkGuestLogin(this)) {
            return true;
        } else {
            return false;
        }
    }
}
