/*
 * Runs one search category as its own tab, set up by a search type string and the model class that
 * its results are parsed into. initData reads both from the arguments. requestSearchList then
 * sends a GET with the type, keyword, current page index and a page size of 20 through DcNet. The
 * JSON array in the response is parsed into that class and handed to adapterMemberList, while a
 * failure shows a toast and stops the refresh and load-more indicators.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.http.BaseModel;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;

import java.util.List;

public class HomeSearchTabFragment<G extends BaseModel> extends SearchBaseFragment {
    /**
     * The model class is stored in the bundle as a Serializable, which Class is, so initData can
     * read it back as the element type for JSON parsing.
     */
    public static <G extends BaseModel> HomeSearchTabFragment<G> newInstance(String searchType, Class<G> clz){
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putSerializable("clazz", clz);
        HomeSearchTabFragment<G> fragment = new HomeSearchTabFragment<>();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays empty when the fragment has no arguments; otherwise it holds the "searchType" value
     * sent as the type parameter.
     */
    private String mType = "";
    private Class<G> clazz;

    @Override
    protected void initData(){
        super.initData();
        if(getArguments() != null){
            mType = getArguments().getString("searchType");
            clazz = (Class<G>) getArguments().getSerializable("clazz");
        }
    }

    @Override
    protected void requestSearchList(boolean isShowDialog){
        // Once a request has succeeded, calls with isShowDialog false return early, and only a
        // call with true searches again.
        if(isFirstRequestSuccess && !isShowDialog){
            return;
        }
        searchArticle();
    }

    private void searchArticle(){
        String url = LoginHelper.isGuest() ? "/homepage/guest/search/type" : "/homepage/search/type";
        RequestBean.Builder builder = new RequestBean.Builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("type", mType)
                .putParam("keyword", mSearchKey)
                .putParam("pageIndex", String.valueOf(mPageIndex))
                .putParam("pageSize", String.valueOf(20));
        // DcNet.with(this) binds the request to this fragment. The progress dialog is dismissed in
        // onFinish instead of in each result branch.
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<String>(){
            @Override
            public void onFinish(){
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int code, String message, String errorDetail, ResponseBean<String> resp){
                ToastUtil.showToast(BellaLiaApplication.getUniqueInstance(), message);
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccessful(String data, ResponseBean<String> resp){
                // The array is parsed from resp.data with clazz as the element type, so each
                // search type yields its own model objects.
                List<G> list = JSON.parseArray(resp.data, clazz);
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                adapterMemberList(list);
            }
        });
    }

}
