/*
 * Shows a union's heat value for one month: the total, a rank title, a pie chart of sources, and a
 * list of those sources. initData sets the month to the current one as localized text, shows the
 * loading dialog and asks the presenter for data. The presenter answers through updateData, which
 * closes the dialog, ends the pull refresh, stores the info and redraws. Pull-down refresh and the
 * month dialog both reload with the current monthStr after stripping its year and month markers.
 * Tapping a slice changes the percentage text; the rank row opens the rank screen, and the heat
 * row opens an explanatory page.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.HotValueDetailContract;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.doctorunion.model.bean.HotValueSourceInfo;
import com.bellalia.doctorunion.model.bean.UnionPieData;
import com.bellalia.doctorunion.presenter.HotValueDetailPresenter;
import com.bellalia.doctorunion.views.adapters.HotValueAdapter;
import com.bellalia.doctorunion.views.dialog.ChooseMonthDialog;
import com.bellalia.doctorunion.views.info.UnionPieChart;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activityhotvaluedetail416199588/activity/HotValueDetailActivity")
public class HotValueDetailActivity extends MVPBaseActivity<HotValueDetailContract.IPresenter>
        implements HotValueDetailContract.IView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>{

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HotValueDetailPresenter.class;
    }

    /**
     * monthStr holds the month as shown on screen; getMonthStr turns it into the form sent to the
     * presenter.
     */
    private String unionId, monthStr;
    /**
     * Latest presenter response, null until the first one arrives; the rank tap and setPercentTxt
     * both check it.
     */
    private HotValueInfo info;
    /**
     * Built on first use and reused, so its listener is attached once.
     */
    private ChooseMonthDialog chooseMonthDialog;

    protected Button backBtn;
    protected TextView title, leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView choiceTimeTxt;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    protected RefreshCoordinatorLayout coordinator;
    protected TextView hotValueTipTxt;
    protected TextView hotValueTxt;
    protected RelativeLayout hotValueLayout;
    protected TextView rankTipTxt;
    protected TextView rankTxt;
    protected LinearLayout rankLayout;
    protected RelativeLayout hotValueTipLayout;
    protected UnionPieChart pieChart;
    protected TextView percentTxt;
    protected LinearLayout pieChartLayout;
    protected RecyclerView recyclerView;
    protected LinearLayout llEmpty;
    protected TextView tvEmpty;

    private HotValueAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_hot_value_detail);
        initData();
        initView();
        initClick();
    }

    @Override
    public void updateData(HotValueInfo info) {
        dismissDialog();
        // Ends the refresh indicator for every load, whether it came from a pull, the month dialog
        // or the first request.
        ptrRefreshView.onRefreshComplete();
        this.info = info;
        setData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.choice_time_txt) {
            showMonthDialog(monthStr);
        } else if (v.getId() == R.id.rank_layout) {
            // Before any data has arrived, tapping the rank row does nothing.
            if (info == null) return;
            // Passes the month from the response rather than the on-screen text, so the rank
            // screen asks for the month that is actually shown.
            UnionPaths.ActivityHotValueRank.create().setInfo(info)
                    .setUnionId(unionId).setYyyyMM(info.monthStr).start(this);
        } else if (v.getId() == R.id.hot_value_layout) {
            CommonPaths.ActivityLightApp.create().setUrl(UnionConstants.getHotValueNoteUrl())
                    .start(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        getData();
    }

    /**
     * Left empty because the refresh view is set to pull from the start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {}

    private void initData() {
        UnionPaths.ActivityHotValueDetail paths =
                UnionPaths.ActivityHotValueDetail.with(getIntent().getExtras());
        unionId = paths.getUnionId();
        // Defaults to the current month, formatted by TimeUtils as the localized year-month text
        // shown in choiceTimeTxt.
        monthStr = TimeUtils.ym_china_long_2_str(System.currentTimeMillis());

        // The first request is sent here, before initView runs.
        showDilog();
        getData();
    }

    private void getData() {
        mPresenter.getHotValueInfo(unionId, getMonthStr(monthStr));
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        choiceTimeTxt = (TextView) findViewById(R.id.choice_time_txt);
        choiceTimeTxt.setOnClickListener(this);
        ptrRefreshView = (PullToRefreshCoordinatorView) findViewById(R.id.ptr_refresh_view);
        hotValueTipTxt = (TextView) findViewById(R.id.hot_value_tip_txt);
        hotValueTxt = (TextView) findViewById(R.id.hot_value_txt);
        hotValueLayout = (RelativeLayout) findViewById(R.id.hot_value_layout);
        hotValueLayout.setOnClickListener(this);
        rankTipTxt = (TextView) findViewById(R.id.rank_tip_txt);
        rankTxt = (TextView) findViewById(R.id.rank_txt);
        rankLayout = (LinearLayout) findViewById(R.id.rank_layout);
        rankLayout.setOnClickListener(this);
        hotValueTipLayout = (RelativeLayout) findViewById(R.id.hot_value_tip_layout);
        pieChart = (UnionPieChart) findViewById(R.id.pie_chart);
        percentTxt = (TextView) findViewById(R.id.percent_txt);
        pieChartLayout = (LinearLayout) findViewById(R.id.pie_chart_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HotValueAdapter(this);
        recyclerView.setAdapter(adapter);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        coordinator = (RefreshCoordinatorLayout) findViewById(R.id.coordinator);

        setMonthTxt();
        // Only the pull-down gesture is enabled, which matches the empty onPullUpToRefresh.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);

        title.setText(R.string.union_hot_value_tip_str);
        backBtn.setText(getString(R.string.back));
        tvEmpty.setText(R.string.union_no_hot_value_tip_str);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.union_icon_nodata_leg), null, null);
    }

    private void initClick() {
        pieChart.setOnItemPieClickListener(new UnionPieChart.OnItemPieClickListener() {

            @Override
            public void onClick(int position) {
                setPercentTxt(position);
            }
        });
    }

    private void setData() {
        if (info == null) return;

        hotValueTxt.setText(String.valueOf(info.heatingValue));
        rankTxt.setText(CommonUtils.isEmpty(info.rankTitle));
        setPieChart();
    }

    private void setMonthTxt() {
        choiceTimeTxt.setText(CommonUtils.isEmpty(monthStr));
    }

    // Strips the localized year and month markers from the displayed month text
    private String getMonthStr(String monthStr) {
        // replaceAll treats both resource strings as regular expressions; every match is removed,
        // so only the remaining characters go to the presenter.
        return monthStr.replaceAll(getString(R.string.union_year_tip_str), "")
                .replaceAll(getString(R.string.union_month_tip_str), "");
    }

    private void setPercentTxt(int position) {
        // Ignores positions with no matching source: with three sources only positions 0 to 2
        // pass, since size must be at least position + 1.
        if (info == null || info.sourceTypes == null || info.sourceTypes.size() == 0 ||
                info.sourceTypes.size() < position + 1) return;
        // The 1.0f factor makes the division floating point: a source of 30 out of a total of 120
        // gives 30 / 120 * 100 = 25.0 rather than integer 0.
        double percent = info.sourceTypes.get(position).heatingValue * 1.0f / info.heatingValue * 100;
        percentTxt.setText(getString(R.string.union__percent_tip_str,
                com.bellalia.common.utils.CommonUtils.showOneZero(percent)));
    }

    private void showMonthDialog(String defaultMonth) {
        // Without a month to preselect, the dialog is not opened.
        if (TextUtils.isEmpty(defaultMonth)) return;

        if (chooseMonthDialog == null) {
            chooseMonthDialog = new ChooseMonthDialog(this);
            chooseMonthDialog.setOnTimeResultListener(new ChooseMonthDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(String dateStr) {
                    // The picked text replaces the displayed month, and the data is reloaded for
                    // it with the loading dialog shown.
                    monthStr = dateStr;
                    setMonthTxt();
                    showDilog();
                    getData();
                }
            });
        }
        // The dialog is shown first and then set to the month currently displayed, each time it
        // opens.
        chooseMonthDialog.show();
        chooseMonthDialog.setSelectTime(defaultMonth);
    }

    private void setPieChart() {
        List<HotValueSourceInfo> list = info.sourceTypes;
        if (list != null && list.size() != 0){
            pieChartLayout.setVisibility(View.VISIBLE);
            // The percentage text starts out describing the first source, before any slice is
            // tapped.
            setPercentTxt(0);

            List<UnionPieData> dataList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int count = list.get(i).heatingValue;
                // The loop stops at the first source that is not positive, so later sources are
                // left off the chart: values 5, 0, 3 chart only the first.
                if (count <= 0) break;

                UnionPieData data = new UnionPieData();
                data.setName(getString(R.string.union_choice_count_tip_str,
                        list.get(i).sourceTitle, String.valueOf(count)));
                data.setValue(count);
                // The color is chosen by the source's index in the palette and stored back on the
                // source as legendColor. The same list is then handed to the adapter.
                int color = getContext().getResources().getColor(CommonUtils.getPieChartColor()[i]);
                data.setDotColor(color);
                list.get(i).legendColor = color;
                dataList.add(data);
            }
            pieChart.setPieData(dataList);
        } else {
            pieChartLayout.setVisibility(View.GONE);
        }

        // Existing rows are cleared before the new list is added, so a reload replaces the list
        // rather than appending to it.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0){
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }
}
