/*
 * Configures an MPAndroidChart CombinedChart as a line chart of blood-pressure readings or scores,
 * one point per item, with x equal to the item's position after ordering. setCombineChat runs
 * before the data methods: it styles the axes, sets the drag flag they read, and resets
 * lastLocationXValue. combineChartData (two lines, high and low values) and combineChartLBData
 * (one score line) build Entry lists that carry their source item as data, style them through
 * formatLineData, and pass them to combineDataAndInvalidate. That method attaches the data, limits
 * the visible window, highlights the newest point and scrolls. lastLocationXValue is the only
 * state kept across calls, and every chart shares it.
 */
package com.bellalia.doctorunion.common

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect

import com.bellalia.common.utils.TimeUtils
import com.bellalia.doctorunion.model.bean.BloodPressureItem
import com.bellalia.doctorunion.model.bean.DayResultInfo
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

object BloodPressureChatUtils {

    /**
     * Scroll position shared between calls. setCombineChat resets it to 0, and each
     * combineDataAndInvalidate call rewrites it; while it is 0, a drag-enabled chart gets its
     * newest point highlighted.
     */
    private var lastLocationXValue = 0;

    fun setCombineChat(
        context: Context,
        combinedChart: CombinedChart,
        isDragEnabled: Boolean
    ) {
        // Uses a default left-axis range of 0 to 250.
        setCombineChat(context, combinedChart, isDragEnabled, 0f, 250f)
    }

    fun setCombineChat(
        context: Context,
        combinedChart: CombinedChart,
        isDragEnabled: Boolean,
        axisMinimumValue: Float,
        axisMaximumValue: Float
    ) {
        // Reset here so the next data load on this chart starts again with the newest-point
        // highlight and scroll.
        lastLocationXValue = 0
        val desc = Description()
        desc.text = ""
        combinedChart.description = desc
        val legend = combinedChart.legend
        legend.isEnabled = false

        combinedChart.setPinchZoom(false)
        combinedChart.setScaleEnabled(false)

        combinedChart.setDrawValueAboveBar(false)
        combinedChart.setTouchEnabled(true)
        combinedChart.isDragEnabled = isDragEnabled
        // Tap highlighting is on only for charts that cannot be dragged; draggable charts get
        // their highlight set in code when data is loaded.
        combinedChart.isHighlightPerTapEnabled = !isDragEnabled
        combinedChart.setDrawBorders(false)
        combinedChart.setNoDataText("数据加载中...")
        val yr = combinedChart.axisRight
        yr.isEnabled = false
        val yl = combinedChart.axisLeft
        // Only the left axis is shown; with the default 0–250 range and six forced labels it reads
        // 0, 50, 100, 150, 200, 250.
        setAxisLeftAndRight(yl, true, axisMinimumValue, axisMaximumValue, Color.parseColor("#FF999999"))

        val xAxis = combinedChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(true)
        xAxis.axisLineColor = Color.parseColor("#FFD8D8D8")
        xAxis.axisLineWidth = 1f
        xAxis.setDrawGridLines(false)
        // The x axis draws just its line; per-point dates come from the bottom-label formatter
        // that the data methods set on the data set.
        xAxis.setDrawLabels(false)
        xAxis.textColor = Color.parseColor("#FFFFFFFF")
        xAxis.textSize = 12f

    }

    private fun setAxisLeftAndRight(
        axis: YAxis, isDrawGridLines: Boolean,
        axisMinimumValue: Float, axisMaximumValue: Float, textColor: Int
    ) {
        axis.isEnabled = true
        axis.axisMinimum = axisMinimumValue
        axis.axisMaximum = axisMaximumValue
        // Passing true forces exactly six labels, evenly spaced from minimum to maximum, so the
        // range is split into five equal steps.
        axis.setLabelCount(6, true)
        axis.setDrawGridLines(isDrawGridLines)
        axis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
        axis.gridColor = Color.parseColor("#FFD8D8D8")
        axis.setDrawAxisLine(false)
        axis.setDrawLabels(true)
        axis.textColor = textColor
        axis.textSize = 10f
    }

    /**
     * 格式化折线图定制属性
     *
     * @param isHighlightEnable 是否支持点击
     * @param maxInLowData      低压数据的最大值(用于区分显示低压颜色)
     */
    private fun formatLineData(
        yVals: List<Entry>,
        isHighlightEnable: Boolean,
        maxInLowData: Float
    ): LineDataSet {
        // Any non-negative maxInLowData picks the first colour and any negative one the second;
        // callers pass the low line's maximum (never below 0) for the high line and -1 for the low
        // line, so the two lines always differ in colour.
        val color = Color.parseColor(if (maxInLowData >= 0) "#FF3462FF" else "#FF04B38B")
        val dataSet = LineDataSet(yVals, "")
        dataSet.setDrawFilled(false)
        dataSet.fillColor = color
        dataSet.fillAlpha = 50
        dataSet.setDrawCircles(true)
        dataSet.setDrawCircleHole(false)
        dataSet.setCircleColor(color)
        dataSet.circleRadius = 2.5f
        dataSet.color = color
        dataSet.lineWidth = 1f
        dataSet.setDrawValues(false)
        dataSet.valueTextColor = Color.parseColor("#FF999999")
        dataSet.valueTextSize = 10f
        // Callers pass the chart's drag flag, so only draggable charts let this line be
        // highlighted and show the vertical indicator.
        dataSet.isHighlightEnabled = isHighlightEnable
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setDrawVerticalHighlightIndicator(isHighlightEnable)
        dataSet.highLightColor = Color.parseColor("#FF666666")
        dataSet.highlightLineWidth = 0.5f
        return dataSet
    }

