/*
 * Feeds a RecyclerView whose row 0 is a combined chart of all blood pressure readings and whose
 * remaining rows each show one reading. Every list position past 0 therefore maps to mAdapterList
 * at position minus one. The header fills its chart from the whole list through
 * BloodPressureChatUtils. A single tap highlights the touched entry, and the value-selection
 * listener then writes that reading's time, pressure text and status color into the header's own
 * views. Item rows and the header share showItemStatus for the pressure text and the three-way
 * color. When a chart gesture ends with the x value from getRightVisibleIndex below 1, the
 * activity's translateChartRequest is called.
 */
package com.bellalia.doctorunion.views.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.utils.TimeUtils
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.activity.BloodPressureDetailActivity
import com.bellalia.doctorunion.common.BloodPressureChatUtils
import com.bellalia.doctorunion.model.bean.BloodPressureItem
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler

import java.util.Calendar

class BloodPressureDetailAdapter(
    var mActivity: BloodPressureDetailActivity,
    var mAdapterList: ArrayList<BloodPressureItem>
) : BaseRecyclerAdapter() {

    /**
     * View type constants; getItemViewType returns HEAD only for position 0.
     */
    companion object {
        const val ITEM_TYPE_ITEM = 1
        const val ITEM_TYPE_HEAD = 0
    }

    override fun getItemCount(): Int {
        // One extra slot for the chart header, so an empty list still shows the header.
        return mAdapterList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mActivity)
        // The header inflates the chart layout; any other view type inflates the single-reading
        // layout.
        return if (viewType == ITEM_TYPE_HEAD)
            HeaderHolder(inflater.inflate(R.layout.activity_blood_pressure_detail_chart, parent, false))
        else
            ItemHolder(inflater.inflate(R.layout.activity_blood_pressure_detail_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // HeaderHolder extends ItemHolder, so this check must come first, or the header would be
        // bound as a plain reading.
        if (holder is HeaderHolder) {
            bindHeaderHolder(holder)
        } else if (holder is ItemHolder) {
            // Shift by one because position 0 is the header; position 1 shows mAdapterList[0].
            val bean = mAdapterList[pos - 1]
            holder.selectTimeText.text = bean.measureTimeTimeShow
            showItemStatus(holder, bean)
        }
    }

    private fun bindHeaderHolder(holder: HeaderHolder) {
        holder.mCombinedChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            /**
             * Display the details of the selected value.
             */
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The entry's data object is cast to BloodPressureItem, so every entry placed in
                // the chart must carry one. An entry with no data resets the header the same way
                // as an empty selection.
                val item = e?.data
                if (item == null) {
                    selectNothing(holder)
                } else {
                    showSelectedItemInfo(holder, item as BloodPressureItem)
                }
            }

            /**
             * When nothing is selected.
             */
            override fun onNothingSelected() {
                selectNothing(holder)
            }

        })
        // The chart data is rebuilt from the full list each time the header is bound, so changes
        // to mAdapterList reach the chart on the next bind of position 0.
        BloodPressureChatUtils.combineChartData(mActivity, holder.mCombinedChart, mAdapterList)
        holder.mCombinedChart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
            }

            override fun onChartSingleTapped(me: MotionEvent?) {
                if (me == null) return
                // Passing true makes the chart call the selection listener set above, which
                // updates the header's text from the tapped reading.
                var highlight = holder.mCombinedChart.getHighlightByTouchPoint(me.x, me.y)
                holder.mCombinedChart.highlightValue(highlight, true)
            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                // This check runs after every gesture, so translateChartRequest is called again on
                // each later gesture that still ends below 1.
                if (getRightVisibleIndex(holder.mCombinedChart) < 1) {
                    mActivity.translateChartRequest()
                }
            }

            override fun onChartTranslate(event: MotionEvent?, dX: Float, dY: Float) {
            }

            override fun onChartDoubleTapped(me: MotionEvent?) {
            }

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
            }

            override fun onChartLongPressed(me: MotionEvent?) {
            }
        }
    }

    // Converts the right/bottom viewport offsets from pixels into chart values and returns the x value.
    private fun getRightVisibleIndex(combinedChart: CombinedChart): Float {
        val viewPortHandler: ViewPortHandler = combinedChart.getViewPortHandler()
        var posForIndex =
            floatArrayOf(viewPortHandler.offsetRight(), viewPortHandler.offsetBottom())
        // pixelsToValue overwrites the array in place, so index 0 holds the converted x value
        // after the call.
        combinedChart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(posForIndex)
        return posForIndex[0]
    }

    /**
     * Fallback header state: current time, a zeroed reading and no status image, since resource id
     * 0 clears the ImageView.
     */
    private fun selectNothing(holder: ItemHolder) {
        holder.selectTimeText.text = TimeUtils.all_element_long_2_str(Calendar.getInstance().timeInMillis)
        holder.selectPressText.text = "0/0 mmHg"
        holder.selectWarnImage.setImageResource(0)
    }

    private fun showSelectedItemInfo(holder: ItemHolder, bean: BloodPressureItem) {
        holder.selectTimeText.text = bean.measureTimeShow
        showItemStatus(holder, bean)
    }

    private fun showItemStatus(holder: ItemHolder, bean: BloodPressureItem) {
        holder.selectPressText.text = bean.highValue + "/" + bean.lowValue + " mmHg"
        // highValue and lowValue are strings parsed with toInt. The first color applies when
        // either value reaches its limit, e.g. 185/70 or 150/110. The second applies when both
        // values are strictly inside range, systolic 90 to 140 and diastolic 60 to 90, e.g.
        // 120/80. Anything else, e.g. 150/95 or 85/70, gets the third color.
        if (bean.highValue.toInt() >= 180 || bean.lowValue.toInt() >= 110)
            holder.selectWarnImage.setImageDrawable(ColorDrawable(Color.parseColor("#FFFF4141")))
        else if (bean.highValue.toInt() > 89 && bean.highValue.toInt() < 141 && bean.lowValue.toInt() > 59 && bean.lowValue.toInt() < 91)
            holder.selectWarnImage.setImageDrawable(ColorDrawable(Color.parseColor("#FF04B38B")))
        else
            holder.selectWarnImage.setImageDrawable(ColorDrawable(Color.parseColor("#FFFFB553")))
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_TYPE_HEAD else ITEM_TYPE_ITEM
    }

    /**
     * Open so HeaderHolder can reuse the three views. Any layout used with this holder must
     * contain all three ids, because these non-null fields are filled from findViewById when the
     * holder is built.
     */
    open class ItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var selectTimeText: TextView = itemView.findViewById(R.id.selectTimeText)
        var selectPressText: TextView = itemView.findViewById(R.id.selectPressText)
        var selectWarnImage: ImageView = itemView.findViewById(R.id.selectWarnImage)

    }

    class HeaderHolder(itemView: View) :
        ItemHolder(itemView) {
        var mCombinedChart: CombinedChart = itemView.findViewById(R.id.bloodPressureChat)

        /**
         * Chart setup runs once per holder creation, while its data is set again on every bind in
         * bindHeaderHolder.
         */
        init {
            BloodPressureChatUtils.setCombineChat(itemView.context, mCombinedChart, true)
        }
    }

}
