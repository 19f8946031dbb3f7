/*
 * Lists the user's past drug prescriptions in a swipe-refresh screen built on
 * BaseSwipeRefreshActivity. The base class calls requestNet with a page index. Each result is
 * passed to the refresh layout together with the shared mAdapterList, and the layout updates the
 * list or shows the empty state. Loading more by scrolling is switched off in initData. The
 * adapter is created in getRecyclerAdapterClass. Tapping a row opens DrugRecommendConfirmActivity
 * with that row's id.
 */
package com.bellalia.doctorunion.activity.medicine

import android.view.View

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.activity.BaseSwipeRefreshActivity
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.doctorunion.model.DrugCaseManagerModel
import com.bellalia.doctorunion.views.adapters.medicine.DrugCaseManagerAdapter
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

class DrugCaseManagerActivity : BaseSwipeRefreshActivity<DrugCaseManagerModel>() {


    override fun getContentViewRes() = R.layout.activity_drug_case_manager

    override fun initData() {
        // Only pull-to-refresh requests pages here, because scroll-triggered loading is turned off
        // on the shared layout.
        mRefreshLayout.setLoadMoreEnabled(false)
    }

    override fun requestNet(pageIndex: Int) {
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                .setMethod("GET")
                .setParams(RequestParams.builder().apply {
                    // Both paging values are sent as strings; the page size comes from the refresh
                    // layout so that checkHasMoreDataByPageSize compares against the same number.
                    putParam("pageSize", mRefreshLayout.pageSize.toString())
                    putParam("pageIndex", pageIndex.toString())
                })
                .setUrl(UnionConstants.DRUG_PRESCRIPTION_LIST), object : NormalResponseCallback<List<DrugCaseManagerModel>>() {
            override fun onFinish() {
                super.onFinish()
                // requestFinish runs after the callback's own onFinish so the base class can end
                // its refresh state.
                requestFinish()
            }

            override fun onSuccessful(s: String, data: List<DrugCaseManagerModel>) {
                // The message and drawable are the empty-state content passed with the page index,
                // the shared list and the new rows.
                mRefreshLayout.requestSuccess(pageIndex, mAdapterList, data, "空空如也，您可以在此查看既往的用药建议", R.drawable.icon_nothing_image)
                mRefreshLayout.checkHasMoreDataByPageSize(data)
            }

            // The body is empty, so a failed request shows nothing to the user.
            override fun onFailure(i: Int, s: String, s1: String, responseBean: ResponseBean<List<DrugCaseManagerModel>>) {
            }
        })
    }

    override fun getRecyclerAdapterClass() = run {
        // The adapter is stored in mRecyclerAdapter and is also the value this run block returns.
        mRecyclerAdapter = DrugCaseManagerAdapter(this, mAdapterList)
        mRecyclerAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(o: Any?, view: View?, i: Int) {
                // A cast is needed because mRecyclerAdapter is typed as the base adapter; the row
                // at position i supplies the id passed on.
                val item = (mRecyclerAdapter!! as DrugCaseManagerAdapter).getItemPosition(i)
                DrugRecommendConfirmActivity.jump(this@DrugCaseManagerActivity, 1, item.id)
            }
        })
        mRecyclerAdapter
    }

    override fun getToolbarTitle() ="药方管理"
}
