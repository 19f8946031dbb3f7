/*
 * Lists the groups the user follows within a column and returns the chosen one to the caller. The
 * column id and current group id are read from intent extras in initView, before the list request
 * is sent. The list is fetched once in onCreate behind a progress dialog, because pull-to-refresh
 * and load-more are both disabled. Tapping the right button puts the adapter's selected item in
 * the "SocialModel" extra, sets RESULT_OK and finishes.
 */
package com.bellalia.patientcommunity.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout
import com.bellalia.comments.activity.BaseActivity
import com.bellalia.common.Cts
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.widget.PageRecyclerView
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.adapter.ChooseGroupAdapter
import com.bellalia.patientcommunity.model.SocialResponse
import java.io.Serializable
import java.util.HashMap

/**
 * 选择小组
 */
class ChooseGroupActivity : BaseActivity() {
    /**
     * Set from EXTRA_COLUMN_ID in initView and sent as the columnId query parameter. It is null if
     * the extra is absent.
     */
    private var mColumnId: String? = null
    private lateinit var mRecyclerView: PageRecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var tipText: TextView
    private var recycleAdapter: ChooseGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_p_community_choose_group)
        initView()
        addListener()
        // The request callback dismisses this dialog whether or not the request succeeds.
        ProgressDialogUtil.show(mDialog)
        requestList()
    }

    private fun initView() {
        mColumnId = intent.getStringExtra("EXTRA_COLUMN_ID")
        val mGroupId = intent.getStringExtra("EXTRA_GROUP_ID")

        val mTitleTxt: TextView = getViewById(R.id.tv_title)
        mTitleTxt.text = "发到小组"
        tipText = getViewById(R.id.tipText)
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout)
        mRecyclerView = getViewById(R.id.swipe_target)
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout)
        // With refresh and load-more both off, the list can change only through requestList, which
        // runs once from onCreate.
        mRefreshLayout.setLoadMoreEnabled(false)
        mRefreshLayout.setRefreshEnabled(false)
        recycleAdapter = ChooseGroupAdapter(this)
        // The group id reaches the adapter before any list data arrives, since requestList runs
        // after initView.
        recycleAdapter?.groupId = mGroupId
        mRecyclerView.setAdapter(recycleAdapter)
    }

    private fun addListener() {
        getViewById<Button>(R.id.btn_left).setOnClickListener { onBackPressed() }
        val mRightBtn = getViewById<Button>(R.id.btn_right)
        mRightBtn.visibility = View.VISIBLE
        mRightBtn.text = "完成"
        mRightBtn.setOnClickListener {
            val intent = Intent()
            // If nothing is selected, the extra is null, yet the result is still RESULT_OK.
            intent.putExtra("SocialModel", recycleAdapter?.getSelectItem() as Serializable?)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun requestList() {
        val map = HashMap<String, String?>()
        map["columnId"] = mColumnId
        // Both branches build the same GET request from the columnId map. Only the URL depends on
        // guest status.
        val mGetRequest =
            if(LoginHelper.isGuest()) QuiclyHttpUtils.createMap(map).get() else QuiclyHttpUtils.createMap(map).get()
        // Guests use the path with the extra "guest/" segment. Logged-in users use the plain path.
        val url = if(LoginHelper.isGuest()) "dap-community/guest/diseaseCommunity/myFollowCommunityList"
        else "dap-community/diseaseCommunity/myFollowCommunityList"
        mGetRequest.request<SocialResponse>(
            Cts.API_COMMON_BASE_URL + url,
            SocialResponse::class.java,
            object : QuiclyHttpUtils.Callback<SocialResponse?> {
                override fun call(success: Boolean, response: SocialResponse?, msg: String?) {
                    // Dismissing comes before the success check, so a failed request does not
                    // leave the dialog showing.
                    ProgressDialogUtil.dismiss(mDialog)
                    if (success) {
                        // On failure, the adapter keeps its current list and msg is not shown.
                        recycleAdapter?.setList(response!!.data)
                    }
                }
            }
        )
    }

}
