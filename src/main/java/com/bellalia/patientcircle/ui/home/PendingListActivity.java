/*
 * Shows the user's to-do items under the title 健康小管家 as a single unpaged list on top of
 * BaseSwipeRefreshActivity. Pull-to-refresh and load-more are both turned off, so apart from the
 * base class's own calls, data is reloaded only when the activity restarts. Each GET result is
 * passed whole to the refresh layout, which fills the shared mAdapterList.
 */
package com.bellalia.patientcircle.ui.home;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.adapter.PendingListAdapter;
import com.bellalia.patientcircle.http.bean.PendingItem;

import java.util.List;

public class PendingListActivity extends BaseSwipeRefreshActivity<PendingItem> {
    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart reloads from the first page, which is the only page this screen ever asks for.
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    @Override
    protected void initView() {
        super.initView();
        // Both gestures are disabled after super.initView() has set up mRefreshLayout, so the user
        // cannot start a request while the list is shown.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setRefreshEnabled(false);
    }

    @Override
    protected String getToolbarTitle() {
        return "健康小管家";
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapterClass() {
        return new PendingListAdapter(this, mAdapterList);
    }

    @Override
    public void requestNet(int pageIndex) {
        // No paging parameters are sent, so the server returns the whole list in one response
        // whatever pageIndex is.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("careplan/todo/getAllUserTodoList");
        DcNet.with(this).
                doAsynRequest(builder, new NormalResponseCallback<List<PendingItem>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        requestFinish();
                    }

                    @Override
                    public void onSuccessful(String resultMsg, List<PendingItem> data) {
                        // pageIndex is the value the caller passed in, and with load-more disabled
                        // that is the first-page index, so each response replaces the list.
                        mRefreshLayout.requestSuccess(pageIndex, mAdapterList, data);
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMsg, final String errorMsg, ResponseBean<List<PendingItem>> data) {
                    }
                });
    }
}
