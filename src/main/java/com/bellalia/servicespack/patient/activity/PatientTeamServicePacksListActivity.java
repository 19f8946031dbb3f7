/*
 * Paged list of service packs, either for a union or, with no union, from a doctor search
 * endpoint. Guests can browse it but not open items. requestNet chooses among four URLs by union
 * presence and guest state, and passes each page to mRefreshLayout, which merges it into
 * mAdapterList. Row taps are blocked when checkGuestLogin returns true; otherwise they open
 * PServicePackDetailActivity with the pack id and the union fields.
 */
package com.bellalia.servicespack.patient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.common.activity.BaseSwipeRefreshActivity;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListResponse;
import com.bellalia.servicespack.patient.adapter.PatientTeamServicePacksListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 定制诊疗方案列表
 */
@Route(path = "/activitypatientteamservicepackslist_745738122/activity/ActivityPatientTeamServicePacksList")
public class PatientTeamServicePacksListActivity extends
        BaseSwipeRefreshActivity<MyServicePacksListItem> {

    /**
     * Read from the router arguments in initData. An empty unionId switches requestNet to the
     * search endpoints.
     */
    private String unionId;
    private String unionName;

    private PatientTeamServicePacksListAdapter mRecyclerAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_patient_service_packs_list;
    }

    @Override
    protected void initData() {
        mRefreshLayout.getSwipeRefreshLayout().setRefreshEnabled(true);
        mRefreshLayout.getSwipeRefreshLayout().setLoadMoreEnabled(true);
        // The adapter shares mAdapterList, which requestSuccess fills.
        mRecyclerAdapter = new PatientTeamServicePacksListAdapter(this, mAdapterList);
        mRefreshLayout.getRecyclerView().setAdapter(mRecyclerAdapter);

        ServicePackPaths.ActivityPatientTeamServicePacksList routerArgs =
                ServicePackPaths.ActivityPatientTeamServicePacksList.with(getIntent().getExtras());
        unionId = routerArgs.getUnionId();
        unionName = routerArgs.getUnionName();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, View view, int position) {
                // When checkGuestLogin returns true, the click ends here and nothing is opened.
                if (CommonPaths.Services_Login.navigation().checkGuestLogin(PatientTeamServicePacksListActivity.this)) {
                    return;
                }
                // The clicked object is used directly, not looked up by position. Any object that
                // is not a MyServicePacksListItem is ignored.
                if (!(object instanceof MyServicePacksListItem)) {
                    return;
                }
                MyServicePacksListItem itemPosition = (MyServicePacksListItem) object;
                Intent intent = new Intent(PatientTeamServicePacksListActivity.this, PServicePackDetailActivity.class);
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

        // Guest state is read on every request, so logging in between pages changes the endpoint
        // used for the next page.
        boolean isGuest = CommonPaths.Services_Login.navigation().isGuest();
        String url;
        // Guests use the service-package/guest/ paths and logged-in users use the patient paths,
        // so there are four possible URLs in total.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
            url = isGuest ?
                    "service-package/guest/servicePackage/getUnionServicePackageList/" :
                    "service-package/servicePackage/patient/getUnionServicePackageList/";
        } else {
            // With no union, no doctorId or other filter is sent; only paging parameters go to the
            // search endpoint.
            url = isGuest ?
                    "service-package/guest/servicePackage/getDoctorServicePackageListForSearch/" :
                    "service-package/servicePackage/patient/getDoctorServicePackageListForSearch/";
        }

        QuiclyHttpUtils.createMap(params).get().request(
                url,
                MyServicePacksListResponse.class,
                new QuiclyHttpUtils.Callback<MyServicePacksListResponse>() {
                    @Override
                    public void call(boolean success, MyServicePacksListResponse data, String errorMsg) {
                        // The dialog and refresh animation are stopped before the result is
                        // checked, so failures also end them.
                        ProgressDialogUtil.dismiss(mDialog);
                        mRefreshLayout.requestFinishAnim();

                        List<MyServicePacksListItem> dataList = null;
                        int listCount = 0;
                        if (data != null && data.data != null) {
                            dataList = data.data.pageData;
                            listCount = dataList.size();
                        }

                        // A failed request passes a null list to requestSuccess with a count of 0.
                        mRefreshLayout.requestSuccess(pageIndex, mAdapterList, dataList);
                        // With pageSize 10, a page of 10 rows allows another request. A page of 9,
                        // or a failure counted as 0, turns load-more off.
                        boolean isLastPage = mRefreshLayout.getPageSize() > listCount;
                        mRefreshLayout.checkHasMoreData(!isLastPage);
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        return "定制诊疗方案";
    }
}
