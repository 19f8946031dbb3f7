// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart 3.0): the left or right
// value axis, with 10% space above and below the data unless a range is set.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mSpacePercentTop = 10f;
        mSpacePercentBottom = 10f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
