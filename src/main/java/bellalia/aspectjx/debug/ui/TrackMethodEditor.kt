/*
 * Binds an editor panel that lists the entries of TrackDebug.methodPaths through MethodAdapter.
 * initView must run before any lateinit field is read. Add inserts a blank entry at the top, clear
 * empties the list and shows a notice, and close asks the owning panel to switch to mode 1.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R

import bellalia.aspectjx.debug.TrackDebug

class TrackMethodEditor(val panel: TrackDebugEnter) {
    lateinit var flMethodRoot: View
    lateinit var rcvMethods: RecyclerView
    lateinit var tvClear: TextView
    lateinit var tvClose: TextView
    lateinit var tvAdd: TextView


    fun initView(context: Context, inflate: View) {
        flMethodRoot = inflate.findViewById(R.id.flMethodRoot)
        rcvMethods = inflate.findViewById(R.id.rcvMethods)
        tvClear = inflate.findViewById(R.id.tvMethodClear)
        tvClose = inflate.findViewById(R.id.tvClose)
        tvClose.setOnClickListener {
            panel.updateMode(1)
        }
        tvClear.setOnClickListener {
            TrackDebug.methodPaths.clear()
            rcvMethods.adapter?.notifyDataSetChanged()
            // After clearing, a TrackDebugHelp popup shows the text "clear methods".
            TrackDebugHelp("clear methods", true).show(context)
        }

        tvAdd = inflate.findViewById(R.id.tvAdd)
        rcvMethods.adapter = MethodAdapter()
        rcvMethods.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        tvAdd.setOnClickListener {
            // Inserting at index 0 puts the new blank entry first, and notifyDataSetChanged then
            // rebinds every row.
            TrackDebug.methodPaths.add(0, "")
            rcvMethods.adapter?.notifyDataSetChanged()
        }
    }
}
