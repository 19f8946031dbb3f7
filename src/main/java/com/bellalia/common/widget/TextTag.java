/*
 * Text view that pads and centres itself in code and keeps the tag name separately from its
 * displayed text, with setName updating both.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tag of FlowLayout1: a text label carrying the tag's name.
 */
public class TextTag extends AppCompatTextView {

    private String name;

    public TextTag(Context context) {
        this(context, null);
    }

    public TextTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp rounded to the nearest pixel: at density 2.625 that is 15.75 + 0.5 = 16.25, so 16
        // px vertically and 32 px horizontally.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(pad * 2, pad, pad * 2, pad);
        setGravity(Gravity.CENTER);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setText(name);
    }
}
