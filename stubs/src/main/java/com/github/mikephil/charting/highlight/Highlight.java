// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart 3.0): which entry (x
// value in which data set) is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private float y = Float.NaN;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, dataSetIndex, -1);
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}
