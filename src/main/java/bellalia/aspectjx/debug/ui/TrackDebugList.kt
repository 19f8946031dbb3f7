/*
 * Manages a debug panel section with a vertical list of tracked paths and a four-column filter
 * grid, both bound to shared state in TrackDebug. The host calls initView once to bind views, wire
 * the clear and reflect buttons and install the adapters. After that, other code can call
 * onDataChange to refresh the path list, and updateCondition to copy the filter selection into
 * TrackDebug.addCondition.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R

import bellalia.aspectjx.debug.TrackDebug

class TrackDebugList(val panel : TrackDebugEnter) {
    companion object {
        /**
         * Posting to the main looper lets onDataChange be called from any thread, because adapter
         * notifications have to run on the UI thread.
         */
        var handler = Handler(Looper.getMainLooper())

        /**
         * This list lives in the companion, so all instances share it and each initView overwrites
         * it; onDataChange refreshes only the list bound most recently.
         */
        lateinit var rcvPaths : RecyclerView

        fun onDataChange() {
            // Only refresh once the path list has been set up by initView
            if (::rcvPaths.isInitialized) {
                handler.post {
                    rcvPaths.adapter?.notifyDataSetChanged()
                }
            }
        }
    }
    lateinit var flTrackListRoot: View
    private var filterAdapter: FilterAdapter? = null
    lateinit var filterPanel : RecyclerView
    lateinit var tvClear: TextView

    fun initView(context: Context, inflate: View) {
        flTrackListRoot = inflate.findViewById(R.id.flTrackListRoot)
        rcvPaths = inflate.findViewById(R.id.rcvPaths)
        filterPanel = inflate.findViewById(R.id.filterPanel)
        tvClear = inflate.findViewById(R.id.tvClear)
        tvClear.setOnClickListener {
            TrackDebug.clear()
            // Click listeners already run on the main thread, so the refresh is called directly
            // here instead of being posted through the handler.
            rcvPaths.adapter?.notifyDataSetChanged()
        }
        inflate.findViewById<View>(R.id.tvReflect).setOnClickListener {
            TrackWatch().show(context)
        }
        initPathPanel()
        initFilterPanel()
    }

    private fun initPathPanel() {
        rcvPaths.let {
            it.adapter = PathAdapter()
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun initFilterPanel() {
        filterPanel.let {
            // The adapter gets this instance, so it can refer back to the owning list.
            filterAdapter = FilterAdapter(this)
            it.adapter = filterAdapter
            it.layoutManager = GridLayoutManager(it.context, 4)
        }
    }

    fun updateCondition() {
        // Before initFilterPanel has run, filterAdapter is null and the condition falls back to 0.
        TrackDebug.addCondition = filterAdapter?.getCondition()?:0
    }
}
