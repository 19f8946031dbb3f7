/*
 * Shows a patient's past illness descriptions and returns the one the user picks to the calling
 * activity. The patient id comes from the launching intent's "patientId" extra and is sent in one
 * GET request. The returned list is handed, together with the shared mAdapterList, to the base
 * class's refresh layout. The adapter built in getRecyclerAdapterClass is kept so the confirm
 * click can read its selection.
 */
package com.bellalia.patientcircle.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.adapter.MyMedicalDescribeAdapter
import com.bellalia.patientcircle.http.bean.HistoryIllDesModel
import com.bellalia.patientcircle.ui.home.BaseSwipeRefreshActivity

class MyMedicalDescribeActivity : BaseSwipeRefreshActivity<HistoryIllDesModel>() {
    private var mAdapter: MyMedicalDescribeAdapter? = null
    private lateinit var confirmText: TextView
    override fun initView() {
        super.initView()
        confirmText = findViewById(R.id.confirmText)
        // With load-more and pull-to-refresh both off, the user cannot start further requests by
        // gesture.
        mRefreshLayout.setLoadMoreEnabled(false)
        mRefreshLayout.setRefreshEnabled(false)
    }

    override fun setListener() {
        super.setListener()
        // Hands the selected description back to the caller
        confirmText.setOnClickListener {
            // If there is no adapter or no selection, des stays null, so "des" is sent as null
            // while still returning RESULT_OK.
            var des: HistoryIllDesModel? = null
            if (mAdapter != null) {
                des = mAdapter!!.getSelectItem()
            }
            val intent = Intent()
            intent.putExtra("des", if (des != null) des.illDesc else null)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_my_medical_describle
    }

    override fun getToolbarTitle(): String {
        return "过往病情描述"
    }

    override fun requestNet(pageIndex: Int) {
        val patientId = intent.getStringExtra("patientId")
        val params = RequestParams.builder()
        params.putParam("patientId", patientId)
        // The whole history is requested at once; pageIndex is not sent and is used only by
        // requestSuccess.
        val requestBean = RequestBean.builder().setMethod("GET").setParams(params).setUrl("order/disease/getAllHistoryIllDesc")
        DcNet.with(this).doAsynRequest(requestBean, object : NormalResponseCallback<List<HistoryIllDesModel>>() {
            override fun onFinish() {
                super.onFinish()
                requestFinish()
            }

            override fun onSuccessful(s: String, data: List<HistoryIllDesModel>) {
                mRefreshLayout.requestSuccess(pageIndex, mAdapterList, data, "暂无过往病情描述", R.drawable.default_images_form)
                // Checked after requestSuccess has the data, so an empty list hides the confirm
                // button.
                confirmText.visibility = if (mAdapterList.size > 0) View.VISIBLE else View.GONE
            }

            override fun onFailure(i: Int, s: String, s1: String, responseBean: ResponseBean<List<HistoryIllDesModel>>) {
                // Failure only shows a toast and leaves the list and confirm button as they were.
                Toast.makeText(this@MyMedicalDescribeActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun getRecyclerAdapterClass(): BaseRecyclerAdapter {
        // Kept in mAdapter for the confirm click; it shares mAdapterList with the refresh layout.
        mAdapter = MyMedicalDescribeAdapter(this, mAdapterList)
        return mAdapter as MyMedicalDescribeAdapter
    }
}
