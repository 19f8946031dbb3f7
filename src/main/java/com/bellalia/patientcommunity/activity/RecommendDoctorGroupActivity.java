/*
 * Shows a paged, pull-to-refresh list of groups and lets the user follow the ones they select. If
 * the "diseaseIds" extra is present, the list comes from the disease-filtered endpoint; otherwise
 * it comes from the patient-groups endpoint. An empty first page from the disease endpoint also
 * switches to the patient-groups endpoint. The shared pageNo field drives both loaders and decides
 * whether the adapter is cleared before new rows are added. "Next" joins the selected ids, posts a
 * follow request and then leaves for the main screen; "skip" leaves at once.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.AppManager;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.DoctorGroupAdapter;
import com.bellalia.patientcommunity.model.FollowDiseaseParam;
import com.bellalia.patientcommunity.model.PatientUnionResponse;
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendDoctorGroupActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private String mJson = "";
    /**
     * An empty value means the patient-groups endpoint is used. It is cleared after an empty first
     * page, so later refreshes and page loads stay on that endpoint.
     */
    private String diseaseIds = "";
    /**
     * Comma-joined ids of the selected groups. onClick sets it just before attentionUnions reads
     * it.
     */
    private String mUnionIds = "";
    private PullToRefreshListView mListview;
    private DoctorGroupAdapter mAdapter;
    private FollowDiseaseParam mFollowDiseaseParam;
    private List<String> mIdList = new ArrayList<>();
    private Button btn_back_left;
    private TextView skip_txt;
    private TextView next_txt;
    /**
     * Zero-based page index shared by both loaders. Zero means the adapter contents are replaced
     * rather than appended to.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_patient_community_doctor_group);

        initView();
        // The extra must be read before loadData, because loadData picks the endpoint from
        // diseaseIds.
        if (getIntent().hasExtra("diseaseIds")){
            diseaseIds= getIntent().getStringExtra("diseaseIds");
        }
        // Each request callback dismisses this dialog, on success and on failure.
        ProgressDialogUtil.show(mDialog);
        loadData();
    }
    /**
     * Both pull gestures call this too, so paging always follows whichever endpoint is currently
     * active.
     */
    private void loadData() {
        if (TextUtils.isEmpty(diseaseIds)) {
            unionDiseaseIds();
        } else {
            requestList();
        }
    }


    private void initView() {
        btn_back_left = (Button) getViewById(R.id.btn_back_left);
        btn_back_left.setOnClickListener(this);
        btn_back_left.setVisibility(View.VISIBLE);
        mAdapter = new DoctorGroupAdapter(this);
        mListview = (PullToRefreshListView) getViewById(R.id.listview);
        skip_txt = (TextView) getViewById(R.id.skip_txt);
        skip_txt.setOnClickListener(this);
        next_txt = (TextView)getViewById(R.id.next_txt);
        next_txt.setOnClickListener(this);
        // BOTH allows pull-down refresh and pull-up loading. The callbacks narrow it to
        // PULL_FROM_START once a short or empty page shows there is nothing more to load.
        mListview.setMode(PullToRefreshBase.Mode.BOTH);
        mListview.setOnRefreshListener(this);
        mListview.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skip_txt) {
            goMainActivity();
        } else if (id == R.id.btn_back_left) {
            finish();
        } else if (id == R.id.next_txt) {
            // Collects the ids of selected rows in list order. For example, selected ids 3 and 7
            // build "3,7,", and the trailing comma is then cut off to give "3,7".
            List<UnionInfo> dataSet = mAdapter.getDataSet();
            StringBuffer sb = new StringBuffer();
            if (dataSet != null && dataSet.size() > 0) {
                for (int i = 0; i < dataSet.size(); i++) {
                    if (dataSet.get(i).isSelected()) {
                        sb.append(dataSet.get(i).getId());
                        sb.append(",");
                    }
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                mUnionIds = sb.toString().substring(0, sb.toString().lastIndexOf(","));
                ProgressDialogUtil.show(mDialog);
                attentionUnions();
            } else {
                goMainActivity();
            }
        }
    }

    /**
     * Posts a close event first. If the main activity class loads and an instance of it is still
     * open, finishing this screen reveals it; otherwise the route starts a new one. A
     * ClassNotFoundException leaves aClass null, which leads to the route.
     */
    private void goMainActivity(){
        EventBus.getDefault().post(new SendEvent(SendEvent.CLOSE_SELECT_TAG));
        Class aClass = null;
        try {
            aClass = Class.forName("com.bellalia.patientcircle.ui.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (aClass != null && AppManager.getAppManager().haveActivity(aClass)){
            RecommendDoctorGroupActivity.this.finish();
        }else {
            RoutePaths.MainActivity.create().start(this);
        }
    }

    public void requestList(){
        String url="";
        // Guest sessions use the guest path; the parameters are the same either way.
        if (LoginHelper.isGuest()){
            url="doctor-union/guest/unions/diseaseIds";
        }else {
            url="doctor-union/unions/diseaseIds";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex",String.valueOf(pageNo));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("diseaseIds[]",diseaseIds);
        QuiclyHttpUtils.createMap(params).post().request(Cts.API_COMMON_BASE_URL + url, PatientUnionResponse.class, new QuiclyHttpUtils.Callback<PatientUnionResponse>() {
            @Override
            public void call(boolean success, PatientUnionResponse o, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                // On failure the list and pageNo are left as they are, and only the refresh
                // indicator is stopped.
                if (!success || o == null || o.getData() == null) {
                    mListview.onRefreshComplete();
                    return;
                }
                // A first-page response replaces the rows from any earlier load.
                if (pageNo == 0){
                    mAdapter.removeAll();
                }
                // A null or empty first page from the disease endpoint switches to the patient-group
                // list; a null or empty later page ends paging.
                if (o.getData().getPageData() != null){
                    if (o.getData().getPageData().size() > 0) {
                        mAdapter.addData(o.getData().getPageData());
                        mAdapter.notifyDataSetChanged();
                        // For example, with pageSize 20, a page of 12 rows is taken as the last
                        // page, so pull-up is turned off.
                        if (pageSize > o.getData().getPageData().size()) {
                            mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mListview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    else if (pageNo == 0) {
                        // diseaseIds is cleared before switching, so that loadData keeps using the
                        // patient-groups endpoint afterwards.
                        diseaseIds = "";
                        unionDiseaseIds();
                    } else {
                        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }else if (pageNo == 0) {
                    diseaseIds = "";
                    unionDiseaseIds();
                } else {
                    mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                mListview.onRefreshComplete();
            }
        });
    }

    /**
     * Loads the patient-groups list with no disease filter, using the same pageNo and pageSize as
     * requestList.
     */
    public void unionDiseaseIds() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex",String.valueOf(pageNo));
        params.put("pageSize",String.valueOf(pageSize));
        QuiclyHttpUtils.createMap(params).post().request(Cts.API_COMMON_BASE_URL + "doctor-union/patient/unions", PatientUnionResponse.class, new QuiclyHttpUtils.Callback<PatientUnionResponse>() {
            @Override
            public void call(boolean success, PatientUnionResponse o, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (!success || o == null || o.getData() == null) {
                    mListview.onRefreshComplete();
                    return;
                }
                if (pageNo == 0){
                    mAdapter.removeAll();
                }
                mAdapter.addData(o.getData().getPageData());
                mAdapter.notifyDataSetChanged();
                mListview.onRefreshComplete();
                if (o.getData().getPageData() != null){
                    // The same last-page rule applies as in requestList: fewer rows than pageSize
                    // turns off pull-up.
                    if (pageSize > o.getData().getPageData().size()){
                        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        mListview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }else {
                    mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                mListview.onRefreshComplete();
            }
        });
    }

    /**
     * Sends the comma-joined selected ids. The callback goes to the main screen whether the
     * request succeeded or not.
     */
    public void attentionUnions() {
        HashMap<String, String> params = new HashMap<>();
        params.put("unionIds", mUnionIds);
        QuiclyHttpUtils.createMap(params).post().request(Cts.API_COMMON_BASE_URL + "member-manage/unionAuthMember/attentionUnions", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse o, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                goMainActivity();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 0 makes the callback clear the adapter before adding rows.
        pageNo = 0;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before loading, so the request asks for the next page index.
        pageNo++;
        loadData();
    }
}
