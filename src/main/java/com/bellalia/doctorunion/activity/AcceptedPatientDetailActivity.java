/*
 * Shows the records of one received patient, chosen by a record id from the launching intent's
 * extras, as a paged pull-to-refresh list under a patient header. Each resume resets to page 0 and
 * asks the presenter for the header and the first page. The presenter answers through
 * updatePatientInfo and updateData, and pull-up asks for the page held in the pageIndex field,
 * which updateData advances. A title-bar toggle puts the adapter into multi-select mode, where
 * item taps collect ids in the adapter's map and the read button sends them joined by commas;
 * success() leaves that mode and reloads.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.bellalia.doctorunion.contract.AcceptedPatientDetailContract;
import com.bellalia.doctorunion.model.bean.AcceptedPatientInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.doctorunion.presenter.AcceptedPatientDetailPresenter;
import com.bellalia.doctorunion.views.adapters.AcceptedPatientDetailListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能：我接待的患者详情
 */

@Route(path = "/activityacceptedpatientdetail_1812731040/activity/AcceptedPatientDetailActivity")
public class AcceptedPatientDetailActivity extends MVPBaseActivity<AcceptedPatientDetailContract.IPresenter> implements AcceptedPatientDetailContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Static join-point descriptors, built once in the class initializer, that onCreate and
     * onClick wrap into runtime join points for the start-time and click tracking aspects.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;

    protected Button backBtn;
    protected TextView leftTxt;
    protected View lineView;
    protected RelativeLayout llTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected Button readBtn;


    /**
     * Rows asked for per page; pageIndex holds the page the next pull-up requests, starts at
     * initPageIndex (0) and is reset there by refreshData.
     */
    private static final int pageSize = 15;
    private String recordId;
    private AcceptedPatientDetailListAdapter adapter;
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;
    /**
     * True while multi-select mode is on; it is toggled by the title-bar text and by success(),
     * and it drives the read button's visibility and the title text.
     */
    private boolean isChoice;

    static {
        initJoinPoints();
    }

    /**
     * 初始化 onCreate / onClick 埋点切面的连接点
     */
    private static void initJoinPoints() {
        // Describes onCreate and onClick as method-execution join points of this class; the
        // descriptors are reused on every call.
        Factory factory = new Factory("AcceptedPatientDetailActivity.java", AcceptedPatientDetailActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.AcceptedPatientDetailActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 66);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AcceptedPatientDetailActivity",
                "android.view.View", "view", "", "void"), 120);
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return AcceptedPatientDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_accepted_patient_detail_list);
        // initData must come first because the request made in onResume reads recordId; initClick
        // must follow initView, which creates the adapter it registers its listener on.
        initData();
        initView();
        initClick();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, the first one after onCreate included, so the
        // header and list are fetched again whenever the screen comes back.
        requestData();
    }


    /**
     * 更新患者病历列表
     */
    @Override
    public void updateData(int pageIndex, List<AcceptedPatientInfo> list) {
        // The pageIndex parameter is the page this result belongs to and shadows the field.
        hideLoading();
        recyclerView.onRefreshComplete();
        if (list == null || list.size() == 0){
            requestNoData();
        }else{
            // A page-0 result replaces the rows instead of being appended, so a pull-down or
            // resume does not duplicate them; later pages are appended.
            if (pageIndex == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // This has to stay after requestNoData, which reads this field while it still holds the
        // page that was requested. The next pull-up then asks for the page after the one just
        // delivered: after page 0 it loads page 1. An empty page is asked for again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;


    }


    /**
     * 更新患者病历列表顶部详情
     */
    @Override
    public void updatePatientInfo(PatientToDoRecordInfo patientToDoRecordInfo) {
        // The header is drawn by the adapter, so there is nowhere to put it before initView has
        // created one.
        if (adapter == null){
            return;
        }
        adapter.setPatientInfo(patientToDoRecordInfo);
    }


    /**
     * 批量更新为已读成功
     */
    @Override
    public void success() {
        //隐藏批量标记已读按钮，刷新列表
        if (adapter.isSelect()){
            // Select mode is entered only from onClick together with isChoice becoming true, so
            // this flip returns it to false and the title below shows the batch-read prompt again.
            isChoice = !isChoice;
            adapter.setSelect(false);
            if (adapter.getMap()  != null && adapter.getMap().size() > 0){
                adapter.getMap().clear();
            }
            adapter.notifyDataSetChanged();
            readBtn.setVisibility(View.GONE);
            leftTxt.setText(getString(isChoice ? R.string.cancel : R.string.union_set_all_read_tip_str));

        }
        // Reloads from page 0 whether or not select mode was on, so rows just marked show their
        // new state.
        requestData();
    }



    @Override
    public void onClick(View v) {
        // The tracking call sits in finally so it runs for every click, including the early return
        // when no rows are loaded.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        try {
            if (v.getId() == R.id.back_btn){
                onBackPressed();
            }else if (v.getId() == R.id.left_txt){
                // Toggles multi-select mode: the read button is shown only while it is on, and the
                // adapter redraws its rows with or without selection state.
                isChoice = !isChoice;
                readBtn.setVisibility(isChoice ? View.VISIBLE : View.GONE);
                leftTxt.setText(getString(isChoice ? R.string.cancel : R.string.union_set_all_read_tip_str));
                if (adapter != null){
                    adapter.setSelect(isChoice);
                    adapter.notifyDataSetChanged();
                }
            }else if (v.getId() == R.id.read_btn){
                if (adapter == null|| adapter.getList() == null || adapter.getList().size() == 0){
                    return;
                }
                if (adapter.getMap() == null || adapter.getMap().size() == 0){
                    showToastMsg(getString(R.string.union_first_choice_tip_str));
                }else{
                    // Joins the selected ids in the map's iteration order and drops the trailing
                    // comma; the map is non-empty here, so the buffer always ends with one. For
                    // ids a and b the buffer is "a,b," and the value sent is "a,b".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (Map.Entry<String, Boolean> entry : adapter.getMap().entrySet()){
                        stringBuffer.append(entry.getKey()).append(",");
                    }
                    String id  = stringBuffer.substring(0,stringBuffer.length()-1);
                    mPresenter.setRead(id, true);
                }
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down starts over from page 0 and refetches the header as well.
        refreshData();
    }



    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up asks for the page updateData left in pageIndex, with no header request.
        getData();
    }


    /**
     * 显示loading页面，刷新界面
     */
    private void requestData(){
        showLoading();
        refreshData();
    }



    /**
     * 获取病历列表
     */
    private void getData(){
        // Requests pageSize rows of the current pageIndex page; the answer arrives in updateData.
        mPresenter.getAcceptedDetailList(recordId,pageIndex,pageSize);
    }


    /**
     * 刷新界面
     */
    private void refreshData(){
        // Resetting to page 0 makes the following updateData replace the rows rather than append
        // them.
        pageIndex = initPageIndex;
        mPresenter.getPatientInfo(recordId);
        getData();
    }


    private void initData(){
        Bundle bundle = getIntent().getExtras();
        UnionPaths.ActivityAcceptedPatientDetail web = UnionPaths.ActivityAcceptedPatientDetail.with(bundle);
        recordId = web.getRecordId();
    }

    private void initView(){
        backBtn=findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        leftTxt=findViewById(R.id.left_txt);
        leftTxt.setOnClickListener(this);
        lineView=findViewById(R.id.line_view);
        llTitleBar=findViewById(R.id.ll_title_bar);
        recyclerView=findViewById(R.id.recycler_view);
        readBtn=findViewById(R.id.read_btn);
        readBtn.setOnClickListener(this);

        // BOTH turns on pull-down refresh and pull-up loading of the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView recyclerView1 = recyclerView.getRefreshableView();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView1.setLayoutManager(manager);
        adapter = new AcceptedPatientDetailListAdapter(this);
        recyclerView1.setAdapter(adapter);
    }


    private void initClick(){
        adapter.setOnItemListener(new AcceptedPatientDetailListAdapter.OnItemListener() {
            @Override
            public void onItemClick(AcceptedPatientInfo acceptedPatientInfo) {
                if (acceptedPatientInfo == null){
                    return;
                }
                // In select mode a tap toggles the item's id in the adapter's selection map: a
                // second tap on the same item removes it again.
                if (adapter.isSelect()){
                    Map<String, Boolean> map  = adapter.getMap();
                    if (map.containsKey(acceptedPatientInfo.id)){
                        map.remove(acceptedPatientInfo.id);
                    }else{
                        map.put(acceptedPatientInfo.id,true);
                    }
                    adapter.setMap(map);
                    adapter.notifyDataSetChanged();
                }else{
                    // Outside select mode, items of type 10, 11 or 7 are left as they are; any
                    // other type is marked read on its own.
                    if(10 != acceptedPatientInfo.type && 11 != acceptedPatientInfo.type && 7 != acceptedPatientInfo.type){
                        //单个消息设为已读
                        mPresenter.setRead(acceptedPatientInfo.id, false);
                    }

                }


            }
        });
    }



    /**
     * 加载到最后一页
     */
    private void requestNoData(){
        // Reads the field, which still holds the requested page: an empty page 0 clears the shown
        // rows, while an empty later page keeps them and only shows the no-more-data toast.
        if (pageIndex == initPageIndex){
            if (adapter != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        }else if (pageIndex != initPageIndex){
            //不是第一页，显示已经是最后一页
            ToastUtil.showToast(getContext(),getResources().getString(R.string.no_more_data));

        }
    }


}
