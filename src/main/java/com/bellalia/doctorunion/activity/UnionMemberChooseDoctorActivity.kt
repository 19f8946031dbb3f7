/*
 * Shows one union's members as a paged doctor list, filtered by an area chosen in a drop-down
 * popup, and lets the user pick one doctor. The presenter fetches areas and pages and reports back
 * through updateAreaList, updateMemberList and loadFinish. mAdapterList is the one list shared by
 * the adapter and PageRecyclerView, while mPageIndex and mAreaCode decide what the next request
 * asks for. A pick either changes the patient's doctor through a direct HTTP call, when a
 * patientId extra was given, or returns the doctor to the caller as an activity result.
 */
package com.bellalia.doctorunion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.constract.BaseContract
import com.bellalia.common.http.BaseResponse
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.views.activity.MVPBaseActivity
import com.bellalia.common.widget.PageRecyclerView
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.contract.UnionMemberChooseDoctorContract
import com.bellalia.doctorunion.model.UnionMemberProvinceItem
import com.bellalia.doctorunion.model.bean.AuthDoctorInfo
import com.bellalia.doctorunion.model.bean.UnionMemberInfo
import com.bellalia.doctorunion.presenter.UnionMemberChooseDoctorPresenter
import com.bellalia.doctorunion.views.adapters.UnionMemberChooseDoctorAdapter
import com.bellalia.doctorunion.views.dialog.ChooseCityPop

