/*
 * Lists a patient's earlier medical records, lets the user pick one, and returns that record's
 * recordId to the caller with RESULT_OK. initData turns off refresh and load-more, builds the
 * adapter over the base class's mAdapterList, and gives it the patient name from the "patientName"
 * extra. requestNet fetches the records for the "patientId" extra. It hands the page index,
 * mAdapterList and the response to mRefreshLayout.requestSuccess, and calls requestFinish once the
 * call finishes.
 */
package com.bellalia.profile.patient.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.profile.R
import com.bellalia.profile.common.activity.BaseSwipeRefreshActivity
import com.bellalia.profile.model.HistoryProfile
import com.bellalia.profile.patient.adapter.ChooseHistoryProfileAdapter

class ChooseHistoryProfileActivity: BaseSwipeRefreshActivity<HistoryProfile>() {

    private var mAdapter: ChooseHistoryProfileAdapter? = null
    override fun getContentViewRes(): Int = R.layout.activity_choose_history

    override fun initData() {
        // Refresh and load-more are both switched off on the swipe layout, which leaves the list
        // with whatever a single request returns.
        mRefreshLayout.swipeRefreshLayout.setLoadMoreEnabled(false)
        mRefreshLayout.swipeRefreshLayout.setRefreshEnabled(false)

        mAdapter = ChooseHistoryProfileAdapter(this, mAdapterList)
        val name = intent?.getStringExtra("patientName")
        mAdapter?.setPatient(name)
        mRefreshLayout.recyclerView.adapter = mAdapter
    }

    override fun setListener() {
        super.setListener()
        (findViewById(R.id.new_create) as TextView).run {
            visibility = View.VISIBLE
            text = "提交"
            setOnClickListener {
                val intent = Intent()
                // If nothing is selected, the safe calls put a null recordId, and the result is
                // still RESULT_OK.
                intent.putExtra("recordId", mAdapter?.getSelectItem()?.recordId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun requestNet(pageIndex: Int) {
        ProgressDialogUtil.show(mDialog)
        val patientId = intent?.getStringExtra("patientId")
        val params = RequestParams.builder()
        // Only patientId is sent; pageIndex is not a request parameter and is used solely when
        // passing the result to requestSuccess.
        params.putParam("patientId", patientId)
        val request = RequestBean.builder().setMethod("GET").setParams(params).setUrl("/medicalrecord/patientRecord/getPatientRecordList")
        DcNet.with(this).doAsynRequest(request, object : NormalResponseCallback<List<HistoryProfile>>() {
            override fun onSuccessful(msg: String, data: List<HistoryProfile>) {
                mRefreshLayout.requestSuccess(pageIndex, mAdapterList, data)
            }

            override fun onFailure(code: Int, message: String, detail: String, responseBean: ResponseBean<List<HistoryProfile>>) {

            }

            override fun onFinish() {
                super.onFinish()
                requestFinish()
            }
        })
    }

    override fun getToolbarTitle(): String = "选择历史建档资料"
}