    private fun combineDataAndInvalidate(
        chat: CombinedChart,
        lineList: ArrayList<ILineDataSet>,
        xData: ArrayList<Entry>
    ) {
        val data = CombinedData()
        data.setData(LineData(lineList))
        val xAixsCount = xData.size
        chat.data = data
        // Shows at most seven points at once: 3 points give a range of 2, and 10 points give a
        // range of 6, spanning x 0 to 6.
        val maxVisibleCount: Int = if (xAixsCount <= 7) xAixsCount - 1 else 6
        // Clamped to at least 1, so a single point, whose count minus one is 0, still gets a
        // nonzero range.
        chat.setVisibleXRange(maxOf(1f, maxVisibleCount.toFloat()), maxOf(1f, maxVisibleCount.toFloat()))
        chat.invalidate()
        // Callers return early on empty input, so xData holds at least one entry, and the last one
        // is the newest.
        val entry = xData[xAixsCount - 1]
        if (chat.isDragEnabled) {
            //启动滑动的话则默认选中最新一个数据项
            if (lastLocationXValue == 0 && entry != null) {
                //启动了滑动的时候，跟随着最新的数据项
                val line = lineList[0]
                val trans = chat.getTransformer(line.axisDependency)
                // Converts the newest entry's value to screen pixels and feeds them to the touch
                // lookup, so the highlight (with the listener called, because of the true
                // argument) lands as if the user had tapped that point.
                val points = trans.getPixelForValues(entry.x, entry.y)

                chat.highlightValue(
                    chat.getHighlightByTouchPoint(
                        points.x.toFloat(),
                        points.y.toFloat()
                    ), true
                )
            }
        }

        // Right after a reset this equals the item count, so the view scrolls to the right end (10
        // items: moveViewToX(10)); a later load of 12 items with no reset stores 12 - 10 = 2.
        lastLocationXValue = xAixsCount - lastLocationXValue
        chat.moveViewToX(lastLocationXValue.toFloat())
    }

    fun combineChartData(
        context: Context,
        combinedChart: CombinedChart,
        items: List<BloodPressureItem?>
    ) {
        // Items are then ordered by measureTime as Long, with ties broken by createTime; compareBy
        // treats null keys, including those of null items, as smallest, so those items come first.
        if (items.isEmpty()) {
            return
        }
        //时间排序(测量时间from小到大，创建时间from小到大)
        val resultList =
            items.sortedWith(compareBy({ it?.measureTime?.toLong() }, { it?.createTime }))

        //双折线图表
        val list = ArrayList<ILineDataSet>()
        //血压高压Y轴数据
        val highDataList = ArrayList<Entry>()
        //血压低压Y轴数据
        val lowDataList = ArrayList<Entry>()
        // Starts at 0 and only grows, so it stays at 0 or above even when every low value is
        // missing.
        var lowDataMaxValue = 0f
        var xValueIndex = 0
        resultList.forEach {
            highDataList.add(
                Entry(
                    xValueIndex.toFloat(),
                    it?.highValue?.toFloat() ?: 0f,
                    it
                )
            )
            // A missing item or low value is plotted as 0.
            val low = it?.lowValue?.toFloat() ?: 0f
            if (low > lowDataMaxValue) {
                lowDataMaxValue = low
            }
            lowDataList.add(
                Entry(
                    xValueIndex.toFloat(),
                    low,
                    it
                )
            )
            xValueIndex++
        }
        // This value is never negative, so the high line always takes the first colour.
        val highDataSet = formatLineData(highDataList, combinedChart.isDragEnabled, lowDataMaxValue)
        //是否绘制底部x轴对应value
        highDataSet.isDrawXAxisBottomLabel = true
        // 设置底部x轴对应的value格式提供者(和X轴对应)
        highDataSet.xAxisBottomLabelFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
            val item = entry.data as BloodPressureItem?
            val showDate =
                item?.measureTime?.toLong() ?: 0L
            // Label text comes from the measureTime of the entry's own item, or 0 when absent, so
            // the labels follow the sorted order.
            TimeUtils.mm_dd_long_2_str(showDate)
        }
        list.add(highDataSet)
        // -1 selects the second colour for the low line.
        list.add(formatLineData(lowDataList, combinedChart.isDragEnabled, -1f))
        combineDataAndInvalidate(combinedChart, list, highDataList)
    }

    fun combineChartLBData(
        context: Context,
        combinedChart: CombinedChart,
        sortList: List<DayResultInfo?>
    ) {
        if (sortList.isEmpty()) {
            return
        }
        // Unlike combineChartData, the items keep the order given, with score as y and a missing
        // score plotted as 0.
        val list = ArrayList<ILineDataSet>()
        val ds1 = ArrayList<Entry>()
        var xValueIndex = 0
        sortList.forEach {
            ds1.add(
                Entry(
                    xValueIndex.toFloat(),
                    it?.score?.toFloat() ?: 0f,
                    it
                )
            )
            xValueIndex++
        }
        // The package name literal here gets -1 (second colour); any other package gets 1 (first
        // colour).
        val lineDataSetColor = if (context.packageName == "com.bellalia.medicalcircle") -1 else 1
        val lineDataSet = formatLineData(ds1, combinedChart.isDragEnabled, lineDataSetColor.toFloat())
        lineDataSet.isDrawXAxisBottomLabel = true
        list.add(lineDataSet)
        // 设置底部x轴对应的value格式提供者(和X轴对应)
        lineDataSet.xAxisBottomLabelFormatter =
            IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                val item = entry.data as DayResultInfo?
                val realShowDate = item?.submitTime ?: 0L
                // Labels use the submitTime of the entry's DayResultInfo, or 0 when absent.
                TimeUtils.mm_dd_long_2_str(realShowDate)
            }
        combineDataAndInvalidate(combinedChart, list, ds1)
    }

}
