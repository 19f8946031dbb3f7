/*
 * Shows a paged list of doctor unions under a search header, optionally narrowed to one column
 * whose id comes from the arguments. requestList chooses one of four endpoints, depending on
 * whether a column id is set and whether the user is a guest. requestDoctorUnionList then sends
 * the request and passes the results to the base class's paging helpers. Tapping a row opens that
 * union's home screen, and tapping the header opens the search screen for the same column.
 */
package com.bellalia.patientcircle.fragments;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DoctorUnionListAdapter;
import com.bellalia.patientcircle.http.bean.UnionListItem;
import com.bellalia.patientcircle.ui.home.SearchDoctorUnionListActivity;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

public class PatientMoreUnionFragment extends BaseSwipeRefreshFragment<UnionListItem> implements View.OnClickListener {
    private String columnId;
    private RelativeLayout headSearchLayout;
    private View searchPlaceView;
    private boolean isShowTab;

    @Override
    public void onClick(View v) {
        // Only the search header is handled here. columnId is forwarded as-is and is null when no
        // arguments were given.
        if (v.getId() == R.id.head_search_layout) {
            Intent intent = new Intent(getActivity(), SearchDoctorUnionListActivity.class);
            intent.putExtra("columnId", columnId);
            startActivity(intent);
        }
    }

    /**
     * The status bar style is applied again before the page is reloaded.
     */
    public void refreshData(int pageIndex) {
        setStatusBar();
        requestList(pageIndex);
    }

    @Override
    protected void requestList(int pageIndex) {
        RequestParams.Builder params = RequestParams.builder();
        String url = "";
        String method = "POST";
        // With a column id, the request is a GET by column; without one, it is a POST for the
        // patient's unions, and guests use the /guest paths. For example, a guest with a column id
        // gets GET /doctor-union/guest/getUnionByColumnId with columnId, pageIndex and pageSize.
        if(!TextUtils.isEmpty(columnId)) {
            if(LoginHelper.isGuest()){
                url = "/doctor-union/guest/getUnionByColumnId";
            } else {
                url = "/doctor-union/unions/getUnionByColumnId";
            }
            params.putParam("columnId", columnId);
            method = "GET";
        } else {
            if(LoginHelper.isGuest()){
                url = "/doctor-union/guest/patient/unions";
            } else {
                url = "/doctor-union/patient/unions";
            }
            method = "POST";
        }
        // Paging parameters are added on every path, with the page size taken from the recycler
        // view.
        params.putParam("pageIndex", String.valueOf(pageIndex));
        params.putParam("pageSize", String.valueOf(mRecyclerView.getPageSize()));
        requestDoctorUnionList(pageIndex, url, params, method);
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapterClass() {
        // The adapter is built on the shared mAdapterList and also stored in mRecyclerAdapter, so
        // the base class and the returned value refer to the same adapter.
        mRecyclerAdapter = new DoctorUnionListAdapter(getContext(), mAdapterList);
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View v, int position) {
                // Items that are not UnionListItem are ignored.
                if (item instanceof UnionListItem) {
                    UnionListItem unionListItem = (UnionListItem) item;
                    UnionPaths.ActivityUnionPatientHome.create()
                            .setUnionId(unionListItem.id)
                            .setUnionName(unionListItem.name)
                            .start(getActivity());
                }
            }
        });
        return mRecyclerAdapter;
    }

    /**
     * With no arguments, columnId stays null, so the non-column endpoints are used, and isShowTab
     * stays false.
     */
    private void initData(){
        if(getArguments() != null){
            columnId = getArguments().getString("extra_string");
            isShowTab = getArguments().getBoolean("extra_boolean", false);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This must run before the visibility setup below, because that setup reads isShowTab.
        initData();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        headSearchLayout = (RelativeLayout) view.findViewById(R.id.head_search_layout);
        headSearchLayout.setVisibility(View.VISIBLE);
        searchPlaceView = view.findViewById(R.id.search_place_view);
        // Inside a tab, the placeholder and the back button are hidden; on its own screen, both
        // are shown.
        searchPlaceView.setVisibility(isShowTab ? View.GONE : View.VISIBLE);
        backBtn.setVisibility(isShowTab ? View.GONE : View.VISIBLE);
        // The status layout is sized to the status bar height, so the content below starts under
        // the bar in full-screen mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBar();
            View statusLayout = view.findViewById(R.id.statusLayout);
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height= StatusBarCompat.getStatusBarHeight(mActivity);
        }
    }

    private void setStatusBar() {
        setStatusBarModeLightFullScreen(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // headSearchLayout is assigned in initView, so this needs initView to have run first.
        headSearchLayout.setOnClickListener(this);
    }

    private void requestDoctorUnionList(final int pageIndex, String url, RequestParams.Builder params, String method) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(method)
                .setParams(params)
                .setUrl(url);
        DcNet.with(this)
                .doAsynRequest(builder, new NormalResponseCallback<List<UnionListItem>>() {
                    @Override
                    public void onSuccessful(String requestId, List<UnionListItem> parsedData) {
                        // The returned size decides in checkHasMoreData whether another page is
                        // requested.
                        int size = adapterMemberList(pageIndex, parsedData);
                        checkHasMoreData(size);
                    }

                    @Override
                    public void onFailure(int code, String message, String detail, ResponseBean<List<UnionListItem>> errBean) {
                        // On failure, only the server's message is shown and the list is left
                        // unchanged.
                        ToastUtil.showToast(getContext(), message);
                    }
                    @Override
                    public void onFinish() {
                        // Completion handling sits in onFinish rather than in either outcome
                        // callback.
                        super.onFinish();
                        requestFinish();
                    }
                });

    }

    @Override
    protected String getToolbarTitle() {
        // The title is empty because tv_title is hidden in initView.
        return "";
    }
}
