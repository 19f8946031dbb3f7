// Stand-in for com.github.mikephil.charting.data.CombinedData (MPAndroidChart 3.0): data of several
// kinds in one chart; the app combines line data only.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {

    private LineData mLineData;

    public void setData(LineData data) {
        mLineData = data;
        mDataSets.clear();
        if (data != null) {
            mDataSets.addAll(data.getDataSets());
        }
    }

    public LineData getLineData() {
        return mLineData;
    }
}
