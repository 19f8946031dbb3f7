/*
 * Opens the dialog on a translucent, title-less full-screen theme, then clears the window
 * background and stretches the window to match its parent, so its content covers the screen with
 * nothing painted behind it.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Full-screen, see-through dialog that holds a GuideContentView.
 */
public class GuideViewDialog extends Dialog {

    public GuideViewDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
