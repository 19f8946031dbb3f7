/*
 * Lets the user pick one of the unions they manage and returns that choice to the caller as an
 * activity result. The list is loaded by a POST with no parameters. Pull-to-refresh and load-more
 * are both switched off in initData, so one response fills mAdapterList. Tapping a row puts its id
 * and name in the result intent and closes the screen.
 */
package com.bellalia.doctorunion.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo
import com.bellalia.doctorunion.views.adapters.MyUnionsAdapter
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

class MyUnionsActivity : BaseSwipeRefreshActivity<DoctorUnionInfo>() {

    override fun getToolbarTitle(): String {
        return "所属医患之家"
    }

    override fun getContentViewRes(): Int {
        return R.layout.union_activity_my_unions
    }

    override fun initData() {
        mRefreshLayout.setRefreshEnabled(false)
        mRefreshLayout.setLoadMoreEnabled(false)
    }

    /**
     * pageIndex is not sent to the server; it is only handed to requestSuccess together with the
     * response.
     */
    override fun requestNet(pageIndex: Int) {
        val requestBean = RequestBean.builder().setMethod("POST")
                .setUrl("doctor-union/unions/manager")

        DcNet.with(this).doAsynRequest(requestBean,
                object : NormalResponseCallback<List<DoctorUnionInfo>>() {
                    override fun onFinish() {
                        super.onFinish()
                        requestFinish()
                    }
                    override fun onSuccessful(s: String, data: List<DoctorUnionInfo>) {
                        mRefreshLayout.requestSuccess(pageIndex, mAdapterList, data)
                    }

                    // Failures are ignored: no message is shown and the list stays as it was.
                    override fun onFailure(i: Int, s: String, s1: String,
                                           responseBean: ResponseBean<List<DoctorUnionInfo>>) {}
                })

    }

    override fun getRecyclerAdapterClass(): BaseRecyclerAdapter {
        // The adapter is kept in mRecyclerAdapter and then returned, so the click listener is on
        // the same instance the method hands back.
        mRecyclerAdapter = MyUnionsAdapter(this, mAdapterList)
        mRecyclerAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(data: Any?, itemView: View?, position: Int) {
                // The cast assumes every clicked item is a DoctorUnionInfo; any other type throws
                // ClassCastException.
                val doctorUnionInfo = data as DoctorUnionInfo
                goBack(doctorUnionInfo)
            }

        })

        return mRecyclerAdapter
    }

    /**
     * The result carries the extras "id" and "name" with RESULT_OK, and finish() then closes this
     * screen.
     */
    private fun goBack(data: DoctorUnionInfo) {
        val intent = Intent()
        intent.putExtra("id", data.id)
        intent.putExtra("name", data.name)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
