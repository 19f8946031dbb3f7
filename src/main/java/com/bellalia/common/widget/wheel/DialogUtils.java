/*
 * Builds a title-less, full-width dialog that sits at the bottom of the screen and closes when the
 * user touches outside it.
 */
package com.bellalia.common.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog helpers for pickers.
 */
public class DialogUtils {

    /** A dialog showing view full width at the bottom of the screen (not yet shown). */
    public static Dialog makeBottomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the given view's own background show,
            // without the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The window is sized full width, with the height following the view's content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
