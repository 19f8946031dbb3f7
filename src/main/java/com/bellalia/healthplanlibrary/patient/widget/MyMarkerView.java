/*
 * A chart marker that writes the highlighted entry's y value into its single text view and places
 * itself so its bottom centre sits on the point.
 */
package com.bellalia.healthplanlibrary.patient.widget;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The bubble over a picked point of the score curve: it shows the point's score, centred above
 * the point.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The score is cast to int, so it is cut toward zero rather than rounded. For example 87.9
        // shows as "87". The text is set before super.refreshContent so the marker is measured
        // with the new text.
        tvContent.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by half the width to the left and by the full height upward puts the bubble
        // centred directly above the point. A 120×60 marker, for instance, gets the offset (-60,
        // -60).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
