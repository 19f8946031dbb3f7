/*
 * Shows a patient's blood pressure readings as a paged list with date section headers. initData
 * reads the patient id from the launching intent's "patientId" extra, and requestNet puts it into
 * the request path, so that step must run before any request. initView sets the page size to 50,
 * which is used both as a query parameter and in the more-data check after each page. It also
 * attaches a section decoration that groups rows by each item's display date. Results are merged
 * into the shared mAdapterList, which both the adapter and the decoration read.
 */
package com.bellalia.doctorunion.activity

import android.graphics.Color

import com.bellalia.common.adapter.utils.SectionDecoration
import com.bellalia.common.media.utils.DisplayUtil
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.model.bean.BloodPressureItem
import com.bellalia.doctorunion.views.adapters.BloodPressureDetailAdapter
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

class BloodPressureDetailActivity : BaseSwipeRefreshActivity<BloodPressureItem>() {

    private var patientId: String? = null

    override fun getContentViewRes(): Int {
        return R.layout.activity_blood_pressure_detail
    }

    override fun initView() {
        super.initView()
        // Sent as pageSize in requestNet and also behind the more-data check in onSuccessful, so
        // changing it changes both.
        mRefreshLayout.pageSize = 50
        setRecyclerSection()
    }

    override fun initData() {
        super.initData()
        patientId = intent.getStringExtra("patientId")
    }

    override fun getToolbarTitle(): String {
        return "血压详情"
    }

    private fun setRecyclerSection() {
        val ctx = this
        val itemDecoration = SectionDecoration(ctx,
                object : SectionDecoration.DecorationCallback {

                    // Adapter position 0 has no list item, so position n reads mAdapterList[n -
                    // 1]. Position 0 and a null item both give the key "-1", and rows whose
                    // display date strings are equal get equal keys.
                    override fun getGroupId(position: Int): String {
                        if (position == 0) {
                            return "-1"
                        } else {
                            val item = mAdapterList[position - 1] ?: return "-1"
                            return item.measureTimeDateShow
                        }
                    }

                    // Uses the same one-position offset as getGroupId, but a null item yields an
                    // empty string here instead of "-1".
                    override fun getGroupFirstLine(position: Int): String {
                        if (position == 0) {
                            return "-1"
                        } else {
                            val item = mAdapterList[position - 1] ?: return ""
                            return item.measureTimeDateShow
                        }
                    }
                })

        itemDecoration.setDecorationBackgroundColor(Color.parseColor("#FFF5F5F5"))
        itemDecoration.setDecorationStyle(
                DisplayUtil.dip2px(ctx, 40f),
                DisplayUtil.sp2px(ctx, 14f),
                Color.parseColor("#FF666666"))

        mRefreshLayout.recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * pageIndex goes out as a query parameter and is captured by the callback, so requestSuccess
     * receives the same page number the request used.
     */
    override fun requestNet(pageIndex:Int) {
        val requestBean = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", pageIndex.toString())
                .putParam("pageSize", mRefreshLayout.pageSize.toString())
                .setUrl("medicalrecord/patient-inspection-items/bps/$patientId")

        DcNet.with(this).doAsynRequest(requestBean,
                object : NormalResponseCallback<List<BloodPressureItem>>() {
                    override fun onFinish() {
                        super.onFinish()
                        requestFinish()
                    }

                    override fun onFailure(i: Int, s: String, s1: String,
                                           responseBean: ResponseBean<List<BloodPressureItem>>) {
                        // On failure only the message s is shown as a toast; mAdapterList is not
                        // touched.
                        ToastUtil.showToast(application, s)
                    }

                    override fun onSuccessful(s: String, data: List<BloodPressureItem>?) {
                        // The page is merged into mAdapterList first, and then the more-data check
                        // runs on that same page.
                        mRefreshLayout.requestSuccess(pageIndex, mAdapterList, data)
                        mRefreshLayout.checkHasMoreDataByPageSize(data)
                    }

                })
    }

    /**
     * Loads the next page when called from outside the list's own scrolling. If load more isn't
     * allowed it returns before showing any dialog. Otherwise it advances the page, shows mDialog
     * and then starts the load.
     */
    fun translateChartRequest() {
        if (!mRefreshLayout.isAllowLoadMore()) return
        mRefreshLayout.loadNext()
        ProgressDialogUtil.show(mDialog)
        mRefreshLayout.loadMoreImpl()
    }

    override fun getRecyclerAdapterClass(): BloodPressureDetailAdapter {
        return BloodPressureDetailAdapter(this, mAdapterList)
    }
}
