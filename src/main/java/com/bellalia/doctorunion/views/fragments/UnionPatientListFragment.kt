/*
 * Shows union patients in a RecyclerView built in code, with loading handled by a presenter and
 * results returned through the IView callbacks. onCreate reads the list type, union id, doctor
 * filter, item mode and clickability from the arguments, and onCreateView copies these into the
 * adapter. A pull-down reloads the list from the start. A pull-up, fired by the scroll listener at
 * the bottom, asks for the next page with the more flag set. Each result is also passed to the
 * optional outView so a host can mirror it.
 */
package com.bellalia.doctorunion.views.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.constract.BaseContract
import com.bellalia.common.views.fragment.MVPBaseFragment
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.contract.UnionPatientContract
import com.bellalia.doctorunion.model.bean.UnionPatientInfo
import com.bellalia.doctorunion.presenter.UnionPatientPresenter
import com.bellalia.doctorunion.views.adapters.UnionPatientAdapter

class UnionPatientListFragment : MVPBaseFragment<UnionPatientContract.IPresenter>(),UnionPatientContract.IView{

    companion object {
        const val TYPE_PATIENT="type_patient"
        const val TYPE_UNION_ID="type_unionId"
        const val TYPE_FILTER_DOCTOR="type_filter_doctor"
        const val TYPE_MODE_ITEM="type_mode_item"
        const val TYPE_CLICKABLE="type_clickable"
    }

    /**
     * 第一个参数：类型
     * 第二个参数：圈子id
     * 第三个参数：筛选的医生id,有就筛选没有不筛选
     * 第四个参数：item的view模式
     * 第五个参数：是否可点击
     */

    private lateinit var patientType:String
    private lateinit var unionId:String
    /**
     * Passed unchanged to every presenter load. onCreate overwrites it with the argument, which is
     * null when the key is absent.
     */
    private var filterDoctorId: String? = ""

    /**
     * Optional receiver for every count, page and load-finish callback this fragment gets. When it
     * is null, nothing is forwarded.
     */
    var outView:UnionPatientContract.IView? = null

    override fun updateAllCount(total: Int) {
        outView?.updateAllCount(total)
    }

    private var itemMode:Int = 0//对应adapter itemView展示样式
    var clickAble:Boolean = true//item是否可点击

    /**
     * With more=true the page is appended to the adapter's data, otherwise it replaces it. An
     * empty appended page switches the footer to the end text, for example more=true with 0 items
     * shows pull_refresh_end. If the adapter is null because the view is not built, the whole
     * block is skipped, including forwarding to outView.
     */
    override fun updatePatient(more: Boolean, data: MutableList<UnionPatientInfo>) {
        adapter?.apply {
            outView?.updatePatient(more,data)
            setFooter(if(more&&data.isEmpty())R.string.pull_refresh_end else R.string.pull_up_to_refresh)
            this.data = if (more) this.data + data else data
            notifyDataSetChanged()
        } ?: return
    }

    override fun onLoadFinish() {
        outView?.onLoadFinish()
    }

    /**
     * Search text sent with each load. A change takes effect on the next pull-down or pull-up.
     */
    var nameOrMobile:String = ""

    /**
     * Set to false before the view is created to skip the automatic first load in onViewCreated.
     * The host then calls onPullDownToRefresh itself.
     */
    var loadDataOnCreate = true//是否在onCreate中加载数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with an arguments bundle; arguments!! throws otherwise.
        patientType = arguments!!.getString(TYPE_PATIENT)
        unionId = arguments!!.getString(TYPE_UNION_ID)
        filterDoctorId = arguments!!.getString(TYPE_FILTER_DOCTOR)
        // Item mode defaults to 3 and clickability to true when those keys are missing.
        itemMode = arguments!!.getInt(TYPE_MODE_ITEM, 3)
        clickAble = arguments!!.getBoolean(TYPE_CLICKABLE,true)
    }

    private var adapter:UnionPatientAdapter? = null

    override fun getPresenter():UnionPatientContract.IPresenter{
        return mPresenter
    }

    override fun getRealPresenter(): Class<out BaseContract.IPresenter> {
        return UnionPatientPresenter::class.java
    }

    //下拉刷新
    fun onPullDownToRefresh(){
        mPresenter.loadPatient(unionId, nameOrMobile, patientType, filterDoctorId)
    }

    //上拉加载
    fun onPullUpToRefresh(){
        // The footer shows the refreshing text while the next page is requested.
        adapter?.setFooter(R.string.pull_refreshing)
        mPresenter.loadPatient(unionId, nameOrMobile, patientType, filterDoctorId, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //直接创建RecyclerView
        val adapter = UnionPatientAdapter().apply {
            this.itemMode = this@UnionPatientListFragment.itemMode
            this.clickAble = this@UnionPatientListFragment.clickAble
            this.unionId = this@UnionPatientListFragment.unionId
        }.also { this.adapter = it }
        val onScrollListener = object :RecyclerView.OnScrollListener(){
            // Loads the next page only when load-more is on, no request is in flight, the adapter
            // reports more data, and canScrollVertically(1) is false, meaning the bottom is
            // reached. The isLoading check stops repeated scroll events from sending duplicate
            // requests.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //这里做滑动到底部自动加载
                if(loadMore&&!mPresenter.isLoading()&&adapter.hasMore()&&!recyclerView.canScrollVertically(1)){
                    recyclerView.stopScroll()
                    onPullUpToRefresh()
                }
            }
        }

        // The RecyclerView is the whole layout. Syncing useMore here covers loadMore values set
        // before the adapter existed.
        return RecyclerView(context!!).apply {
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
            addOnScrollListener(onScrollListener)
        }.also { this.recycleView = it }.also { adapter.useMore = loadMore }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(loadDataOnCreate){
            onPullDownToRefresh()
        }
    }
    /**
     * Cleared in onDestroyView so the fragment does not keep the destroyed view.
     */
    var recycleView:RecyclerView? = null

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        super.onDestroyView()
        recycleView = null
    }


    /**
     * Also read by the scroll listener. The setter pushes the value to the adapter only if it
     * already exists.
     */
    var loadMore:Boolean = true
        set(value) {
            field = value
            adapter?.useMore = value
        }
}
