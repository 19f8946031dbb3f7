/*
 * Builds a one-message dialog from the layout common_dialog_custom. Builder collects the message,
 * the button labels and one CustomClickEvent2 callback, and create inflates the layout, fills in
 * the texts and wires both buttons. When a callback is given, neither button dismisses the dialog,
 * so the callback decides whether it closes. Without a callback, each button just dismisses it.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellalia.common.R;

/**
 * Message dialog with a positive and an optional negative button, as CustomDialog: the positive
 * button calls CustomClickEvent2.onClick, the negative one CustomClickEvent2.onDismiss.
 */
public class CustomDialog2 extends Dialog {

    /**
     * Private so instances come only from Builder.create. The title feature is dropped here
     * because requestWindowFeature has to run before setContentView, which create calls right
     * after construction.
     */
    private CustomDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface CustomClickEvent2 {
        void onClick(CustomDialog2 dialog);

        void onDismiss(CustomDialog2 dialog);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent2 event;
        private CharSequence message;
        /**
         * This label is used when setPositive is never called; setPositive(null) leaves the button
         * with no text.
         */
        private CharSequence positive = "确定";
        /**
         * There is no default, so the negative button and its divider stay hidden unless a
         * non-empty label is set.
         */
        private CharSequence negative;

        public Builder(Context context, CustomClickEvent2 event) {
            this.context = context;
            this.event = event;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(CharSequence positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(CharSequence negative) {
            this.negative = negative;
            return this;
        }

        public CustomDialog2 create() {
            final CustomDialog2 dialog = new CustomDialog2(context);
            dialog.setContentView(R.layout.common_dialog_custom);
            ((TextView) dialog.findViewById(R.id.common_dialog_message)).setText(message);
            TextView tvPositive = dialog.findViewById(R.id.common_dialog_positive);
            TextView tvNegative = dialog.findViewById(R.id.common_dialog_negative);
            tvPositive.setText(positive);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives this same dialog, so it can dismiss it or leave it
                    // open.
                    if (event != null) {
                        event.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // TextUtils.isEmpty is true for both null and "", so either one hides the button and
            // the divider, leaving the positive button alone.
            if (TextUtils.isEmpty(negative)) {
                tvNegative.setVisibility(View.GONE);
                dialog.findViewById(R.id.common_dialog_divider).setVisibility(View.GONE);
            } else {
                tvNegative.setText(negative);
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (event != null) {
                            event.onDismiss(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
