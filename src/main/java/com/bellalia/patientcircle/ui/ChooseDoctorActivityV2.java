/*
 * Shows a paged list of a union's doctors fetched from an endpoint chosen by guest state, and
 * opens either the tapped doctor's service screen or the department picker to look for another
 * doctor. Server rows are wrapped with local marker rows told apart by itemViewType: 3 is a header
 * before the doctors, 1 a doctor, 4 a trailing button for finding another doctor, and 2 the single
 * row shown when the first page is empty. The refresh and load-more listeners move the shared
 * pageIndex and then call getDrugServiceForUnionList, whose callback either rebuilds the list for
 * page 0 or splices later pages in before the trailing button. Taps are logged through trackInfo
 * under mPointPageName.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ChooseDoctorAdapterV2;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activitychoosedoctorv2296290369/activity/ChooseDoctorV2Activity")
public class ChooseDoctorActivityV2 extends BaseActivity {


    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ChooseDoctorAdapterV2 mAdapter;
    private String unionId;
    /**
     * Page currently requested or last loaded; it is changed before each request and stepped back
     * in onFailure when a later page fails.
     */
    private int pageIndex = 0;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * Read from the route extras and only forwarded to the department picker.
     */
    private int type;
    /**
     * Page name passed to every trackInfo call, set to the list title when the route gives none.
     */
    private String mPointPageName;//埋点名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_doctor_v2);
        PatientCirclePaths.ActivityChooseDoctorV2 params = PatientCirclePaths.ActivityChooseDoctorV2.with(getIntent().getExtras());
        unionId = params.getUnionId();
        type = params.getType();
        mPointPageName = params.getPointPageName();
        if (TextUtils.isEmpty(mPointPageName)) {
            mPointPageName = "医生列表";
        }
        initView();
        setListener();
        // No request is made here; the first page comes from the refresh listener once refreshing
        // starts.
        mRefreshLayout.setRefreshing(true);
    }

    private void initView() {
        TextView view = findViewById(R.id.title);
        view.setText("医生列表");
        TextView rightTitle = findViewById(R.id.right_title);
        rightTitle.setVisibility(View.GONE);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setRefreshEnabled(true);
        // Both gestures start enabled; the success callback turns load-more off once a short or
        // empty page arrives.
        mRefreshLayout.setLoadMoreEnabled(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChooseDoctorAdapterV2(this);
        // The adapter's button callback and a tap on a type 4 row log the same event and open the
        // department picker with the union id and type.
        mAdapter.setOpeListener(new ChooseDoctorAdapterV2.OpeListener() {
            @Override
            public void lookOtherDoctor() {
                TrackProcessKt.trackInfo(mPointPageName, "找其他医生咨询按钮", getClass().getName(),"");
                PatientCirclePaths.ActivitySelectDept.create().setUnionId(unionId).setType(type).start(ChooseDoctorActivityV2.this);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                // A refresh re-enables load-more because an earlier short page may have switched
                // it off, and page 0 makes the callback rebuild the list from scratch.
                mRefreshLayout.setLoadMoreEnabled(true);
                getDrugServiceForUnionList(unionId);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is raised before the request because the callback reads the field to
                // decide between rebuilding and appending.
                pageIndex++;
                getDrugServiceForUnionList(unionId);
            }
        });
        mAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // isFastClick filters out rapid repeat taps so one burst of taps opens a single
                // screen.
                if (!CommonUtils.isFastClick()) {
                    HealthHeartItem item = mAdapter.getList().get(position);

                    // Only doctor rows and the trailing button react; header and empty rows do
                    // nothing when tapped.
                    if (item.itemViewType == 1) {
                        TrackProcessKt.trackInfo(mPointPageName, "选择医生", getClass().getName(),"");
                        // 选中，跳转对应医生的咨询界面
                        CommonActivityUtil.startDoctorServiceActivity(ChooseDoctorActivityV2.this,
                                9,
                                "",
                                item.userId,
                                unionId,
                                "");
                    }else if(item.itemViewType==4){
                        TrackProcessKt.trackInfo(mPointPageName,  "找其他医生咨询按钮", getClass().getName(),"");
                        PatientCirclePaths.ActivitySelectDept.create().setUnionId(unionId).setType(type).start(ChooseDoctorActivityV2.this);
                    }
                }
            }
        });

    }


    public void getDrugServiceForUnionList(String unionId) {
        // Guests go to a separate guest path; both take the same parameters, with page index and
        // size sent as strings.
        String url = LoginHelper.isGuest() ? "pack/guest/getRenewalDrugPackDoctorList" : "pack/getRenewalDrugPackDoctorList";
        RequestBean.Builder buider = RequestBean.builder();
        buider.setMethod("GET")
                .setUrl(url)
                .putParam("unionId", unionId)
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "");

        DcNet.with(this)
                .doAsynRequest(buider, new NormalResponseCallback<List<HealthHeartItem>>() {


                    @Override
                    public void onSuccessful(String resultMsg, List<HealthHeartItem> list) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // Page 0 replaces all rows. With doctors, for example 20 of them, the list
                        // becomes 22 rows: the header, 20 doctor rows, then the button.
                        if (pageIndex == 0) {
                            if (!MiscUitl.isEmpty(list)) {
                                List<HealthHeartItem> items = new ArrayList<>();
                                //增加一个提示
                                HealthHeartItem healthHeartItem = new HealthHeartItem();
                                healthHeartItem.itemViewType = 3;
                                items.add(healthHeartItem);
                                for (int i = 0; i < list.size(); i++) {

                                    HealthHeartItem item = list.get(i);
                                    item.itemViewType = 1;
                                    items.add(item);
                                }
                                //找其他医生按钮
                                HealthHeartItem healthHeartItem2 = new HealthHeartItem();
                                healthHeartItem2.itemViewType = 4;
                                items.add(healthHeartItem2);
                                mAdapter.setList(items);
                            } else if (MiscUitl.isEmpty(list)) {
                                // With no doctors, the list holds only the type 2 row and no
                                // button.
                                List<HealthHeartItem> items = new ArrayList<>();
                                HealthHeartItem healthHeartItem = new HealthHeartItem();
                                healthHeartItem.itemViewType = 2;
                                items.add(healthHeartItem);
                                mAdapter.setList(items);
                            }
                            // A page shorter than pageSize, for example 12 of 20, or an empty one,
                            // is taken as the last page and load-more is turned off.
                            if (MiscUitl.isEmpty(list) || list.size() < pageSize) {
                                mRefreshLayout.setLoadMoreEnabled(false);
                            }

                        } else {
                            // An empty later page leaves the rows untouched and only disables
                            // load-more below.
                            if (!MiscUitl.isEmpty(list)) {
                                //去掉底部找医生按钮
                                List<HealthHeartItem> items = mAdapter.getList();
                                items.remove(items.size() - 1);
                                for (int i = 0; i < list.size(); i++) {
                                    HealthHeartItem item = list.get(i);
                                    item.itemViewType = 1;
                                    items.add(item);
                                }
                                //找其他医生按钮
                                HealthHeartItem healthHeartItem = new HealthHeartItem();
                                healthHeartItem.itemViewType = 4;
                                items.add(healthHeartItem);
                                mAdapter.setList(items);
                            }
                            if (MiscUitl.isEmpty(list) || list.size() < pageSize) {
                                mRefreshLayout.setLoadMoreEnabled(false);
                            }

                        }

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String resultMsg, ResponseBean<List<HealthHeartItem>> responseBean) {
                        // On failure the rows stay as they were. The spinners are stopped, a failed
                        // later page is rolled back and the error is shown.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(ChooseDoctorActivityV2.this, errMsg);
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                    }
                });


    }
}
