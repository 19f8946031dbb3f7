// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 3.0): the data set labels
// drawn under the chart when enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
