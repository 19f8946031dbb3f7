/*
 * Image span that draws its drawable centred vertically on the text around the baseline. draw
 * moves the canvas to the computed offset, draws the drawable, then restores the canvas. Both
 * constructors only pass through to ImageSpan, and this draw does not read verticalAlignment.
 */
package com.bellalia.comments.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // centre the drawable on the middle of the text around the baseline
        int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // Example: y=100, ascent=-30, descent=10, bounds bottom=20 gives (10+200-30)/2-10=80, so
        // the image spans 80 to 100 around the text's middle at 90; save and restore keep the
        // translation from reaching later spans.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
