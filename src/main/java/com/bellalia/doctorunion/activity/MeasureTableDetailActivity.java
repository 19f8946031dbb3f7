/*
 * Shows the details of one evaluation as a pager of questionnaire pages. onCreate binds the views
 * and hides the tab strip, then initData reads the patient and evaluation ids and asks the
 * presenter for the data. responseData sets the title and builds one fragment per non-null
 * questionnaire behind a TabPagerAdapter. The tabs and the divider under them appear only when
 * there is more than one page. pageListener records the selected page in currentPage, which the
 * adapter setup uses as the starting page.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.contract.MeasureTableDetailContract;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;
import com.bellalia.doctorunion.presenter.MeasureTableDetailPresenter;
import com.bellalia.doctorunion.views.fragments.MeasureTableDetailFragment;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Route(path = "/activitymeasuretabledetail677547792/activity/MeasureTableDetailActivity")
public class MeasureTableDetailActivity extends MVPBaseActivity<MeasureTableDetailContract.IPresenter>
        implements MeasureTableDetailContract.IView, View.OnClickListener {
    protected Button backBtn;
    protected TextView leftTitle;
    protected TextView title;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected View vPopAnchor;
    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    protected View titleLineView;
    protected View topLine;

    /**
     * currentPage starts at initPage (0). It changes only when pageListener sees a page selected.
     */
    private int initPage = 0;
    private int currentPage = initPage;
    private String patientId;
    private String evaluationId;
    private XGEvaluationInfo info;
    private String[] slidingTitles;

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MeasureTableDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_sliding_viewpager_layout);
        // Views are bound before initData sends the request, so title, tabs and container exist
        // when responseData runs.
        initView();
        initData();
    }

    @Override
    public void responseData(XGEvaluationInfo data) {
        info = data;
        // A null response leaves the title blank and builds no pages.
        if (info == null) {
            return;
        }

        title.setText(DiagnosisRecordUtils.isEmpty(info.evaluationName));
        setFragments();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            this.onBackPressed();
        }
    }

    private void initData() {
        UnionPaths.ActivityMeasureTableDetail activityMeasureTableDetail =
                UnionPaths.ActivityMeasureTableDetail.with(getIntent().getExtras());
        patientId = activityMeasureTableDetail.getPatientId();
        evaluationId = activityMeasureTableDetail.getEvaluationId();

        mPresenter.getMeasureTableDetail(patientId, evaluationId);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        tabs = findViewById(R.id.tabs);
        container = findViewById(R.id.container);
        titleLineView = findViewById(R.id.title_line_view);
        topLine = findViewById(R.id.top_line);

        tabs.setVisibility(View.GONE);
        titleLineView.setVisibility(View.GONE);

        String packageName = "com.bellalia.medicalcircle";
        // The top line is hidden only when the host package is com.bellalia.medicalcircle.
        topLine.setVisibility(packageName.equals(getPackageName()) ? View.GONE : View.VISIBLE);
        title.setText("");

        tabs.setIndicatorinFollowerTv(true);
        tabs.setAllCaps(false);
        tabs.setTabBackground(R.color.white);
    }

    private void setFragments() {
        // With no questionnaires there is no adapter, and the tabs stay hidden as initView left
        // them.
        if (info.questionnaires == null || info.questionnaires.size() == 0) {
            return;
        }

        initTabColumn();
        initFragments();
    }

    private void initTabColumn() {
        List<String> titles = new ArrayList<>();
        // Fragments are created here once per response, and each call replaces the previous list.
        fragments = new CopyOnWriteArrayList<>();

        for (int i = 0; i < info.questionnaires.size(); i++) {
            // A null entry adds neither a title nor a fragment, so titles and fragments stay the
            // same length. For example, [A, null, B] gives titles [A, B] and fragments [A, B].
            if (info.questionnaires.get(i) == null) continue;
            titles.add(info.questionnaires.get(i).questionnaireTitle);
            fragments.add(getFragments(i));
        }
        slidingTitles = titles.toArray(new String[0]);
    }

    private void initFragments() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(slidingTitles);
        pagerAdapter.setFragments(fragments);
        container.addOnPageChangeListener(pageListener);
        container.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every fragment stays alive while the user
        // swipes.
        container.setOffscreenPageLimit(fragments.size());
        // On the first build currentPage is 0, so the pager opens on the first questionnaire.
        container.setCurrentItem(currentPage);
        tabs.setViewPager(container);
        tabs.updateTabStyles(0);
        tabs.notifyDataSetChanged();
        // A single questionnaire hides both the tabs and the divider. With two or more, both are
        // shown.
        tabs.setVisibility(slidingTitles.length > 1 ? View.VISIBLE : View.GONE);
        titleLineView.setVisibility(slidingTitles.length <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Each fragment gets its questionnaire under "extra_info" and the size of the full list under
     * "extra_int". That size counts null entries too, so [A, null, B] passes 3 to both fragments.
     */
    private MeasureTableDetailFragment getFragments(int position) {
        MeasureTableDetailFragment fragment = new MeasureTableDetailFragment();
        Bundle data = new Bundle();
        data.putSerializable("extra_info", info.questionnaires.get(position));
        data.putInt("extra_int", info.questionnaires.size());
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Registered in initFragments before the adapter is set. Only onPageSelected does anything.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Stores the position so later adapter setups start on this page. The setCurrentItem
            // call targets the page that is already selected.
            currentPage = position;
            container.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
