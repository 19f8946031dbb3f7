/*
 * Turns the search screen into a list of paid members with a sort bar for money and time. Any
 * text, including empty text, may be searched. The fragment is asked for "vip" patients in item
 * mode 4. The member total comes from the intent extras. moneySort and timeSort hold the sort
 * state, and each change goes to the fragment's presenter, which then refreshes. About 200 ms
 * after creation the list is sorted by money in ascending order, and this is the first load.
 */
package com.bellalia.doctorunion.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.doctorunion.R
import com.bellalia.router.union.proxy.UnionPaths
import com.handmark.pulltorefresh.library.PullToRefreshBase

@Route(path = "/activityunionpatientviplist_2103657322/activity/UnionPatientVipList")
class UnionPatientVipListActivity : UnionPatientSearchActivity() {

    var mTvMoney: TextView? = null
    var mTvTime: TextView? = null
    var mFlTime: View? = null
    var mFlMoney: View? = null
    // 0 无排序, 1 顺序, -1 逆序
    var moneySort = 0
    var timeSort = 0

    /**
     * After every load, the mode goes back to pull-down only, even when updatePatient has enabled
     * pull-up.
     */
    override fun onLoadFinish() {
        super.onLoadFinish()
        mPtrRefreshView?.mode = PullToRefreshBase.Mode.PULL_FROM_START
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so it replaces any title passed in the "title" extra.
        mTitle?.setText(R.string.union_patient_vip)
        addSortHead()
        val intent = intent
        val router = UnionPaths.ActivityUnionPatientFansList.with(intent.extras)
        updateAllCount(router.count)
    }

    /**
     * Always true, so an empty box still refreshes the whole list.
     */
    override fun prepareToSearch(text: String): Boolean {
        return true
    }

    private fun addSortHead() {
        // With ll_top_content as the root, the bar is attached to it and the root is returned. The
        // lookups below still find the bar's views inside it.
        val sort = View.inflate(this, R.layout.union_patient_sort_bar, findViewById<ViewGroup>(R.id.ll_top_content))
        mTvMoney = sort.findViewById(R.id.tv_sort_money)
        mTvTime = sort.findViewById(R.id.tv_sort_time)
        mFlMoney = sort.findViewById(R.id.fl_sort_money)
        mFlTime = sort.findViewById(R.id.fl_sort_time)

        // Clicks cycle the order 0→1, 1→-1, -1→1 and clear the time sort.
        mFlMoney?.setOnClickListener {
            if (moneySort == 0) {
                // 无排序时, 设置为顺序
                setSortCondition(1, 0)
            } else {
                // 有排序时, 设置为原排序相反
                setSortCondition(moneySort * -1, 0)
            }
        }
        mFlTime?.setOnClickListener {
            if (timeSort == 0) {
                // 无排序时, 设置为顺序
                setSortCondition(0, 1)
            } else {
                // 有排序时, 设置为原排序相反
                setSortCondition(0, timeSort * -1)
            }
        }
        // The delayed default sort triggers the first refresh, because loadDataOnCreate is false.
        Handler().postDelayed(
                { setSortCondition(1, 0) },
                200)
    }

    /**
     * "Enabled" marks the active column and "selected" marks descending order. For example, (-1,
     * 0) makes money enabled and selected and leaves time disabled.
     */
    private fun setSortCondition(money: Int, time: Int) {
        moneySort = money
        timeSort = time
        mTvTime?.isEnabled = time != 0
        mTvMoney?.isEnabled = money != 0
        mTvTime?.isSelected = time < 0
        mTvMoney?.isSelected = money < 0
        dataFragment?.presenter?.setSortCondition(money, time)
        dataFragment?.onPullDownToRefresh()
    }

    override fun initDataFragment() {
        super.initDataFragment()
        // This edits the bundle that super already attached. type_patient changes from "all" to
        // "vip" before the fragment reads it.
        dataFragment?.let {
            it.loadDataOnCreate = false
            it.arguments?.putString("type_patient", "vip")
            it.arguments?.putInt("type_mode_item", 4)
        }
    }

    override fun updateAllCount(total: Int) {
        // The count is hidden when total is 0. A total of 12 shows "—   共12名付费会员   —".
        mCount?.visibility = if (total == 0) View.GONE else View.VISIBLE
        mCount?.text = "—   共${total}名付费会员   —"
    }

}
