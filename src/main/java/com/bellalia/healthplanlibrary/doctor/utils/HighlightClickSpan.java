package com.bellalia.healthplanlibrary.doctor.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable piece of text in the highlight (link) colour, without underline, that hands the
 * click to the given listener.
 */
public class HighlightClickSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public HighlightClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
