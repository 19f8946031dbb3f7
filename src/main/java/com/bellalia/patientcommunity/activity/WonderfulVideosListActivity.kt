/*
 * Shows a paged list of videos for one group, whose id arrives as an intent extra built by
 * createIntent. onCreate sets up the views, shows the progress dialog and loads the first page.
 * Pull-to-refresh reloads from page 0, and load-more advances pageIndex before it requests.
 * loadData fetches a page of PAGE_SIZE items from a guest or signed-in endpoint, and
 * setupAdapterData appends the page and updates the empty and more-data state. Tapping a video and
 * receiving a CommunityVideoChangeEvent both send a read record through readBuryingPoint.
 */
package com.bellalia.patientcommunity.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.alibaba.fastjson.JSON
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout
import com.bellalia.common.Cts
import com.bellalia.common.http.BaseResponse
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.media.utils.LogUtils
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.StatusBarUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.PageRecyclerView
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity
import com.bellalia.patientcommunity.adapter.CommunityWonderfulVideoAdapter
import com.bellalia.patientcommunity.event.CommunityVideoChangeEvent
import com.bellalia.patientcommunity.model.CommunityVideoModel
import com.bellalia.patientcommunity.model.ReadModel

import bellalia.aspectjx.track.trackInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WonderfulVideosListActivity : BellaLiaBaseActivity(), View.OnClickListener {

    private lateinit var mInflater: LayoutInflater
    private lateinit var mRecyclerAdapter: CommunityWonderfulVideoAdapter
    private lateinit var mContext: Context
    private lateinit var mRecyclerView: PageRecyclerView

    private  var listPadding: Int = 0

    /**
     * Zero-based page sent with every list request; set to 0 on refresh, incremented by load-more
     * before the request, and decremented when a load-more fails.
     */
    private var pageIndex = 0
    /**
     * Read from the intent in init and sent with list requests, click tracking and read records.
     */
    private lateinit var mGroupId: String
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarModeLight(this)
        setContentView(R.layout.community_activity_wonderful_videos_list)
        // init must run before setupView, because setupView uses the lateinit views and inflater
        // that init assigns.
        init()
        setupView()
        ProgressDialogUtil.show(mDialog)
        loadData(true)
    }

    private fun init() {
        mContext = this
        mInflater = LayoutInflater.from(mContext)
        listPadding = DisplayUtil.dip2px(mContext, 15f)
        // Paired with the unregister in onDestroy; without it, EventBus would keep delivering
        // events to, and holding, a destroyed activity.
        EventBus.getDefault().register(this)
        // The extra must be present; createIntent stores it under GROUP_ID.
        mGroupId = intent.getStringExtra(GROUP_ID)

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout)
        mRecyclerView = findViewById(R.id.swipe_target)
    }

    private fun setupView() {
        mRefreshLayout.setRefreshEnabled(true)
        mRefreshLayout.setLoadMoreEnabled(true)
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout)
        // The same PAGE_SIZE is sent as the request's pageSize.
        mRecyclerView.setPageSize(PAGE_SIZE)
        mRecyclerAdapter = CommunityWonderfulVideoAdapter(this)
        val footerView = mInflater.inflate(R.layout.common_item_bottom, null)
        // The footer is removed again in setupAdapterData whenever the list ends up empty.
        mRecyclerAdapter.setFooterView(footerView)
        mRecyclerView.setAdapter(mRecyclerAdapter)

        // 精彩视频点击
        mRecyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val model = mRecyclerAdapter.getItem(position)
            // If getItem returns null, null ids are sent and passed on.
            readBuryingPoint(model?.postId)
            val map = HashMap<String, String?>()
            map["postId"] = model?.postId
            map["groupId"] = mGroupId
            trackInfo("群聊视频列表页", "精彩视频item", javaClass.name, JSON.toJSONString(map))
            // Opens the video screen with the tapped post, the group and the tapped position.
            mContext.startActivity(TikTopVideoActivity.createIntent(mContext, model?.postId, mGroupId, position, 4, true))
        }

        mRefreshLayout.setOnRefreshListener { loadData(true) }
        mRefreshLayout.setOnLoadMoreListener {
            // The page index is advanced before the request and is rolled back if the request
            // fails, so the next load-more asks for the same page again.
            ++pageIndex
            loadData(false)

        }
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
    }

    @Subscribe
    fun onEventMainThread(event: CommunityVideoChangeEvent) {
        LogUtils.d("event:read--" + event.id)
        readBuryingPoint(event.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEvent()
    }
    override fun onBackPressed() {
        trackInfo("群聊视频列表页", "返回", javaClass.name, "")
        super.onBackPressed()
    }
    private fun unregisterEvent() {
        EventBus.getDefault().unregister(this)
    }

     fun loadData(isRefresh: Boolean) {
        // A refresh restarts at page 0; a load-more keeps the index already advanced by its
        // listener.
        if (isRefresh) pageIndex = 0

        val url = if (LoginHelper.isGuest()) "dap-community/guest/postSearch/listByGroupId" else "dap-community/postSearch/listByGroupId"
        val requestBean = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", PAGE_SIZE)
                .putParam("groupId", mGroupId)
                .setUrl(url)
        DcNet.with(mContext).doAsynRequest(requestBean, object : SimpleResponseCallback<List<CommunityVideoModel>>() {
            override fun onFinish() {
                super.onFinish()
                // Closes the progress dialog opened in onCreate.
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(jsonBody: String?, responseBean: ResponseBean<List<CommunityVideoModel>>?) {
                var currentItemSize = 0
                var mAdapterList = ArrayList<CommunityVideoModel>()
                // Only resultCode 1 counts as success; otherwise the list stays empty and
                // currentItemSize stays 0, yet setupAdapterData still runs and stops the refresh
                // indicators.
                if (responseBean != null && responseBean.resultCode == 1) {
                    if (responseBean.data != null) {
                        // This cast assumes the parsed data is an ArrayList; another List type
                        // would throw ClassCastException.
                        mAdapterList = responseBean.data as ArrayList<CommunityVideoModel>
                        currentItemSize = mAdapterList.size
                    }

                    // Clearing only on the first page makes a refresh replace the list instead of
                    // appending. For example, 60 loaded items plus a refresh leave only the new
                    // page 0 items.
                    if (pageIndex == 0) {
                        mRecyclerAdapter.clear()
                        mRecyclerView.scrollToPosition(0)
                    }
                }
                setupAdapterData(mAdapterList, currentItemSize)
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<List<CommunityVideoModel>>?) {
                // Worked case: a load-more for page 2 fails, pageIndex drops back to 1, and the
                // next load-more asks for page 2 again. A failed refresh leaves it at 0.
                if (!isRefresh && pageIndex > 0) {
                    pageIndex--
                }
                mRefreshLayout.setRefreshing(false)
                mRefreshLayout.setLoadingMore(false)
                ToastUtil.showToast(mContext, error)
            }
        })
    }

    fun setupAdapterData(mAdapterList: ArrayList<CommunityVideoModel>?, currentItemSize: Int) {
        // A null or empty page adds nothing, but the state checks below still run.
        if (mAdapterList != null && mAdapterList.isNotEmpty()) {
            mRecyclerAdapter.addData(mAdapterList)
            mRecyclerAdapter.notifyDataSetChanged()
        }
        // With no items at all, the footer is dropped so only the empty-content view from
        // checkEmptyData shows.
        if (mRecyclerAdapter.data.size == 0) {
            mRecyclerAdapter.removeAllFooterView()
        }
        mRecyclerView.checkEmptyData(mRecyclerAdapter.data, mContext.getString(R.string.common_no_content_1), R.drawable.community_default_images_file)
        // Gets the size of the page just received, not the total, so a full page of 20 and a
        // shorter last page can be told apart.
        mRecyclerView.checkHasMoreData(currentItemSize)
        mRefreshLayout.setRefreshing(false)
        mRefreshLayout.setLoadingMore(false)
        dismissDialog()
    }

    companion object {
        const val GROUP_ID = "group_id"
        const val PAGE_SIZE = 20

        /**
         * Packs the group id under GROUP_ID, which init reads back.
         */
        fun createIntent(context: Context, id: String): Intent {
            val bundle = Bundle()
            bundle.putString(GROUP_ID, id)
            val intent = Intent(context, WonderfulVideosListActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> onBackPressed()
        }
    }
    /**
     * Builds a read record of type 1 for the given target id and the current group, then posts it
     * as JSON to the guest or signed-in read endpoint. No callback is passed, so the reply is not
     * handled here.
     */
    private fun readBuryingPoint(id: String?) {
        val model = ReadModel()
        model.setRoutingKey("community")
        model.setTargetId(id)
        model.setType(1)
        model.setGroupId(mGroupId)
        val url = if (LoginHelper.isGuest()) "dap-basepost/guest/action/read" else "dap-basepost/action/read"
        QuiclyHttpUtils.createMap()
                .setRequestJson(model)
                .request(Cts.API_COMMON_BASE_URL + url, BaseResponse::class.java, null)

    }

}
