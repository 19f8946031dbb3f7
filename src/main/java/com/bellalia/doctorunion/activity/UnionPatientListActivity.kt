/*
 * Shows a union's patient screen: it reads the union id from the launching intent, builds tabs
 * over a pager whose adapter gets that id, and wires header shortcuts to the search, audit and
 * fans screens. Counts are requested from the presenter on every resume and on each pull-down. The
 * presenter answers through updateCount, which caches the counts for the fans shortcut, and
 * through loadFinish, which reveals the refresh view and ends the refresh.
 */
package com.bellalia.doctorunion.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.common.constract.BaseContract
import com.bellalia.common.views.activity.MVPBaseActivity
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.contract.UnionPatientListContract
import com.bellalia.doctorunion.model.bean.UnionPatientCount
import com.bellalia.doctorunion.presenter.UnionPatientListPresenter
import com.bellalia.doctorunion.views.adapters.UnionPatientLisTabAdapter
import com.bellalia.router.medical.proxy.MedicalPaths
import com.bellalia.router.union.proxy.UnionPaths
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout

import kotlinx.android.synthetic.main.union_activity_patienlibrary.*

@Route(path = "/activityunionpatientlist_2141868989/activity/UnionPatientList")
class UnionPatientListActivity : MVPBaseActivity<UnionPatientListContract.IPresenter>(), UnionPatientListContract.IView, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout> {

    // Empty until onCreate reads it from the intent extras.
    var unionId: String = ""
    // Null until the first updateCount arrives.
    var counts: UnionPatientCount? = null

    override fun getRealPresenter(): Class<out BaseContract.IPresenter> = UnionPatientListPresenter::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_patienlibrary)
        // Must run before initView, because the tab adapter and the audit shortcut capture unionId
        // there.
        unionId = UnionPaths.ActivityUnionPatientList.with(intent.extras).unionId
        initView()

        // Hidden until the first load finishes
        ptr_refresh_view.visibility = View.INVISIBLE
    }

    private fun initView() {
        edit_search.isEnabled = false
        edit_search.setHint(R.string.union_search_hint)

        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        ptr_refresh_view.mode = PullToRefreshBase.Mode.PULL_FROM_START
        ptr_refresh_view.setOnRefreshListener(this)

        back_btn.setOnClickListener { onBackPressed() }

        edit_search.setEnabled(false)
        ll_commond_search_root.setOnClickListener {
            UnionPaths.ActivityUnionPatientSearch.with(intent.extras).start(this@UnionPatientListActivity)
        }

        v_vip_pay.setOnClickListener {
            MedicalPaths.ActivityAuthApplyList.create().setUnionId(unionId).start(this@UnionPatientListActivity)
        }
        // Before any counts arrive, counts is null, so a count of 0 is passed.
        v_fans.setOnClickListener { UnionPaths.ActivityUnionPatientFansList.with(intent.extras).setCount(counts?.unionAttentionCount?:0).start(this@UnionPatientListActivity) }

        vp_pager.adapter = UnionPatientLisTabAdapter(unionId, supportFragmentManager)
        tl_tabs.setupWithViewPager(vp_pager)
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RefreshCoordinatorLayout>?) {
        mPresenter.loadData(unionId)

        // The pager adapter is told to refresh its pages while the counts reload.
        vp_pager.adapter?.notifyDataSetChanged()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RefreshCoordinatorLayout>?) {}

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so it is the first load, and coming back from
        // another screen reloads the counts.
        mPresenter.loadData(unionId)
    }

    override fun loadFinish() {
        ptr_refresh_view.visibility = View.VISIBLE
        // Called after every load, including those from onResume when no pull was in progress.
        ptr_refresh_view.onRefreshComplete()
    }

    override fun updateCount(counts: UnionPatientCount) {
        this.counts = counts

        tv_num_vip_pay.setText("" + counts.needAuditCount)
        tv_num_fans.setText("" + counts.unionAttentionCount)
        // INVISIBLE keeps the layout space: a count of 0 hides the number, while 3 shows "3".
        tv_num_fans.setVisibility(if (counts.unionAttentionCount > 0) View.VISIBLE else View.INVISIBLE)
    }
}
