/*
 * Shows the setting screen for one service package as a swipe-refresh list. initData wires the
 * adapter to the base class's shared mAdapterList and reads packageId from the intent, and
 * requestNet relies on both. Each refresh replaces the list with the response's unionList and
 * passes the header values (id, name, switch, two prices) to the adapter, falling back to defaults
 * when the response has no data.
 */
package com.bellalia.servicespack.doctor.activity;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.common.ServicePackConstants;
import com.bellalia.servicespack.common.activity.BaseSwipeRefreshActivity;
import com.bellalia.servicespack.doctor.adapter.ServicePackSettingAdapter;
import com.bellalia.servicespack.doctor.bean.PackSettingResponse;
import com.bellalia.servicespack.doctor.bean.PackSettingUnion;

/**
 * 服务包设置界面
 */
public class ServicePackSettingActivity extends BaseSwipeRefreshActivity<PackSettingUnion> {

    private ServicePackSettingAdapter mRecyclerAdapter;
    private String packageId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_service_packs_list;
    }

    @Override
    protected void initData() {
        // The adapter receives the base class's mAdapterList, the same list the response callback
        // clears and refills before calling notifyDataSetChanged.
        mRecyclerAdapter = new ServicePackSettingAdapter(this, mAdapterList);
        mRefreshLayout.getRecyclerView().setAdapter(mRecyclerAdapter);
        // A missing extra becomes "", so packageId is non-null for every request sent after
        // initData.
        packageId = getIntent().getStringExtra("extras_id");
        if (packageId == null) {
            packageId = "";
        }
    }

    @Override
    public void requestNet(int pageNum) {
        // pageNum is ignored because the whole setting is loaded in a single request on every
        // refresh.
        requestGetPackSetting();
    }

    /**
     * 服务包设置列表
     */
    private void requestGetPackSetting() {
        ProgressDialogUtil.show(mDialog );
        QuiclyHttpUtils.createMap().get()
                .put("packageId", packageId)
                .request(ServicePackConstants.GET_SERVICE_PACK_SETTING,
                        PackSettingResponse.class,
                        new QuiclyHttpUtils.Callback<PackSettingResponse>() {
                            @Override
                            public void call(boolean isSuccess, PackSettingResponse data, String errorMsg) {
                                ProgressDialogUtil.dismiss( mDialog);
                                // The list is cleared before any branch, so a failed or empty
                                // response leaves an empty list rather than the previous entries.
                                mAdapterList.clear();
                                String packId = "";
                                String packName = "";
                                boolean open = false;//开关
                                int sellingPrice = 0;
                                int originalPrice = 0;
                                // If data is null nothing is shown, and if only data.data is null
                                // the server's message is toasted. Either way the adapter gets
                                // empty ids, a closed switch and zero prices.
                                if (data == null || data.data == null) {
                                    if (data != null) {
                                        ToastUtil.showToast(getApplication(), data.getResultMsg());
                                    }
                                } else {
                                    open = data.data.open;
                                    packId = data.data.packId;
                                    packName = data.data.packName;
                                    // Integer division drops the remainder: "1999" parses to 1999
                                    // and becomes 19.
                                    sellingPrice = CommonUtils.parseInt(data.data.sellingPrice) / 100;
                                    originalPrice = CommonUtils.parseInt(data.data.originalPrice) / 100;
                                    if (data.data.unionList != null && data.data.unionList.size() > 0) {
                                        mAdapterList.addAll(data.data.unionList);
                                    }
                                }
                                // Header values are pushed on every response, including the
                                // defaults after a failure, so the adapter never keeps values from
                                // an earlier load.
                                mRecyclerAdapter.setPersonPackData(packId, packName, open, sellingPrice, originalPrice);
                                mRecyclerAdapter.notifyDataSetChanged();

                            }
                        });
    }

    @Override
    protected String getToolbarTitle() {
        return "服务设置";
    }
}
