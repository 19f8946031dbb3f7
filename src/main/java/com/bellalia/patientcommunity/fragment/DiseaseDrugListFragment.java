/*
 * Lists the drugs linked to one disease, page by page, inside the shared search-list fragment.
 * newInstance stores the disease id and two point names as arguments. initData reads them back and
 * passes the names to the adapter. requestSearchList sends a GET for the current mPageIndex and,
 * on success, wraps each returned goods item in a SearchDrugBean. It then hands the batch to
 * adapterMemberList. On failure it stops the refresh indicators and shows a toast.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patientcommunity.model.SearchDrugBean;

import java.util.ArrayList;
import java.util.List;

public class DiseaseDrugListFragment extends SearchBaseFragment {

    private String diseaseId;
    private String pageName;
    private String eventName;

    /**
     * Factory that puts the three values into an arguments bundle, so initData can read them back.
     */
    public static DiseaseDrugListFragment newInstance(String diseaseId, String pageName, String eventName) {
        Bundle args = new Bundle();
        args.putString("diseaseId", diseaseId);
        args.putString("pageName", pageName);
        args.putString("eventName", eventName);
        DiseaseDrugListFragment fragment = new DiseaseDrugListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads back the three values written by newInstance; if there are no arguments, the
        // fields keep their current values.
        if (getArguments() != null) {
            diseaseId = getArguments().getString("diseaseId");
            pageName = getArguments().getString("pageName");
            eventName = getArguments().getString("eventName");
        }
        // The point page and event names reach the adapter before any list request is made.
        mRecyclerAdapter.setPointParam(pageName,eventName);
    }

    /**
     * 有些页面是不需要自动刷新的
     * @param isRefresh
     */
    @Override
    protected void requestSearchList(boolean isRefresh) {
        // A call without refresh returns early once isFirstRequestSuccess is set, so automatic
        // calls load the list only once. Explicit refreshes always go through.
        if(!isRefresh){
            if(isFirstRequestSuccess){
                //首次请求已成功
                return;
            }
        }
        // The disease id and the current mPageIndex are path segments, not query parameters; the
        // page size is fixed at 20 below.
        String api = "/drug/nologin/goods2/disease/" + diseaseId + "/" + mPageIndex;
        RequestBean.Builder builder = new RequestBean.Builder();

        //添加Api
        builder.setMethod("GET").setUrl(api)
                .putParam("pageSize","20")
                .putParam("hasConThirdSupplierAvailable", "yes")
        ;
        DcNet.with(this)
                .doAsynRequest(builder, new SimpleResponseCallback<List<SearchDrugBean.GoodsBean>>() {

                    /**
                     * 无论是onSuccess/onFailured都会调用到该方法
                     */
                    @Override
                    public void onFinish() {
                        // The callback runs onFinish after both success and failure, so the
                        // loading dialog is closed in either case.
                        super.onFinish();
                        //关闭加载框
                        ProgressDialogUtil.dismiss(mDialog);
                    }

                    /**
                     * 失败了,打印错误信息
                     * @param errCode
                     * @param errString
                     * @param debugString
                     */
                    @Override
                    public void onFailure(int errCode, String errString,  String debugString, ResponseBean<List<SearchDrugBean.GoodsBean>> respBean) {
                        // Both indicators stop so the list can be pulled or scrolled again, and
                        // the server's error text is shown.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        //提示用户
                        ToastUtil.showToast(BellaLiaApplication.getUniqueInstance(), errString);
                    }

                    @Override
                    public void onSuccessful(String message, ResponseBean<List<SearchDrugBean.GoodsBean>> responseBean) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);

                        // Each goods item is wrapped in its own SearchDrugBean, because the
                        // adapter takes that type. A null or empty result yields an empty list.
                        List<SearchDrugBean.GoodsBean> goods = responseBean.data;
                        List<SearchDrugBean> sendList = new ArrayList<>();
                        if (!MiscUitl.isEmpty(goods)) {

                            //每个商品包装成SearchDrugBean交给adapter
                            for (int i = 0; i < goods.size(); i++) {
                                SearchDrugBean drugBean = new SearchDrugBean();
                                drugBean.goods = (goods.get(i));
                                sendList.add(drugBean);
                            }
                        }
                        // The batch is passed even when it is empty, so the base class gets every
                        // successful response.
                        adapterMemberList(sendList);

                    }


                });
    }

}
