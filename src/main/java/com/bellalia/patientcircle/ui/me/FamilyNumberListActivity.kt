/*
 * Lists family-account applications for the telephone stored in UserSp and opens each one in
 * FamilyNumberActivity. BaseSwipeRefreshActivity drives loading through requestNet and hands
 * results to mRefreshLayout. The whole list comes back from one GET, so load-more is turned off.
 */
package com.bellalia.patientcircle.ui.me

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patient.login.db.UserSp
import com.bellalia.patientcircle.adapter.FamilyNumberListAdapter
import com.bellalia.patientcircle.http.bean.FamilyNumber
import com.bellalia.patientcircle.ui.home.BaseSwipeRefreshActivity

/**
 *@desc 亲情账号列表
 */
class FamilyNumberListActivity : BaseSwipeRefreshActivity<FamilyNumber>() {
    private val REQUEST_CODE_FAMILY_NUMBER = 98

    override fun getToolbarTitle(): String {
        return "亲情账号"
    }

    override fun initData() {
        super.initData()
        // One request returns every application, so there is never a next page to load.
        mRefreshLayout.setLoadMoreEnabled(false)
    }

    override fun onRestart() {
        super.onRestart()
        // Sets the layout to refreshing each time the activity comes back from the stopped state,
        // for example after handling an application.
        mRefreshLayout.setRefreshing(true)
    }

    override fun requestNet(pageIndex: Int) {
        val requestParams = RequestParams.builder()
        // pageIndex is not sent; it is only passed back to requestSuccess.
        requestParams.putParam("telephone", UserSp.getTelephone(""))
        val requestBean = RequestBean.builder().setMethod("GET").setParams(requestParams)
                .setUrl("/health/user/getFamAccApply")
        DcNet.with(this).doAsynRequest(requestBean, object : NormalResponseCallback<List<FamilyNumber>>() {
            override fun onFinish() {
                super.onFinish()
                // requestFinish runs on both outcomes, because onFinish is called after success
                // and after failure.
                requestFinish()
            }

            // A failed request shows no message; only requestFinish runs.
            override fun onFailure(statusCode: Int, message: String, failedJson: String, responseBean: ResponseBean<List<FamilyNumber>>) {
            }

            override fun onSuccessful(successMessage: String, responseBean: List<FamilyNumber>?) {
                mRefreshLayout.requestSuccess(pageIndex, mAdapterList, responseBean)
            }
        })
    }


    override fun getRecyclerAdapterClass(): BaseRecyclerAdapter {
        val adapter = FamilyNumberListAdapter(this, mAdapterList)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(data: Any?, view: View?, position: Int) {
                val intent = Intent(this@FamilyNumberListActivity, FamilyNumberActivity::class.java)
                intent.putExtra("applyId", mAdapterList[position].applyId)
                // With one application or none, the list is closed after opening the detail. With
                // more, the detail is started for a result so the list stays open.
                if (mAdapterList.size <= 1) {
                    startActivity(intent)
                    finish()
                } else {
                    startActivityForResult(intent, REQUEST_CODE_FAMILY_NUMBER)
                }
            }
        })
        return adapter
    }


    /**
     * Back always reports RESULT_OK to the caller.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