class UnionMemberChooseDoctorActivity :
    MVPBaseActivity<UnionMemberChooseDoctorContract.IPresenter>(),
    UnionMemberChooseDoctorContract.IView {

    /**
     * Read from the launching intent in initData. unionName titles the screen, unionId goes into
     * every request, and a non-empty patientId switches item clicks to the server-side doctor
     * change.
     */
    private var unionName: String? = null
    private var unionId: String? = null
    private var patientId: String? = null

    private lateinit var mAreaText: TextView
    private lateinit var mRecyclerView: PageRecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private var mAdapter: UnionMemberChooseDoctorAdapter? = null
    private var mCityPop: ChooseCityPop? = null
    /**
     * The adapter and the recycler view both hold this same instance, so it is cleared and
     * appended in place rather than replaced.
     */
    private val mAdapterList: ArrayList<UnionMemberInfo> = ArrayList()
    private var mCityData: List<UnionMemberProvinceItem>? = null
    private val PAGE_INDEX_INIT = 0
    /**
     * Index of the last page received; load-more asks for mPageIndex + 1 and refreshData resets it
     * to PAGE_INDEX_INIT.
     */
    private var mPageIndex: Int = PAGE_INDEX_INIT
    /**
     * Area filter sent with every member request; replaced by the code of the city picked in the
     * popup.
     */
    private var mAreaCode:String = ""

    override fun getRealPresenter(): Class<out BaseContract.IPresenter> {
        return UnionMemberChooseDoctorPresenter::class.java
    }

    /**
     * Page PAGE_INDEX_INIT replaces the list and any other page is appended. For example, 20 shown
     * rows plus page 2 with 10 items gives 30. This page's size lets the recycler view judge
     * whether more data remains.
     */
    override fun updateMemberList(pageIndex: Int, list: List<UnionMemberInfo>) {
        mPageIndex = pageIndex
        if (mPageIndex == PAGE_INDEX_INIT) {
            mAdapterList.clear()
        }
        mAdapterList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        mRecyclerView.checkHasMoreData(list.size)
        mRecyclerView.checkEmptyData()
    }

    override fun updateAreaList(list: List<UnionMemberProvinceItem>) {
        // Read when the popup is first built in onClickArea, and passed to a popup that already
        // exists.
        mCityData = list;
        mCityPop?.setProvinceData(list);
    }

    /**
     * Stops every loading indicator at once, so it serves the first load, pull-to-refresh and
     * load-more alike.
     */
    override fun loadFinish() {
        ProgressDialogUtil.dismiss(mDialog)
        mRefreshLayout.isRefreshing = false
        mRefreshLayout.setLoadingMore(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_member_choose_doctor)
        // initData must run before initView, which reads unionName for the title. initView must
        // run before setListener, which needs mAdapter and the views.
        initData()
        initView()
        setListener()
        mRefreshLayout.isRefreshing = true
        // Only areas are requested here; member pages come from refreshData and the load-more
        // listener.
        mPresenter.getAllArea(unionId);
    }

    fun initData() {
        unionId = intent.getStringExtra("unionId")
        unionName = intent.getStringExtra("unionName")
        patientId = intent.getStringExtra("patientId")
    }

    private fun initView() {
        mAreaText = findViewById(R.id.left_title)
        mAreaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_icon_arrowdown_xxhdpi, 0)

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout)
        mRecyclerView = findViewById(R.id.swipe_target)
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout, mAdapterList)

        val titleView = findViewById<TextView>(R.id.title)
        if (!TextUtils.isEmpty(unionName) && titleView != null) {
            titleView.text = unionName
        }

        mAdapter = UnionMemberChooseDoctorAdapter(this, mAdapterList)
        mRecyclerView.adapter = mAdapter
    }

    private fun setListener() {
        // Back closes an open area popup first and leaves the screen only when no popup is
        // showing.
        findViewById<Button>(R.id.back_btn).setOnClickListener {
            if (mCityPop?.isShowing == true) {
                mCityPop?.dismiss()
            } else {
                onBackPressed()
            }
        }
        mAreaText.setOnClickListener {
            onClickArea()
        }

        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(entity: Any?, view: View?, position: Int) {
                if (entity is UnionMemberInfo) {
                    val info = AuthDoctorInfo(
                        entity.departments,
                        entity.headPicFileName,
                        entity.hospital,
                        entity.doctorId,
                        entity.name,
                        entity.title
                    )
                    // With a patient, the choice is saved on the server and the screen closes
                    // there; without one, the doctor goes back to the caller under "doctorInfo".
                    if (!TextUtils.isEmpty(patientId)) {
                        changeDoctor(info);
                    } else {
                        val intent = Intent();
                        // The cast selects the Parcelable overload of putExtra.
                        intent.putExtra("doctorInfo", info as Parcelable);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        })

        mRefreshLayout.setOnLoadMoreListener {
            // Asks for the next page; mPageIndex advances only when updateMemberList reports it.
            mPresenter.getDoctorByUnionIdAndAreaCode(unionId, mPageIndex + 1, mRecyclerView.pageSize, mAreaCode);
        }

        mRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    private fun onClickArea() {
        // The popup is built on the first tap and then reused, so its listeners are attached only
        // once.
        if (mCityPop == null) {
            mCityPop = ChooseCityPop(this)
            // Province data is handed over here and again by updateAreaList if it arrives later.
            mCityPop?.setProvinceData(mCityData);
            // Restores the grey text and down arrow however the popup closes.
            mCityPop?.setOnDismissListener {
                mAreaText.setTextColor(0xFF444444.toInt());
                mAreaText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.filter_icon_arrowdown_xxhdpi,
                    0
                )
            }
            mCityPop?.setOnClickSelectCityListener(object : ChooseCityPop.OnClickSelectCityListener {
                override fun onClickCity(item: UnionMemberProvinceItem) {
                    mAreaCode = item.code;
                    mAreaText.text = item.name;
                    // A new area restarts paging from the first page.
                    refreshData();
                }
            })
        }
        // Taps toggle the popup. On opening, the current mAreaCode is marked as selected and the
        // label turns green with an up arrow.
        if (mCityPop?.isShowing == true) {
            mCityPop?.dismiss();
        } else {
            mCityPop?.showAsDropDown(mAreaText);
            mCityPop?.setSelectCode(mAreaCode);
            mAreaText.setTextColor(0xFF24BC92.toInt());
            mAreaText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.filter_icon_arrowup_xxhdpi,
                0
            )
        }
    }

    private fun refreshData() {
        // Resetting first makes the request ask for page PAGE_INDEX_INIT, so its result clears the
        // old rows in updateMemberList.
        mPageIndex = PAGE_INDEX_INIT;
        mRecyclerView.onRefreshData()
        mPresenter.getDoctorByUnionIdAndAreaCode(unionId, mPageIndex, mRecyclerView.pageSize, mAreaCode);
    }

    /**
     * Sends a GET with patientId, unionId and the chosen doctor's id.
     */
    private fun changeDoctor(doctorInfo: AuthDoctorInfo) {
        val amap = hashMapOf<String, Any?>();
        amap["patientId"] = patientId;
        amap["unionId"] = unionId;
        amap["newDoctorId"] = doctorInfo.id;
        QuiclyHttpUtils.createMap(amap).get()
            .request("member-manage/myDoctor/changeDoctor", BaseResponse::class.java
                , object : QuiclyHttpUtils.Callback<BaseResponse> {
                    // On failure the helper shows the error. On success, an empty resultMsg closes
                    // the screen, while a non-empty one is toasted and the screen stays open.
                    override fun call(success: Boolean, response: BaseResponse?, t: String?) {
                        if (!success) {
                            QuiclyHttpUtils.toast(this@UnionMemberChooseDoctorActivity, response)
                        } else {
                            if (TextUtils.isEmpty(response!!.resultMsg)) {
                                finish();
                            } else {
                                ToastUtil.showToast(
                                    this@UnionMemberChooseDoctorActivity,
                                    response.resultMsg
                                )
                            }
                        }
                    }
                })
    }
}
