/*
 * Reuses the patient search screen as a list of fans. It hides the top area, retitles the page,
 * shows a count taken from the route extras and sets up the data fragment to load fans straight
 * away.
 */
package com.bellalia.doctorunion.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.doctorunion.R
import com.bellalia.router.union.proxy.UnionPaths

@Route(path = "/activityunionpatientfanslist_1436238429/activity/UnionPatientFansList")
class UnionPatientFansListActivity : UnionPatientSearchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.ll_top_content).visibility = View.GONE
        mTitle?.setText(R.string.union_patient_fans)

        val bundle = UnionPaths.ActivityUnionPatientFansList.with(intent.extras).count
        updateAllCount(bundle)
    }

    override fun initDataFragment() {
        super.initDataFragment()
        // These puts take effect only when the fragment already has an arguments bundle.
        dataFragment?.apply {
            loadDataOnCreate = true
            arguments?.putString("type_patient",
                "fans")
            arguments?.putInt("type_mode_item", 5)
            arguments?.putInt("type_mode_item", 5)
            arguments?.putBoolean("type_clickable", false)
        }
    }

    override fun updateAllCount(total: Int) {
        // A zero count hides the line; for example, 12 shows "—   共12人关注   —".
        mCount?.visibility = if (total == 0) View.GONE else View.VISIBLE
        mCount?.text = "—   共" + total + "人关注   —";
    }

}
