/*
 * Loads a paged feed from the follows endpoint into a swipe-to-refresh list and opens a detail
 * screen when a card is tapped. onCreate finds the views, wires the listeners and adapter, shows a
 * progress dialog, then requests the first page. Each request runs asynchronously through DcNet,
 * and its callbacks hand the result to setupAdapterData, which appends rows and resets the refresh
 * and load-more indicators. The pageIndex field is shared between the listeners and the callbacks,
 * and it decides whether a response replaces the list or extends it.
 */
package com.bellalia.patientcircle.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.PageRecyclerView
import com.bellalia.imsdk.activities.ImBaseActivity
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.adapter.PatientAttentionAdapter
import com.bellalia.patientcircle.model.PatientAttentionModel
import com.bellalia.patientcommunity.activity.article.ArticleActivity
import com.bellalia.patientcommunity.utils.CommunityUtil
import com.bellalia.router.businessLive.proxy.BusinessLivePaths

import bellalia.aspectjx.track.trackInfo

import java.util.HashMap

class PatientAttentionNotificationActivity : ImBaseActivity() {

    private lateinit var mInflater: LayoutInflater
    private lateinit var mContext: Context

    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: PageRecyclerView
    private lateinit var mRecyclerAdapter: PatientAttentionAdapter

    /**
     * Zero-based page number sent with each request. A refresh resets it to 0, load-more raises it
     * before requesting, and a failed load-more lowers it again.
     */
    private var pageIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.patient_activity_attention_notificataion)
        // init must run before setupView, because setupView uses the views and the inflater that
        // init assigns.
        init()
        setupView()
        // Either onFinish or setupAdapterData dismisses this dialog, whichever runs.
        ProgressDialogUtil.show(mDialog)
        loadData(true)
    }

    private fun init() {
        mContext = this
        mInflater = LayoutInflater.from(mContext)
        mRefreshLayout = findViewById(R.id.swipe_fresh_layout)
        mRecyclerView = findViewById(R.id.swipe_target)
    }

    private fun setupView() {
        mRefreshLayout.setRefreshEnabled(true)
        mRefreshLayout.setLoadMoreEnabled(true)
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout)

        mRecyclerView.setPageSize(PAGE_SIZE)
        mRecyclerAdapter = PatientAttentionAdapter(this@PatientAttentionNotificationActivity)
        val footView = mInflater.inflate(R.layout.common_item_bottom, null)
        footView.setBackgroundColor(Color.parseColor("#fafafa"))
        mRecyclerAdapter.setFooterView(footView)
        mRecyclerView.adapter = mRecyclerAdapter
        // Every item gets a top offset of 10dp converted to pixels and no other offset, which
        // spaces the cards vertically.
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = CommonUtils.dip2px(mContext, 10F)
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
            }
        })
        mRefreshLayout.setOnRefreshListener {
            loadData(true)
        }
        mRefreshLayout.setOnLoadMoreListener {
            // The page number is raised before the request is sent. For example, with pageIndex at
            // 1, this asks for page 2, and if that request fails, onFailure puts the value back to
            // 1.
            pageIndex++
            loadData(false)
        }
        mRecyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mRecyclerAdapter.getItem(position)
            val params = HashMap<String, String?>()
            // opType 2 is checked before cardType, so such an item always opens the live detail
            // screen whatever its cardType is. Its refObjectId is used both as the tracked
            // meetingId and as the live id.
            if (data?.opType == 2) {
                params["meetingId"] = data.refObjectId
                val track = javaClass.name
                val param = JSON.toJSONString(params)
                trackInfo("\u52a8\u6001\u6d88\u606f\u9875", "\u5173\u6ce8\u52a8\u6001\u5361\u7247\u70b9\u51fb", track, param)
                BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(data.refObjectId).start(mContext)
            } else {
                // Cases 1 to 3 log the same tracking event, made from the class name and a JSON of
                // the postId, before navigating. Case 5 only shows a toast. Any other cardType, or
                // a null item, does nothing.
                when (data?.cardType) {
                    1, 2 -> {
                        params["postId"] = data?.refObjectId
                        val track = javaClass.name
                        val param = JSON.toJSONString(params)
                        trackInfo("\u52a8\u6001\u6d88\u606f\u9875", "\u5173\u6ce8\u52a8\u6001\u5361\u7247\u70b9\u51fb", track, param)
                        val intent = Intent(mContext, ArticleActivity::class.java)
                        intent.putExtra("id", data?.refObjectId)
                        startActivity(intent)
                    }
                    3 -> {
                        params["postId"] = data?.refObjectId
                        val track = javaClass.name
                        val param = JSON.toJSONString(params)
                        trackInfo("\u52a8\u6001\u6d88\u606f\u9875", "\u5173\u6ce8\u52a8\u6001\u5361\u7247\u70b9\u51fb", track, param)
                        // The -1 is passed to CommunityUtil.videoRedirectUI unchanged, together
                        // with the post id and the card's postType.
                        CommunityUtil.videoRedirectUI(mContext, data!!.refObjectId, data?.card?.postType, -1)
                    }
                    5 -> ToastUtil.showToast(this@PatientAttentionNotificationActivity, R.string.patient_tips_no_content)
                }
            }
        }
    }

    /**
     * Sends a GET request with pageIndex and PAGE_SIZE. A refresh first resets pageIndex to 0, so
     * it always asks for the first page.
     */
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 0
        }
        val builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", PAGE_SIZE)
                .setUrl("/dap-basepost/user-feeds/follows")

        DcNet.with(mContext).doAsynRequest(builder, object : SimpleResponseCallback<List<PatientAttentionModel>>() {

            override fun onFinish() {
                super.onFinish()
                // onFinish closes the dialog after a failure too, so the first load never leaves
                // it showing.
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(jsonBody: String?, responseBean: ResponseBean<List<PatientAttentionModel>>?) {
                var list = ArrayList<PatientAttentionModel>()
                var size = 0
                // Only a result code of 1 is accepted. Anything else sends an empty list with a
                // size of 0 to setupAdapterData, which still stops the indicators.
                if (responseBean != null && responseBean.resultCode == 1) {
                    if (responseBean.data != null) {
                        list = responseBean.data as ArrayList<PatientAttentionModel>
                        size = list.size
                    }
                    // The list is cleared only for page 0, so a refresh replaces the rows while a
                    // load-more appends to them.
                    if (pageIndex == 0) {
                        mRecyclerAdapter.clear()
                        mRecyclerView.scrollToPosition(0)
                    }
                }
                setupAdapterData(list, size)
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<List<PatientAttentionModel>>?) {
                // Only a failed load-more is rolled back, so the next load-more retries the same
                // page. A failed refresh leaves pageIndex at 0.
                if (!isRefresh && pageIndex > 0) {
                    pageIndex--
                }
                mRefreshLayout.setRefreshing(false)
                mRefreshLayout.setLoadingMore(false)
            }
        })
    }


    /**
     * Appends the page to the adapter's existing rows, because clearing for a refresh is done
     * earlier in onSuccessful. It then updates the empty and has-more states of the list and stops
     * both indicators.
     */
    fun setupAdapterData(mAdapterList: ArrayList<PatientAttentionModel>?, currentItemSize: Int) {
        if (mAdapterList != null && mAdapterList.size > 0) {
            mRecyclerAdapter.addData(mAdapterList)
            mRecyclerAdapter.notifyDataSetChanged()
        }
        // When no rows remain, the footer is removed before the empty-state check below runs.
        if (mRecyclerAdapter.data.size == 0) {
            mRecyclerAdapter.removeAllFooterView()
        }
        val data: MutableList<PatientAttentionModel> = mRecyclerAdapter.data
        mRecyclerView.checkEmptyData(data, mContext.getString(R.string.common_no_content_1), R.drawable.community_default_images_file)
        // Receives the number of items this page returned. This is 0 when data was null or the
        // result code was not 1.
        mRecyclerView.checkHasMoreData(currentItemSize)
        mRefreshLayout.setRefreshing(false)
        mRefreshLayout.setLoadingMore(false)
        ProgressDialogUtil.dismiss(mDialog)
    }

    companion object {
        /**
         * Sent as pageSize with each request and also given to PageRecyclerView through
         * setPageSize.
         */
        const val PAGE_SIZE = 20
    }
}
