/*
 * Builds an alert dialog whose body is a vertical layout made in code: the description, then for
 * each of two options a tappable text row with a smaller explanation under it. The builder stores
 * every setting until create. Each option row dismisses the dialog and calls its listener with
 * which set to 0 for the first option and 1 for the second. Only the first option can be disabled.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Offers two ways to cancel an order, each a button with a line explaining it; a disabled
 * first button still shows its explanation.
 */
public class OrderCancelDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private String desc;
        private String btn1Text;
        private String btn1Desc;
        private String btn2Text;
        private String btn2Desc;
        /**
         * Defaults to true, so the first option can be tapped unless setBtn1Enabled(false) is
         * called.
         */
        private boolean btn1Enabled = true;
        private DialogInterface.OnClickListener btn1Listener;
        private DialogInterface.OnClickListener btn2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setBtn1Text(String text) {
            btn1Text = text;
            return this;
        }

        public Builder setBtn1Desc(String text) {
            btn1Desc = text;
            return this;
        }

        public Builder setBtn2Text(String text) {
            btn2Text = text;
            return this;
        }

        public Builder setBtn2Desc(String text) {
            btn2Desc = text;
            return this;
        }

        public Builder setBtn1Enabled(boolean enabled) {
            btn1Enabled = enabled;
            return this;
        }

        public Builder setBtn1OnClickListener(DialogInterface.OnClickListener listener) {
            btn1Listener = listener;
            return this;
        }

        public Builder setBtn2OnClickListener(DialogInterface.OnClickListener listener) {
            btn2Listener = listener;
            return this;
        }

        public Dialog create() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels for the current density; at density 2.0 this is 32 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            content.setPadding(padding, padding, padding, padding);
            // The dialog is created before the rows are added because each option row needs it,
            // both to dismiss it and to hand it to its listener. The content view is already
            // attached, so rows added after create still show.
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(content)
                    .setNegativeButton("取消", null)
                    .create();
            addText(content, desc, 14);
            addOption(content, dialog, btn1Text, btn1Desc, btn1Enabled, btn1Listener, 0);
            // The second option is always enabled.
            addOption(content, dialog, btn2Text, btn2Desc, true, btn2Listener, 1);
            return dialog;
        }

        /**
         * Sizes the text in sp so it follows the user's font scale, and returns the view so the
         * caller can style it further.
         */
        private TextView addText(LinearLayout parent, String text, int sizeSp) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            parent.addView(tv);
            return tv;
        }

        private void addOption(LinearLayout parent, final DialogInterface dialog, String text, String optionDesc,
                               boolean enabled, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = addText(parent, text, 16);
            // A 12 dp top padding separates each option from the row above it.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            button.setPadding(0, padding, 0, 0);
            // A disabled TextView ignores clicks, so its listener never runs. The 0.4 alpha greys
            // the option out, while its explanation row below keeps full opacity.
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // which is the fixed index passed in (0 or 1), not one of the AlertDialog
                        // button constants.
                        listener.onClick(dialog, which);
                    }
                }
            });
            // The explanation row is added whether or not the option is enabled.
            addText(parent, optionDesc, 12);
        }
    }
}
