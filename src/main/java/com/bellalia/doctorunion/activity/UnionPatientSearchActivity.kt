/*
 * Shows a patient search screen with a search box and an embedded UnionPatientListFragment that
 * holds the results. Pressing the keyboard search action copies the typed text into the fragment
 * and starts its pull-down refresh. Load results come back through the UnionPatientContract.IView
 * callbacks, which switch the pull-to-refresh mode and stop the spinner. onCreate reads doctorId
 * before building the fragment, because the fragment's arguments are filled from it. Subclasses
 * can change which text may be searched through prepareToSearch, and can adjust the fragment
 * through initDataFragment.
 */
package com.bellalia.doctorunion.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.common.constract.BaseContract
import com.bellalia.common.utils.CheckUtils
import com.bellalia.common.views.activity.MVPBaseActivity
import com.bellalia.common.widget.ClearEditText
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.contract.UnionPatientContract
import com.bellalia.doctorunion.model.bean.UnionPatientInfo
import com.bellalia.doctorunion.presenter.UnionPatientPresenter
import com.bellalia.doctorunion.views.fragments.UnionPatientListFragment
import com.bellalia.router.union.proxy.UnionPaths
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout

@Route(path = "/activityunionpatientsearch_850588659/activity/UnionPatientSearch")
open class UnionPatientSearchActivity : MVPBaseActivity<BaseContract.IPresenter>(),
        PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>,
        UnionPatientContract.IView, TextView.OnEditorActionListener {


    var mPtrRefreshView: PullToRefreshCoordinatorView? = null
    var mEditSearch: ClearEditText? = null
    var mTitle: TextView? = null
    var mCount: TextView? = null
    var dataFragment: UnionPatientListFragment? = null
    /**
     * Read from the "doctorId" extra in onCreate. When it is null or empty, the fragment gets no
     * doctor filter.
     */
    private var doctorId: String? = ""

    /**
     * Stops the spinner for both pull-down and pull-up loads, and for searches started from the
     * keyboard.
     */
    override fun onLoadFinish() {
        mPtrRefreshView?.onRefreshComplete()
    }

    override fun getRealPresenter(): Class<out BaseContract.IPresenter> {
        return UnionPatientPresenter::class.java
    }

    /**
     * The current search text is copied into the fragment before it refreshes. The fragment view
     * is shown again because a rejected search in onEditorAction hides it. The !! assumes
     * initDataFragment has already run in onCreate.
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RefreshCoordinatorLayout>?) {
        val nameOrMobile = mEditSearch?.text.toString()
        val fragment = dataFragment!!
        fragment.nameOrMobile = nameOrMobile
        dataFragment?.onPullDownToRefresh()
        fragment.view?.visibility = View.VISIBLE
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RefreshCoordinatorLayout>?) {
        dataFragment?.onPullUpToRefresh()
    }

    /**
     * An empty page leaves only pull-down enabled. The "no more data" toast appears only when the
     * empty page answered a load-more request. A page with rows turns pull-up back on so the next
     * page can load.
     */
    override fun updatePatient(more: Boolean, data: MutableList<UnionPatientInfo>) {
        if (CheckUtils.isEmpty(data)) {
            mPtrRefreshView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
            if (more) showToastMsg("没有更多数据")
        } else {
            mPtrRefreshView?.setMode(PullToRefreshBase.Mode.BOTH)
        }
    }

    /**
     * Does nothing here; the VIP subclass overrides it to show the member total.
     */
    override fun updateAllCount(total: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_patient_search)
        // Must be set before initDataFragment, which reads it when building the fragment
        // arguments.
        doctorId = intent.getStringExtra("doctorId")
        initView()
        initDataFragment()
    }

    private fun initView() {
        val hint = intent.getStringExtra("hint")

        findViewById<View>(R.id.back_btn).setOnClickListener {
            this.onBackPressed()
        }
        // 初始化下拉刷新相关
        mPtrRefreshView = (findViewById<PullToRefreshCoordinatorView>(R.id.ptr_refresh_view)).apply {
            this.setOnRefreshListener(this@UnionPatientSearchActivity)
            // Pull-up starts disabled and is turned on only after updatePatient receives a page
            // with data.
            this.mode = PullToRefreshBase.Mode.PULL_FROM_START
            this.onRefreshComplete()
        }

        mEditSearch = findViewById<ClearEditText>(R.id.edit_search).apply {
            this.setOnEditorActionListener(this@UnionPatientSearchActivity)
            // A missing or empty "hint" extra falls back to the default hint string.
            if (TextUtils.isEmpty(hint)) {
                this.setHint(R.string.union_search_hint)
            } else {
                this.hint = hint
            }
        }

        mTitle = findViewById(R.id.title)
        mCount = findViewById(R.id.tv_bottom_count)
        val title = intent.getStringExtra("title")
        if (!TextUtils.isEmpty(title)) {
            mTitle?.text = title
        }
    }

    /**
     * Returning true consumes the search action; any other action returns false so normal handling
     * continues. Accepted text follows the same path as a manual pull. Rejected text hides the
     * result list and ends any running refresh.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            closeInput()
            if (prepareToSearch(mEditSearch?.text.toString())) {
                onPullDownToRefresh(mPtrRefreshView)
            } else {
                dataFragment!!.view?.visibility = View.INVISIBLE
                runOnUiThread { mPtrRefreshView?.onRefreshComplete() }
            }
            return true
        }
        return false
    }

    /**
     * By default only non-empty text is searched. For example, "" returns false and "13" returns
     * true.
     */
    open fun prepareToSearch(text: String): Boolean {
        return !TextUtils.isEmpty(text)
    }

    /**
     * loadMore and loadDataOnCreate are set to false, so nothing loads until the first search. The
     * arguments set type_patient to "all", add the unionId taken from the route extras, and add
     * the doctor filter only when a doctorId exists.
     */
    protected open fun initDataFragment() {
        val fragment = UnionPatientListFragment()
        fragment.loadMore = false
        fragment.loadDataOnCreate = false
        val bundle = Bundle()
        bundle.putString("type_patient", "all")
        val intent = intent
        val router = UnionPaths.ActivityUnionPatientSearch.with(intent.extras)
        bundle.putString("type_unionId", router.unionId)
        if (!TextUtils.isEmpty(doctorId)) {
            bundle.putString("type_filter_doctor", doctorId)
        }
        fragment.arguments = bundle
        // The activity implements UnionPatientContract.IView, and it is this object that the
        // fragment receives.
        fragment.outView = this
        dataFragment = fragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment, dataFragment!!)
        transaction.commit()
    }
}
