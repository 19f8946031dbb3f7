/*
 * Gives text views the shared DIN font from the app's assets.
 */
package com.bellalia.openbridges.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The DIN number font of the pay amounts.
 */
public class MDFontsUtils {
    private static Typeface dinTypeface;

    public static void setDinNumOcticons(TextView textView) {
        // Loaded once, on the first call, and reused for every later text view.
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/din_alternate_bold.ttf");
        }
        textView.setTypeface(dinTypeface);
    }
}
