/*
 * Shows a paged, pull-to-refresh list of measurement tables for one patient and item type, both
 * read from the launching intent's extras. onCreate calls initData, which sends the request for
 * page 0 to the presenter. It then calls initView, which creates the adapter that updateData
 * fills, and initClick, which attaches the item listener to that adapter. Pull-down resets
 * pageIndex to 0 and requests again, while pull-up requests the current pageIndex. The presenter
 * answers through updateData, which sets the title, replaces or appends rows and advances
 * pageIndex, and tapping a row opens the detail screen for that evaluation.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.contract.MeasureTableListContract;
import com.bellalia.doctorunion.model.bean.CategoryInfo;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;
import com.bellalia.doctorunion.presenter.MeasureTableListPresenter;
import com.bellalia.doctorunion.views.adapters.MeasureTableListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/activitymeasuretablelist1493682973/activity/MeasureTableListActivity")
public class MeasureTableListActivity extends MVPBaseActivity<MeasureTableListContract.IPresenter>
        implements MeasureTableListContract.IView,PullToRefreshBase.OnRefreshListener2<RecyclerView>,View.OnClickListener {
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View titleLine;
    protected PullToRefreshRecyclerView recyclerView;
    private MeasureTableListAdapter adapter;
    /**
     * initPageIndex is the first page number, 0. pageIndex is the next page to request, and
     * comparing it with initPageIndex tells a refresh from a load-more.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;
    /**
     * Rows requested per page, passed to the presenter on every request.
     */
    private static final int pageSize = 15;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    /**
     * itemType and patientId are filled from the intent extras in initData and sent with every
     * page request. patientId is also passed on to the detail screen.
     */
    private int itemType;
    private String patientId;
     //手动埋点切面
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }
    /**
     * Builds the static join point descriptors once, when the class loads. onCreate and onClick
     * wrap them into join points for the start-time and click tracking aspects.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MeasureTableListActivity.java", MeasureTableListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.MeasureTableListActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 68);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.MeasureTableListActivity", "android.view.View", "view", "", "void"), 99);
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MeasureTableListPresenter.class;
    }

    /**
     * Start time is reported before super.onCreate runs. initView must come before initClick,
     * because initClick registers its listener on the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_recycler_view);
        initData();
        initView();
        initClick();
    }

    /**
     * Called by the presenter with the page it fetched. On page 0 the title is reset to the
     * default string, or to DiagnosisRecordUtils.isEmpty applied to categoryInfo.title when
     * categoryInfo is present. Later pages leave the title unchanged.
     */
    @Override
    public void updateData(int page, CategoryInfo categoryInfo) {
        if (page == initPageIndex){
            String title = getString(R.string.union_measure_table_list_title_str);
            if (categoryInfo != null){
                title = DiagnosisRecordUtils.isEmpty(categoryInfo.title);
            }
            this.title.setText(title);
        }
        // Both the loading indicator and the refresh animation stop, whether the result is empty
        // or not.
        hideLoading();
        recyclerView.onRefreshComplete();

        // requestNoData runs before pageIndex is reassigned below, so it sees the value from
        // before this response.
        if (categoryInfo == null || categoryInfo.categoryWithAnswers == null || categoryInfo.categoryWithAnswers.size() == 0){
            requestNoData();
        } else {
            // Page 0 replaces the list: old rows are cleared before the new ones are added. For
            // example, 20 rows shown followed by a pull-down that returns 3 rows leaves 3.
            if (page == initPageIndex){
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0){
                    adapter.getList().clear();
                }
            }
            adapter.addData(categoryInfo.categoryWithAnswers);
            adapter.notifyDataSetChanged();
        }
        // Advances only when rows arrived. For example, loading page 1 with 0 rows leaves pageIndex
        // at 1, so the next pull-up asks for it again.
        pageIndex = (categoryInfo == null || categoryInfo.categoryWithAnswers == null || categoryInfo.categoryWithAnswers.size() == 0) ? page : page + 1;
    }

    /**
     * The click is reported to ViewTrack in finally, so tracking still runs if the back handling
     * throws.
     */
    @Override //手动埋点：点击处理后上报点击事件
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            }
        } finally {
            ViewTrack.aspectOf().onClick(makeJP);
        }
    }

    /**
     * Pull-down restarts from page 0 without the loading indicator that requestData shows.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshData();
    }

    /**
     * Pull-up asks for pageIndex, which updateData has already moved one past the last page that
     * returned rows.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Used only for the first load from initData; the loading indicator shown here is hidden again
     * by updateData.
     */
    private void requestData(){
        showLoading();
        refreshData();
    }

    private void getData() {
        mPresenter.getMeasureTableList(itemType, patientId, pageIndex, pageSize);
    }

    /**
     * Resetting pageIndex to 0 makes updateData treat the response as a replacement rather than an
     * append.
     */
    private void refreshData(){
        pageIndex = initPageIndex;
        getData();
    }
    /**
     * Reads itemType and patientId through the UnionPaths helper before starting the first load,
     * since getData sends both.
     */
    private void initData() {
        UnionPaths.ActivityMeasureTableList activityMeasureTableList = UnionPaths.ActivityMeasureTableList.with(getIntent().getExtras());
        itemType = activityMeasureTableList.getItemType();
        patientId = activityMeasureTableList.getPatientId();
        requestData();
    }
    private void initView(){
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        titleLine = findViewById(R.id.title_line);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // Mode.BOTH turns on both the pull-down refresh callback and the pull-up load-more
        // callback.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        tvEmpty = (TextView)findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout)findViewById(R.id.ll_empty);

        title.setText(getString(R.string.union_measure_table_list_title_str));

        // The divider under the title bar is hidden only when running under the
        // com.bellalia.medicalcircle package.
        titleLine.setVisibility("com.bellalia.medicalcircle".equals(getPackageName()) ? View.GONE : View.VISIBLE);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeasureTableListAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Null items are ignored. Otherwise the detail screen opens with this activity's patientId and
     * the item's evaluationId.
     */
    private void initClick(){
        adapter.setOnItemListener(new MeasureTableListAdapter.OnItemListener() {
            @Override
            public void onItemClick(XGEvaluationInfo xgInfo) {
                if (xgInfo == null)return;
                UnionPaths.ActivityMeasureTableDetail.create().setPatientId(patientId)
                        .setEvaluationId(xgInfo.evaluationId).start(MeasureTableListActivity.this);
            }
        });
    }


    /**
     * Handles a null or empty response. On page 0 any existing rows are cleared, so the list is
     * left empty. On a later page the rows stay and a no-more-data toast appears; for example, an
     * empty page 2 keeps the rows from pages 0 and 1.
     */
    private void requestNoData() {
        if (pageIndex == initPageIndex) {
            if (adapter != null && adapter.getList().size() > 0){
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
            }
        }
    }
}
