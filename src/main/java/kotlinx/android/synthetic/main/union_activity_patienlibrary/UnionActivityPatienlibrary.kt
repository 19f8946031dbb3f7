/*
 * Properties on any Activity for this screen's refresh container, search box, tabs, pager and
 * counters. Each property does a fresh findViewById on every read and caches no view.
 */
package kotlinx.android.synthetic.main.union_activity_patienlibrary

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bellalia.common.widget.ClearEditText
import com.bellalia.doctorunion.R
import com.google.android.material.tabs.TabLayout
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView

/**
 * Views of layout union_activity_patienlibrary, looked up in the activity.
 */
val Activity.ptr_refresh_view: PullToRefreshCoordinatorView
    get() = findViewById(R.id.ptr_refresh_view)

val Activity.edit_search: ClearEditText
    get() = findViewById(R.id.edit_search)

val Activity.back_btn: View
    get() = findViewById(R.id.back_btn)

val Activity.ll_commond_search_root: View
    get() = findViewById(R.id.ll_commond_search_root)

val Activity.v_vip_pay: View
    get() = findViewById(R.id.v_vip_pay)

val Activity.v_fans: View
    get() = findViewById(R.id.v_fans)

val Activity.vp_pager: ViewPager
    get() = findViewById(R.id.vp_pager)

val Activity.tl_tabs: TabLayout
    get() = findViewById(R.id.tl_tabs)

/**
 * Returns whatever view has this id in the activity's current content; reading it before the
 * content is set, or from another activity, finds nothing and fails on the non-null type.
 */
val Activity.tv_num_vip_pay: TextView
    get() = findViewById(R.id.tv_num_vip_pay)

val Activity.tv_num_fans: TextView
    get() = findViewById(R.id.tv_num_fans)
