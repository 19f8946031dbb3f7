/*
 * A text view that adds no behaviour to AppCompatTextView. Its three constructors pass straight
 * through, so it can be made in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.bellalia.healthplanlibrary.patient.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title text of a question option.
 */
public class MeasureTextView extends AppCompatTextView {

    public MeasureTextView(Context context) {
        super(context);
    }

    public MeasureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
