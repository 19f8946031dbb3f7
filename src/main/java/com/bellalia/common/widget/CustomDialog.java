/*
 * Builder collects text, colours, gravity, line limit, style and cancelability. create inflates
 * common_dialog_custom into a dialog without a title and applies only the values that were set.
 * The Integer fields stay null until set, and create skips each null one so the layout's own value
 * remains. Each create call makes a new dialog that shares the builder's event.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellalia.common.R;

/**
 * Message dialog with a positive and an optional negative button. The positive button calls
 * CustomClickEvent.onClick, the negative one CustomClickEvent.onDismiss; each handler decides
 * whether to dismiss. Without a handler either button just dismisses.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create; the title feature is removed before any
     * content is set, as Dialog requires.
     */
    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface CustomClickEvent {
        /** The positive button was tapped. */
        void onClick(CustomDialog dialog);

        /** The negative button was tapped. */
        void onDismiss(CustomDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent event;
        private CharSequence title;
        private CharSequence message;
        /**
         * Default positive label, kept unless setPositive replaces it.
         */
        private CharSequence positive = "确定";
        private CharSequence negative;
        /**
         * Boxed so that null means not set, and the layout's own value is kept.
         */
        private Integer cancelColor;
        private Integer sureColor;
        private Integer contentGravity;
        private Integer maxLines;
        private Integer contentColor;
        private Integer titleColor;
        /**
         * 0 by default; only the value 1 changes anything in create.
         */
        private int dialogStyle;
        /**
         * Cancelable by default, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;

        public Builder(Context context, CustomClickEvent event) {
            this.context = context;
            this.event = event;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            // Resolved at once with the builder's context, replacing any earlier message.
            this.message = context.getString(resId);
            return this;
        }

        public Builder setPositive(CharSequence positive) {
            this.positive = positive;
            return this;
        }

        /** A negative text shows the second button. */
        public Builder setNegative(CharSequence negative) {
            this.negative = negative;
            return this;
        }

        /**
         * Colour of the negative button's text.
         */
        public Builder setCancleColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /**
         * Colour of the positive button's text.
         */
        public Builder setSureColor(int color) {
            this.sureColor = color;
            return this;
        }

        /** Gravity of the message text (centred by default). */
        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /** Most lines the message shows. */
        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        /** Style 1 shows the message large and bold, for a confirm of one amount. */
        public Builder setDialogStyle(int style) {
            this.dialogStyle = style;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.common_dialog_custom);
            dialog.setCancelable(cancelable);
            // All four ids and common_dialog_divider must exist in common_dialog_custom.
            TextView tvTitle = dialog.findViewById(R.id.common_dialog_title);
            TextView tvMessage = dialog.findViewById(R.id.common_dialog_message);
            TextView tvPositive = dialog.findViewById(R.id.common_dialog_positive);
            TextView tvNegative = dialog.findViewById(R.id.common_dialog_negative);
            // An empty or null title leaves the title view as the layout defines it; a real title
            // sets the text and makes the view visible.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
                if (titleColor != null) {
                    tvTitle.setTextColor(titleColor);
                }
            }
            // Set even when null, which shows an empty message.
            tvMessage.setText(message);
            if (contentGravity != null) {
                tvMessage.setGravity(contentGravity);
            }
            if (contentColor != null) {
                tvMessage.setTextColor(contentColor);
            }
            if (dialogStyle == 1) {
                tvMessage.setTypeface(Typeface.DEFAULT_BOLD);
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            if (maxLines != null) {
                // Limits only the number of lines; the layout decides how the cut text ends.
                tvMessage.setMaxLines(maxLines);
            }
            tvPositive.setText(positive);
            if (sureColor != null) {
                tvPositive.setTextColor(sureColor);
            }
            // event comes from the Builder constructor; for example, an onClick that only starts a
            // request leaves the dialog on screen.
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Without negative text, both the negative button and the divider are hidden and the
            // negative button never gets a click listener.
            if (TextUtils.isEmpty(negative)) {
                tvNegative.setVisibility(View.GONE);
                dialog.findViewById(R.id.common_dialog_divider).setVisibility(View.GONE);
            } else {
                tvNegative.setText(negative);
                if (cancelColor != null) {
                    tvNegative.setTextColor(cancelColor);
                }
                // Only this button reaches onDismiss; cancelling with the back key does not call
                // the event.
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
