/*
 * A FrameLayout that wraps a swipe refresh container around a vertical RecyclerView and runs
 * page-based loading through RefreshRequestInter. Pulling to refresh requests pageFirstIndex, and
 * load-more requests the current pageIndex. When a scroll reaches the last item while hasMore is
 * set, loadNext moves pageIndex forward and clears hasMore. Each request needs an answer with
 * three calls. requestSuccess replaces or extends the caller's list and switches the empty view.
 * checkHasMoreData or checkHasMoreDataByPageSize sets hasMore again. requestFinishAnim stops the
 * indicators.
 */
package com.bellalia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnClickEmptyListener
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout
import com.bellalia.common.R

class RefreshRecyclerView : FrameLayout {
    /** 网络请求的回调实现 */
    var refreshRequestImpl: RefreshRequestInter? = null

    /** 刷新和下拉的父容器 */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /** 展示recyclerView */
    lateinit var recyclerView: RecyclerView
    /** 数据请求的分页大小 */
    var pageSize: Int = 10
    /** 设置默认的第一页的值 */
    var pageFirstIndex: Int = 0
        set(value) {
            // Setting the first page also resets pageIndex, so set it before the first request.
            // With pageFirstIndex = 1, a refresh requests page 1, and requestSuccess clears the
            // list when it gets index 1.
            field = value
            pageIndex = value
        }
    /** 刷新页码 */
    private var pageIndex = pageFirstIndex
    /** 是否有下页数据 */
    private var hasMore = false
    var swipeOnClickEmptyCallback: OnClickEmptyListener? = null
        set(value) {
            field = value
            swipeRefreshLayout.setOnClickEmptyListener(value)
        }
    /** 是否需要空布局 默认true */
    var needEmptyLayout = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // With this view as root, the layout is attached here and the root is returned, so the
        // lookups below search the inflated children.
        val itemView = View.inflate(context, R.layout.layout_refresh_recyclerview, this)
        swipeRefreshLayout = itemView.findViewById(R.id.swipe_fresh_layout)
        recyclerView = itemView.findViewById(R.id.swipe_target)
        // onScrolled casts the manager to LinearLayoutManager, so another manager type would throw
        // there.
        recyclerView.layoutManager = LinearLayoutManager(context)
        addScrollListener()
    }


    /**
     * 添加刷新和滑动上拉的监听
     */
    private fun addScrollListener() {
        swipeRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMoreImpl()
            }
        })
        swipeRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                refreshImpl()
            }
        })
        // This passes the value the callback has during construction, which is null. Assigning
        // swipeOnClickEmptyCallback later reaches the layout through its setter.
        swipeRefreshLayout.setOnClickEmptyListener(swipeOnClickEmptyCallback)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = recyclerView.layoutManager!!.itemCount
                // With 20 items and position 19 visible, 19 >= 19 counts as the bottom. An empty
                // list also counts, because the last visible position is -1 and itemCount - 1 is
                // -1.
                if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        >= totalItemCount - 1
                        && hasMore) {
                    //已经达到底部，正在加载更多.
                    loadNext()
                    swipeRefreshLayout.setLoadingMore(true)
                } else {
                    //没有达到底部.
                    swipeRefreshLayout.setLoadingMore(false)
                }

            }
        })
    }

    /** 执行 加载更多 */
    fun loadMoreImpl() {
        // pageIndex has already been moved forward by loadNext. After page 0 and a scroll to the
        // bottom, this requests page 1. It does nothing while refreshRequestImpl is null.
        refreshRequestImpl?.requestNet(pageIndex)
    }

    /** 执行 刷新 */
    fun refreshImpl() {
        // Refresh does not reset pageIndex itself. pageIndex returns to the first page when
        // requestSuccess is given that index.
        refreshRequestImpl?.requestNet(pageFirstIndex)
    }

    /** 加载更多的下一页 */
    fun loadNext() {
        hasMore = false
        pageIndex++
    }

    /** 是否允许加载更多数据 */
    fun isAllowLoadMore() = hasMore

    /** 是否禁用刷新 */
    fun setRefreshEnabled(enable: Boolean) {
        swipeRefreshLayout.setRefreshEnabled(enable)
    }

    /** 是否禁用加载更多 */
    fun setLoadMoreEnabled(enable: Boolean) {
        swipeRefreshLayout.setLoadMoreEnabled(enable)
    }

    /** 手动设置是否刷新状态 */
    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.setRefreshing(refreshing)
    }

    /** 请求结束后，结束动画 */
    fun requestFinishAnim() {
        swipeRefreshLayout.setRefreshing(false)
        swipeRefreshLayout.setLoadingMore(false)
    }

    /**
     * 请求成功后，刷新list数据  注意需要自己提前创建一个mutableListof
     * @param index 当前页码（第一页）
     * @param allList 当前的所有数据
     * @param pageList 请求得到的当前分页数据
     */
    fun <T> requestSuccess(index: Int, allList: MutableList<T>?, pageList: List<T>?) {
        requestSuccess(index, allList, pageList, "", -1)
    }

    /**
     * 请求成功后，刷新list数据  注意需要自己提前创建一个mutableListof
     * @param index 当前页码（第一页）
     * @param allList 当前的所有数据
     * @param pageList 请求得到的当前分页数据
     * @param emptyStr 空view显示str
     */
    fun <T> requestSuccess(index: Int, allList: MutableList<T>?, pageList: List<T>?, emptyStr: String) {
        requestSuccess(index, allList, pageList, emptyStr, -1)
    }

    /**
     *  请求成功后，不显示空布局
     */
    fun <T> requestSuccessNoneEmpty(index: Int, allList: MutableList<T>?, pageList: List<T>?, _needEmptyLayout: Boolean) {
        // The flag stays set for all later calls, not only this one.
        needEmptyLayout = _needEmptyLayout
        requestSuccess(index, allList, pageList, "", -1)
    }

    /**
     * 请求成功后，刷新list数据  注意需要自己提前创建一个mutableListof
     * @param index 当前页码（第一页）
     * @param allList 当前的所有数据
     * @param pageList 请求得到的当前分页数据
     * @param emptyStr 空view显示str
     * @param emptyRes 空view显示 res
     */
    fun <T> requestSuccess(index: Int, allList: MutableList<T>?, pageList: List<T>?, emptyStr: String, emptyRes: Int) {
        if (allList == null) {
            // A null list returns before pageIndex, the adapter or the empty view is touched.
            return
        }
        pageIndex = index
        // The first page clears what was gathered so far, so a refresh replaces the data. With
        // pageFirstIndex 0, index 0 clears and adds, while index 2 only appends.
        if (pageIndex == pageFirstIndex) {
            allList.clear()
        }
        //不为空时，添加到原数据中
        if (pageList != null && pageList.isNotEmpty())
            allList.addAll(pageList)
        // The notify runs even when pageList is null or empty, so a cleared list is still redrawn.
        recyclerView.adapter?.notifyDataSetChanged()
        //判断是否需要空view
        setEmptyView(allList.isEmpty(), emptyStr, emptyRes)
    }

    /**
     * 设置空View
     */
    private fun setEmptyView(show: Boolean) {
        setEmptyView(show, "")
    }

    /**
     * 设置空View
     */
    private fun setEmptyView(show: Boolean, emptyStr: String) {
        setEmptyView(show, emptyStr, -1)
    }

    /**
     * 设置空白页
     *
     * @param showEmpty 是否显示空白页
     */
    private fun setEmptyView(showEmpty: Boolean, emptyStr: String, emptyRes: Int) {
        // When this is off, nothing is shown or cancelled, so an empty view already on screen
        // stays. setCustomEmptyView does not check this flag.
        if (!needEmptyLayout)
            return
        if (showEmpty)
            swipeRefreshLayout.setEmptyView(emptyStr, emptyRes)
        else
            swipeRefreshLayout.cancelEmptyView()
    }

    /**
     * 设置空白页
     *
     * @param showEmpty 是否显示空白页
     */
    fun setCustomEmptyView(showEmpty: Boolean, emptyView: View) {
        if (showEmpty)
            swipeRefreshLayout.setCustomEmptyView(emptyView)
        else
            swipeRefreshLayout.cancelEmptyView()
    }

    /**
     * 设置是否有更多数据，用于页面继续的控制
     *
     * @param pageList 页面的数据，通过数据的大小控制分页数据的继续
     */
    fun <T> checkHasMoreDataByPageSize(pageList: List<T>?) {
        // More pages are assumed when the page is at least pageSize long. With pageSize 10, 10
        // items gives true, 7 gives false, and null counts as 0, which gives false.
        checkHasMoreData(!(pageSize > pageList?.size ?: 0))
    }

    /**
     * 设置是否有更多数据，控制分页数据的继续
     */
    fun checkHasMoreData(has: Boolean) {
        if (has) {
            // Only this branch sets hasMore. The false branch leaves it as it is, because loadNext
            // is what clears it.
            hasMore = true
            swipeRefreshLayout.setLoadMoreEnabled(true)
        } else {
            // Stopping the loading-more state before disabling it ends an indicator that the
            // scroll listener may have started.
            swipeRefreshLayout.setLoadingMore(false)
            swipeRefreshLayout.setLoadMoreEnabled(false)
        }
    }

    /**
     * 请求接口
     */
    interface RefreshRequestInter {
        /**
         * Receives the page to fetch: pageFirstIndex for a refresh, or pageIndex for load-more.
         */
        fun requestNet(pageIndex: Int)
    }
}
