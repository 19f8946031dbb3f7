/*
 * A message dialog that can only be built through Builder. The Builder collects texts, an optional
 * picture and one click handler, and create() inflates the layout, fills it, hides the parts that
 * weren't set and wires the buttons. With no handler, either button just dismisses the dialog.
 * create() does not show the dialog.
 */
package com.bellalia.healthplanlibrary.patient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;

/**
 * Message dialog of a health plan item, with a picture above the title, a positive and a negative
 * button. The positive button calls CustomClickEvent.onClick, the negative one onDismiss; each
 * handler decides whether to dismiss.
 */
public class HealthPlanItemsDialog extends Dialog {

    /**
     * Private, so only Builder.create makes instances. The title bar is turned off here, before
     * create() sets the content view, because a window feature can't be requested after content
     * has been added.
     */
    private HealthPlanItemsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface CustomClickEvent {
        /** The positive button was tapped. */
        void onClick(HealthPlanItemsDialog dialog);

        /** The negative button was tapped. */
        void onDismiss(HealthPlanItemsDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent event;
        private CharSequence title;
        private CharSequence message;
        /**
         * The positive button always shows; this text is used unless setPositive replaces it.
         */
        private CharSequence positive = "确定";
        private CharSequence negative;
        /**
         * Zero means no picture, and create() then hides the image view.
         */
        private int itemImg;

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

        public Builder setPositive(CharSequence positive) {
            this.positive = positive;
            return this;
        }

        /** A negative text shows the second button. */
        public Builder setNegative(CharSequence negative) {
            this.negative = negative;
            return this;
        }

        /** The picture shown above the title. */
        public Builder setItemImg(int itemImg) {
            this.itemImg = itemImg;
            return this;
        }

        /**
         * Each call inflates a fresh dialog from the current builder values, so one builder can
         * create several dialogs.
         */
        public HealthPlanItemsDialog create() {
            final HealthPlanItemsDialog dialog = new HealthPlanItemsDialog(context);
            dialog.setContentView(R.layout.hp_dialog_health_plan_items);
            ImageView ivItem = (ImageView) dialog.findViewById(R.id.iv_item);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
            TextView tvPositive = (TextView) dialog.findViewById(R.id.tv_positive);
            TextView tvNegative = (TextView) dialog.findViewById(R.id.tv_negative);
            if (itemImg != 0) {
                ivItem.setImageResource(itemImg);
            } else {
                ivItem.setVisibility(View.GONE);
            }
            // A title or message that was never set is passed as null and shows as empty text.
            // These views are never hidden.
            tvTitle.setText(title);
            tvMessage.setText(message);
            tvPositive.setText(positive);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a handler, tapping the button does not close the dialog; the handler
                    // has to call dismiss itself. Without one, the dialog closes.
                    if (event != null) {
                        event.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // A null or empty negative text hides the second button and leaves it without a
            // listener.
            if (TextUtils.isEmpty(negative)) {
                tvNegative.setVisibility(View.GONE);
            } else {
                tvNegative.setText(negative);
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (event != null) {
                            // The negative tap goes to onDismiss, not onClick, so the handler can
                            // tell the two buttons apart.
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
