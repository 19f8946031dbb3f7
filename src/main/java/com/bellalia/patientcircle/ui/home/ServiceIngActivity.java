/*
 * Shows the user's in-progress service orders in a pull-to-refresh list. requestNet fetches the
 * order list from the server and hands the result, tagged with the requested page index, to the
 * refresh layout. That layout fills mAdapterList, which the ServiceIngAdapter built in
 * getRecyclerAdapterClass displays.
 */
package com.bellalia.patientcircle.ui.home;

import android.content.Intent;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcircle.adapter.ServiceIngAdapter;
import com.bellalia.patientcircle.http.bean.ServiceIngListItem;
import com.bellalia.patientcircle.http.bean.ServiceIngResponse;

@Deprecated
public class ServiceIngActivity extends BaseSwipeRefreshActivity<ServiceIngListItem> {
    /**
     * Request code for screens started from this list; when a result returns with it, the list is
     * put back into the refreshing state.
     */
    public static final int REQUEST_CODE_REFRESH = 9;
    @Override
    protected void initView() {
        super.initView();
        // Load-more is off, so the list only ever shows what a refresh returns.
        mRefreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected String getToolbarTitle() {
        return "进行中的服务";
    }

    @Override
    public void requestNet( final int pageIndex) {
        QuiclyHttpUtils.createMap().get().put("limit", "")
                .request("/order/session/myProgressOrderList", ServiceIngResponse.class, new QuiclyHttpUtils.Callback<ServiceIngResponse>() {
                    @Override
                    public void call(boolean success, ServiceIngResponse response, String msg) {
                        // Called before the response is checked, so the refresh indicator stops
                        // even when the request fails or returns no data.
                        requestFinish();
                        if (response != null && response.data != null) {
                            mRefreshLayout.requestSuccess(pageIndex,mAdapterList, response.data);
                        }
                    }
                });

    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapterClass() {
        return new ServiceIngAdapter(this,mAdapterList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REFRESH) {
            mRefreshLayout.setRefreshing(true);
        }
    }
}
