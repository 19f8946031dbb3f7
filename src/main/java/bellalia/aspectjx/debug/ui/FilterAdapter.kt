/*
 * Shows a row of toggleable filter labels, each tied to a TrackDebug flag value. A label starts
 * checked when its flag shares a bit with TrackDebug.addCondition. Tapping a label flips its
 * checked state, mirrors it in the TextView's selected state, and calls view.updateCondition().
 * getCondition() ORs the flags of all checked labels into one mask.
 */
package bellalia.aspectjx.debug.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.TrackDebug

class FilterAdapter(internal val view: TrackDebugList):RecyclerView.Adapter<VH>(){

    var data: Array<Pair<String, Int>> = arrayOf(
    "操作事件" to TrackDebug.FILTER_VIEW,
    "Tab切换" to TrackDebug.FILTER_TAB,
    "页面切换" to TrackDebug.FILTER_ACTIVITY,
    "方法追踪" to TrackDebug.FILTER_METHOD)

    /**
     * Parallel to data by index and computed once at construction, so later changes to
     * addCondition or data are not picked up here.
     */
    private val dataCheck: MutableList<Boolean> = data.map {
        it.second.and(TrackDebug.addCondition)!=0
    }.toMutableList()
    /**
     * Converts 25dp to pixels, for example 50 at density 2.0.
     */
    private val itemHeight: Int = (25 * view.panel.context.resources.displayMetrics.density).toInt()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(TextView(parent.context).apply {
            setBackgroundResource(R.drawable.bg_rectangle)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            textSize = 16f
            isClickable  = true
            setPadding(13, 0, 13, 0)
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
    })
    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: VH, position: Int) {
        val tv = holder.itemView as TextView
        val p = data[position]
        tv.text = p.first
        tv.isSelected = dataCheck[position]
        tv.setOnClickListener {
            // The new state is stored in dataCheck so that rebinding the row restores it.
            dataCheck[position] = !tv.isSelected
            tv.isSelected = dataCheck[position]
            view.updateCondition()
        }
        // Long press on the method-tracking filter switches the panel mode
        tv.setOnLongClickListener {
            // Returning true consumes the long press; false leaves other rows' long presses
            // unhandled.
            if (p.second == TrackDebug.FILTER_METHOD) {
                view.panel.updateMode(2)
                true
            } else
                false
        }
    }

    /**
     * With no labels checked the result is 0; with the first and last checked it is FILTER_VIEW or
     * FILTER_METHOD.
     */
    fun getCondition():Int{
        var condition = 0
        for(i in 0 until itemCount){
            condition = condition.or(if(dataCheck[i]) data[i].second else 0)
        }
        return condition
    }
}
