/*
 * Static settings apply to later dialogs: cancelability is read in the constructor and the size in
 * onCreate. onCreate replaces the ProgressDialog's own layout with a square, translucent dark box
 * holding a centred spinner, and sizes the window to the same square with a transparent
 * background.
 */
package com.bellalia.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading dialog: a spinner in a small dark box over the screen.
 */
public class BellaliaProgressDialog extends ProgressDialog {

    /**
     * Shared by all instances; a change affects dialogs constructed afterwards for cancelability,
     * and dialogs created afterwards for size.
     */
    private static boolean sCancelable = true;
    private static int sSizeDp = 80;

    public BellaliaProgressDialog(Context context) {
        super(context);
        setCancelable(sCancelable);
    }

    /** App-wide: whether back cancels the dialog, and the spinner box's size in dp. */
    public static void setDialogType(boolean cancelable, int sizeDp) {
        sCancelable = cancelable;
        sSizeDp = sizeDp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rounded to the nearest pixel: 80 dp at density 3 gives 240.5, so 240.
        int size = (int) (sSizeDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        FrameLayout box = new FrameLayout(getContext());
        box.setBackgroundColor(0x99000000);
        box.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Called after super.onCreate so it replaces the layout ProgressDialog built there.
        setContentView(box, new FrameLayout.LayoutParams(size, size));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(size, size);
        }
    }
}
