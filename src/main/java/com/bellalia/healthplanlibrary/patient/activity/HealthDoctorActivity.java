/*
 * Lists the members of a care-plan expert group with their details from the server's doctor list.
 * The order id and pack id come from the intent, and each one that is non-empty triggers its own
 * PatientAction query. Both queries share one result handler, which replaces the adapter contents
 * with the response's DoctoreRatios list. Pulling down repeats the same requests. Tapping a row
 * routes to a doctor profile page unless the agent info check matches "020".
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.ExpertGroupAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class HealthDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ExpertGroupAdapter expertGroupAdapter;
    private PullToRefreshListView pull_refresh_list;

    /**
     * Two request codes: one looks the plan up by pack, the other by order.
     */
    private final int QUERYCARETEMPLATEDETAIL = 5003;
    private final int QUERYCARETEMPLATEDETAIL_BY_ORDER = 5004;

    private String packId;
    private String docIds;
    private String orderId;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_doctorinfo_layout);
        initView();
    }

    private void initView() {
        mContext = this;
        ((Button) findViewById(R.id.back_btn)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("专家组成员");
        pull_refresh_list = getViewById(R.id.pull_refresh_list);

        orderId = getIntent().getStringExtra("orderId");
        docIds = getIntent().getStringExtra("docIds");
        packId = getIntent().getStringExtra("packId");

        expertGroupAdapter = new ExpertGroupAdapter(mContext);
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(this);
        pull_refresh_list.setAdapter(expertGroupAdapter);
        // TextUtils.isEmpty treats both null and "" as absent, so a missing extra sends no
        // request.
        if (!TextUtils.isEmpty(orderId)) {
            if (null != mDialog) {
                mDialog.show();
            }
            request(QUERYCARETEMPLATEDETAIL_BY_ORDER);
        }
        // This check is not an else, so when both ids are present two requests run and whichever
        // answers last fills the list.
        if (!TextUtils.isEmpty(packId)) {
            if (null != mDialog) {
                mDialog.show();
            }
            request(QUERYCARETEMPLATEDETAIL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        PatientAction action = new PatientAction(this);
        switch (what) {
            case QUERYCARETEMPLATEDETAIL:  //包详情，对应医生
                return action.findCarePlanByPack(packId);
            case QUERYCARETEMPLATEDETAIL_BY_ORDER:
                return action.findCarePlanByOrder(orderId);
            default:
                return super.doInBackground(what);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case QUERYCARETEMPLATEDETAIL:  //包详情，对应医生
            // Both queries return a QueryCarePlanByOrderNewResponse, so they share one handler by
            // falling through.
            case QUERYCARETEMPLATEDETAIL_BY_ORDER:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    QueryCarePlanByOrderNewResponse res = (QueryCarePlanByOrderNewResponse) result;
                    if (res.isSuccess() && res.getData() != null) {
                        List<DoctoreRatios> doctoreRatios = res.getData().getDoctoreRatios();
                        // The list is cleared before adding, so each load replaces the members
                        // instead of appending to them.
                        expertGroupAdapter.removeAll();
                        expertGroupAdapter.addData(doctoreRatios);
                        expertGroupAdapter.notifyDataSetChanged();
                    } else {
                        // On a server-side failure the server's message is shown and the current
                        // list is left as it was.
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                // The refresh spinner is stopped even when the result is null.
                pull_refresh_list.onRefreshComplete();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, int status, Object result) {
        super.onFailure(what, status, result);
        switch (what) {
            case QUERYCARETEMPLATEDETAIL:
            case QUERYCARETEMPLATEDETAIL_BY_ORDER:
                // On failure the spinner stops and a generic toast is shown, and the list keeps
                // its last contents.
                pull_refresh_list.onRefreshComplete();
                ToastUtil.showToast(context, "数据获取失败");
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (null != mDialog) {
            mDialog.show();
        }


        // The reload uses the same order and pack rules as initView.
        if (!TextUtils.isEmpty(orderId)) {
            if (null != mDialog) {
                mDialog.show();
            }
            request(QUERYCARETEMPLATEDETAIL_BY_ORDER);
        }
        if (!TextUtils.isEmpty(packId)) {
            if (null != mDialog) {
                mDialog.show();
            }
            request(QUERYCARETEMPLATEDETAIL);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Profiles open only when BaseAction.getAgentInfo for this package does not return "020".
        // Otherwise a tap does nothing.
        if (!"020".equals(BaseAction.getAgentInfo(getPackageName(), true))) {
            // Subtracts 1 for the pull-to-refresh header row, so the first visible doctor at
            // position 1 reads index 0 of the adapter data.
            final DoctoreRatios doctoreRatios = expertGroupAdapter.getDataSet().get(position - 1);
            // Navigates through the MedicalPaths router, passing the doctor's userId as the friend
            // id.
            MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctoreRatios.userId).build().navigation();
        }
    }
}
