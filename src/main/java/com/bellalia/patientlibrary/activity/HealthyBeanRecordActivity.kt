/*
 * Shows a paged list of healthy bean records, with pull-down to refresh and pull-up to load more.
 * initViews sets up the title bar and attaches the adapter, and afterInit then fetches the first
 * page. Each request asks for page mRequestPage with mPageSize records. The callback hands the
 * returned page index and records to transformDate, which formats each record's month header off
 * the main thread and then either replaces the adapter contents (page 1) or appends to them.
 * mCurrentPage only moves forward once a page has reached the adapter, so a load-more after a
 * failed request asks for the same next page again.
 */
package com.bellalia.patientlibrary.activity

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.TimelineUtils
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.adapter.HealthyBeanRecordAdapter
import com.bellalia.patientlibrary.model.HealthyBeanRecord
import com.bellalia.patientlibrary.model.HealthyBeanRecordResponse
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.beldeza.android.extension.ktx.io
import com.beldeza.android.extension.ktx.mainThread
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable

import kotlinx.android.synthetic.main.pl_activity_healthy_bean_record.*

@Route(path = "/activity_healthybeanrecord969744494/activity/HealthyBeanRecord")
class HealthyBeanRecordActivity : PLBaseTitleBarActivity(), PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    // The last page whose records reached the adapter; it is set only after header formatting has
    // finished.
    private var mCurrentPage = 1
    // The page number placed in the next request path. Pull-down resets it to 1, and pull-up sets
    // it to mCurrentPage + 1.
    private var mRequestPage = 1
    private var mPageSize = 15
    private lateinit var mAdapter: HealthyBeanRecordAdapter

    override fun getLayoutResId() = R.layout.pl_activity_healthy_bean_record

    override fun initViews() {
        super.initViews()
        titleBar?.run { setBackgroundColor(resources.getColor(R.color.white)) }
        titleBar?.run { setTitleText(R.string.pl_txt_healthy_bean_record) }
        mAdapter = HealthyBeanRecordAdapter(this)
        listView?.setDivider(null)
        listView?.setDividerHeight(0)
        listView?.setAdapter(mAdapter)
    }

    override fun afterInit() {
        super.afterInit()
        requestData()
    }

    private fun requestData() {
        showDilog()
        // With the default values, the first load requests "healthybeans/record/1/15".
        val path = "healthybeans/record/$mRequestPage/$mPageSize"
        QuiclyHttpUtils.createMap().get().request(path, HealthyBeanRecordResponse::class.java,
                object : QuiclyHttpUtils.Callback<HealthyBeanRecordResponse> {
                    // Runs on both success and failure. Neither success nor message is checked, so
                    // a failed call arrives here with a null or data-less response.
                    override fun call(success: Boolean, response: HealthyBeanRecordResponse?, message: String?) {
                        dismissDialog()
                        // Null whenever the response or its data is null.
                        val currentPage = if (response?.data != null) response?.data?.pageIndex else null
                        transformDate(currentPage, response?.data?.pageData)
                    }
                })
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
        mCurrentPage = 1
        mRequestPage = 1
        requestData()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
        mRequestPage = mCurrentPage + 1
        requestData()
    }

    private fun transformDate(currentPage: Int?, records: ArrayList<HealthyBeanRecord>?) {
        // A missing page index counts as the requested page, so only a response without data or
        // records for page 1 shows the empty layout.
        val pageIndex = currentPage ?: mRequestPage
        val recordCounts = records?.size ?: 0
        // Example: page 1 with zero records shows the empty layout. Page 3 with an empty list
        // keeps the list visible, appends nothing and still moves mCurrentPage to 3.
        if(pageIndex == 1 && recordCounts == 0) {
            emptyLayout?.visibility = View.VISIBLE
            listView?.visibility = View.GONE
        } else {
            emptyLayout?.visibility = View.GONE
            listView?.visibility = View.VISIBLE
            // Records reach the adapter only when the response carried its own page index. With a
            // null index, the views switch but the adapter stays unchanged.
            currentPage?.run page@{
                records?.run {
                    // 处理数据
                    Observable.just(this)
                            .map {
                                it.forEach {
                                    // createTime is converted to Long and formatted with the
                                    // year-month pattern. timeMillisHeader is then parsed back
                                    // from that string, so records from the same month get equal
                                    // values.
                                    it.formatDateHeader = TimelineUtils.formatTime(it.createTime.toLong(), TimelineUtils.YEAR_MONTH_FORMAT)
                                    it.timeMillisHeader = TimelineUtils.getTimeMillis(it.formatDateHeader, TimelineUtils.YEAR_MONTH_FORMAT)
                                }
                                it
                            }
                            .subscribeOn(io)
                            .observeOn(mainThread)
                            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@HealthyBeanRecordActivity, Lifecycle.Event.ON_DESTROY)))
                            .subscribe {
                                dismissDialog()
                                // Chooses the branch by the page index the server returned, not by
                                // mRequestPage.
                                if(this@page == 1) {
                                    mAdapter.setData(it)
                                } else {
                                    mAdapter.addData(it)
                                }
                                mCurrentPage = this@page
                            }
                }
            }
        }
    }
}
