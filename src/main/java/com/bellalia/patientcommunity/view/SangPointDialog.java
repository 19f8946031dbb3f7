/*
 * A dialog that closes itself two seconds after it is shown, built through a nested Builder that
 * applies the Dialog style and cancel-on-outside-touch. Both show methods post a delayed dismiss
 * on a Handler bound to the calling thread's Looper, so they must be called on a thread that has
 * one.
 */
package com.bellalia.patientcommunity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.bellalia.patientcommunity.R;

public class SangPointDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private SangPointDialog(Context context, int theme) {
        super(context, theme);
    }

    public SangPointDialog showAndFinsh(){
        // The 2000 ms delay counts from this post, which happens just before show() rather than
        // after it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SangPointDialog.this.dismiss();
            }
        },2000);
        show();
        return this;
    }

    public void showAutoClose(){

        show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SangPointDialog.this.dismiss();
            }
        },2000);

    }

    public static class Builder {
        private Context context;
        /**
         * Holds the dialog from the latest create() so setDialogAttribute can reach its window;
         * null until create() runs.
         */
        private SangPointDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public SangPointDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new SangPointDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        private void setDialogAttribute() {

            // The context must be an Activity here, or this cast throws ClassCastException.
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // 80% of screen width: a display 1080 pixels wide gives a dialog 864 pixels wide.
            lp.width = (int)(width*0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }



    }
}
