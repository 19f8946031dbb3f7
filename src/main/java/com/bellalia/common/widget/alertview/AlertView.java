/*
 * Builds a new Dialog on each show from the constructor's strings and the setters' values, then
 * reports taps to the item listener. buildContent puts the title, message and item buttons in a
 * white group; the cancel button joins that group in Alert style, but in ActionSheet style it sits
 * below it as a separate block with a 10 dp gap, and the window is pinned to the bottom at full
 * width. Each button tap closes the dialog and passes the button's index. Setters only affect the
 * next show, because the layout is built there.
 */
package com.bellalia.common.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice of buttons: as an action sheet at the bottom (items, then a separate cancel button) or
 * as a centred alert. A tap closes it and reports the item's index, -1 for cancel.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final String[] others;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * Governs both the back key and touches outside the dialog.
     */
    private boolean cancelable = true;
    /**
     * Values in dp, added to a fixed 10 dp of padding on the sides and bottom; the top has no base
     * padding.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    private Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        // A null array becomes empty, so buildContent adds no item buttons.
        this.others = others == null ? new String[0] : others;
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /** Margins (dp) around the sheet. */
    public AlertView setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // A second show while open is ignored; once closed, a fresh Dialog is built with the
        // current settings.
        if (isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(buildContent());
        // Every way of closing (a button, back, an outside touch or dismiss) reaches the listener,
        // which receives this AlertView rather than the Dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window leaves only the white blocks visible, with the root padding as
            // a clear gap around them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (style == Style.ActionSheet) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Example: setMargin(5, 0, 5, 20) gives padding of dp(15), dp(0), dp(15) and dp(30).
        root.setPadding(dp(10 + marginLeft), dp(marginTop), dp(10 + marginRight), dp(10 + marginBottom));

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            group.addView(text(title, 0xFF333333, 16, null));
        }
        if (!TextUtils.isEmpty(msg)) {
            group.addView(text(msg, 0xFF666666, 14, null));
        }
        for (int i = 0; i < others.length; i++) {
            // Items report their index from 0 in the order of others.
            group.addView(text(others[i], 0xFF007AFF, 17, i));
        }
        // In Alert style cancel is the group's last row and reports -1; an empty cancel text adds
        // no cancel button in either style.
        if (style != Style.ActionSheet && !TextUtils.isEmpty(cancel)) {
            group.addView(text(cancel, 0xFF007AFF, 17, -1));
        }
        root.addView(group);
        if (style == Style.ActionSheet && !TextUtils.isEmpty(cancel)) {
            TextView cancelView = text(cancel, 0xFF007AFF, 17, -1);
            cancelView.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(10);
            root.addView(cancelView, lp);
        }
        return root;
    }

    private TextView text(String s, int color, int sp, final Integer position) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(10), dp(14), dp(10), dp(14));
        // Title and message pass null, so they get no click handler.
        if (position != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes on every tap, whatever the listener then does.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                }
            });
        }
        return tv;
    }
}
