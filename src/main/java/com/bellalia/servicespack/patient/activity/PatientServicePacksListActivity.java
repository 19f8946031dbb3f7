/*
 * Paged list of service packs for one doctor, optionally limited to a union. initData reads the
 * router arguments and binds the adapter to the base class's mAdapterList. requestNet(pageIndex)
 * picks the union or doctor endpoint depending on whether unionId is empty, then passes the page
 * to mRefreshLayout, which merges it into mAdapterList. Tapping a row opens
 * PServicePackDetailActivity with the pack id and the union fields.
 */
package com.bellalia.servicespack.patient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.common.activity.BaseSwipeRefreshActivity;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListResponse;
import com.bellalia.servicespack.patient.adapter.PatientServicePacksListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 定制诊疗方案列表
 */
@Route(path = "/activitypatientservicepackslist1657155321/activity/ActivityPatientServicePacksList")
public class PatientServicePacksListActivity extends
        BaseSwipeRefreshActivity<MyServicePacksListItem> {

    /**
     * Filled from the router arguments in initData. titleName only feeds the title view, and the
     * other three are used by requestNet and the item click.
     */
    private String titleName;
    private String doctorId;
    private String unionId;
    private String unionName;

    private PatientServicePacksListAdapter mRecyclerAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_patient_service_packs_list;
    }

    @Override
    protected void initData() {
        // Both pull-to-refresh and load-more are on, so pages are requested beyond the first.
        mRefreshLayout.getSwipeRefreshLayout().setLoadMoreEnabled(true);
        mRefreshLayout.getSwipeRefreshLayout().setRefreshEnabled(true);
        // The adapter shares mAdapterList, which requestSuccess fills, so rows appear without
        // copying.
        mRecyclerAdapter = new PatientServicePacksListAdapter(this, mAdapterList);
        mRefreshLayout.getRecyclerView().setAdapter(mRecyclerAdapter);

        ServicePackPaths.ActivityPatientServicePacksList routerArgs =
                ServicePackPaths.ActivityPatientServicePacksList.with(getIntent().getExtras());
        titleName = routerArgs.getTitleName();
        doctorId = routerArgs.getDoctorId();
        unionId = routerArgs.getUnionId();
        unionName = routerArgs.getUnionName();

        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(titleName + "医生定制诊疗方案");
    }

    @Override
    protected void setListener() {
        // super.setListener keeps the base class's listeners. This line relies on mRecyclerAdapter
        // having already been created in initData.
        super.setListener();
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, View view, int position) {
                // The row is looked up by adapter position; the clicked object parameter is not
                // used.
                MyServicePacksListItem itemPosition = mRecyclerAdapter.getItemPosition(position);
                Intent intent = new Intent(PatientServicePacksListActivity.this, PServicePackDetailActivity.class);
                // The union fields are forwarded even when empty, and the detail screen reads them
                // under these keys.
                intent.putExtra("extras_id", itemPosition.id);
                intent.putExtra("union_id", unionId);
                intent.putExtra("union_name", unionName);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestNet(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(mRefreshLayout.getPageSize()));
        params.put("pageIndex", String.valueOf(pageIndex));
        // doctorId is always sent. unionId is added only on the union branch below.
        params.put("doctorId", doctorId);

        String url;
        // TextUtils.isEmpty treats null and "" the same, so either one selects the doctor-only
        // endpoint.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
            url = "service-package/servicePackage/patient/getUnionServicePackageList/";
        } else {
            url = "service-package/servicePackage/patient/getDoctorServicePackageList/";
        }

        QuiclyHttpUtils.createMap(params).get().request(
                url,
                MyServicePacksListResponse.class,
                new QuiclyHttpUtils.Callback<MyServicePacksListResponse>() {
                    @Override
                    public void call(boolean success, MyServicePacksListResponse data, String errorMsg) {
                        // The dialog and refresh animation stop before the result is checked, so
                        // they also end on failure.
                        ProgressDialogUtil.dismiss(mDialog);
                        mRefreshLayout.requestFinishAnim();

                        // On failure, dataList stays null and listCount stays 0, yet
                        // requestSuccess is still called with them.
                        List<MyServicePacksListItem> dataList = null;
                        int listCount = 0;
                        if (data != null && data.data != null) {
                            dataList = data.data.pageData;
                            listCount = dataList.size();
                        }

                        mRefreshLayout.requestSuccess(pageIndex, mAdapterList, dataList);
                        // A page shorter than the page size is taken as the last. With pageSize
                        // 10, 7 rows means no more pages. Exactly 10 rows allows one more request,
                        // which may return 0 rows and then stop. A failed request (count 0) also
                        // turns load-more off.
                        boolean isLastPage = mRefreshLayout.getPageSize() > listCount;
                        mRefreshLayout.checkHasMoreData(!isLastPage);
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        // A fixed toolbar title for the base class. The R.id.title view is set separately in
        // initData, using titleName.
        return "医生定制诊疗方案";
    }
}
