/*
 * Shows the doctors for a meeting in a single list. onCreate reads the meetId extra and sets up
 * the list with pull-to-refresh and load-more turned off. It then calls requestNet once.
 * requestNet joins the doctors id extra into one comma-separated parameter, shows the progress
 * dialog and sends a GET to pack/getDoctorList. On success it installs a MeetDoctorsAdapter that
 * also receives meetId. onFinish dismisses the dialog and stops the refresh animation.
 */
package com.bellalia.live.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.widget.RefreshRecyclerView
import com.bellalia.live.R
import com.bellalia.live.adapter.MeetDoctorsAdapter
import com.bellalia.live.model.MeetDoctorService
import com.bellalia.common.utils.RecycleViewDivider as RecycleViewItemDivider
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

import java.util.ArrayList

class MeetDoctorsActivity : BellaLiaBaseActivity(), RefreshRecyclerView.RefreshRequestInter {
    private lateinit var mRefreshLayout: RefreshRecyclerView
    private var meetId: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bl_activity_comm_list)
        findViewById<TextView>(R.id.titleText).text = "医生列表"
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        mRefreshLayout = findViewById<RefreshRecyclerView>(R.id.refresh)
        mRefreshLayout.refreshRequestImpl = this
        // With both gestures turned off, the call at the end of onCreate is the only request.
        mRefreshLayout.setRefreshEnabled(false)
        mRefreshLayout.setLoadMoreEnabled(false)
        // dip2px turns 10dp into a pixel height for the divider, so its size matches across screen
        // densities.
        val decoration = RecycleViewItemDivider(this, 1, dip2px(this, 10f), resources.getColor(R.color.bg_color))
        mRefreshLayout.recyclerView.addItemDecoration(decoration)
        meetId = intent.getStringExtra("meetId")
        requestNet(mRefreshLayout.pageFirstIndex)
    }

    private fun requestFinish() {
        ProgressDialogUtil.dismiss(mDialog)
        mRefreshLayout.requestFinishAnim()
    }

    /**
     * pageIndex is ignored because the whole list comes back from one request.
     */
    override fun requestNet(pageIndex: Int) {
        val doctors = intent.getStringArrayListExtra("doctors")
        // If there are no ids, the method returns before the dialog is shown, so nothing needs to
        // be dismissed and the list stays without an adapter.
        if (doctors == null || doctors.isEmpty()) return
        // Comma-separated list of the doctor ids passed in
        val tmp = StringBuilder()
        // For example, ids ["12","34","56"] become "12,34,56", because a comma goes only before
        // each item after the first.
        var index = 0
        for (item in doctors) {
            if (index > 0) {
                tmp.append(",")
            }
            tmp.append(item)
            index++
        }
        ProgressDialogUtil.show(mDialog)
        val requestBean = RequestBean.builder().setUrl("pack/getDoctorList").setMethod("GET")
                .putParam("userIds", tmp.toString()).putParam("hasOpenService", "true")
        DcNet.with(this).doAsynRequest<ArrayList<MeetDoctorService>?>(requestBean, object : NormalResponseCallback<ArrayList<MeetDoctorService>?>() {
            override fun onSuccessful(msg: String, data: ArrayList<MeetDoctorService>?) {
                // meetId may be null if the starting intent did not carry that extra.
                val adapter = MeetDoctorsAdapter(this@MeetDoctorsActivity, data, meetId)
                mRefreshLayout.recyclerView.adapter = adapter
            }

            // A failed request leaves the list without an adapter. Only the cleanup in onFinish
            // runs.
            override fun onFailure(errCode: Int, msg: String, responseBodyStr: String, responseBean: ResponseBean<ArrayList<MeetDoctorService>?>) {}
            override fun onFinish() {
                super.onFinish()
                // This dismisses the dialog shown before the request and stops the refresh
                // animation.
                requestFinish()
            }
        })
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }
}
