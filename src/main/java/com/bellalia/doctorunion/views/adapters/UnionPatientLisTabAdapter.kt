/*
 * Builds one pager page per pageData entry, each a UnionPatientListFragment given its type key and
 * the union id as arguments. Created fragments are kept as weak references keyed by type, so
 * notifyDataSetChanged can also make each page that is still alive refresh itself.
 */
package com.bellalia.doctorunion.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellalia.doctorunion.views.fragments.UnionPatientListFragment
import java.lang.ref.WeakReference

class UnionPatientLisTabAdapter(val unionId: String, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val fragment = UnionPatientListFragment()
        fragment.arguments = Bundle().apply {
            putString("type_patient", pageData[position].first)
            putString("type_unionId", unionId)
        }
        // A weak reference leaves the fragment's lifetime to the FragmentManager. Recreating a
        // page replaces its entry under the same key.
        fragments[pageData[position].first] = WeakReference(fragment)
        return fragment
    }

    val pageData = listOf("all" to "全部患者")
    override fun getCount() = pageData.size

    override fun getPageTitle(position: Int): CharSequence {
        return pageData[position].second
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the page key, so it stays the same for that page across calls.
        return pageData[position].first.hashCode().toLong()
    }

    var fragments: HashMap<String, WeakReference<Fragment>> = HashMap()
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        update()
    }

    fun update() {
        val lists = fragments.values
        lists.forEach {
            // References that have already been cleared return null and fail the type check, so
            // those pages are skipped.
            val fragment = it.get()
            if (fragment is UnionPatientListFragment)
                fragment.onPullDownToRefresh()
        }
    }
}
