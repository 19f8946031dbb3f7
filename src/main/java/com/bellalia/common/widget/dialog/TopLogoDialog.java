/*
 * Builds its whole layout in the constructor, so the public views can be used as soon as it
 * exists. A button tap asks the listener; with no listener, or when the listener returns false,
 * the dialog closes. show calls beforeShow each time, before the window appears. The second button
 * sits on the left and the first on the right, each half the row.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice dialog: a title, a message and up to two buttons. A button's listener method returning
 * true keeps the dialog open; otherwise the tap closes it.
 */
public class TopLogoDialog extends Dialog {

    public interface TopLogoDialogListener {
        boolean onFirstClick(TopLogoDialog dialog);

        boolean onSecondClick(TopLogoDialog dialog);

        /** Called before the dialog shows, to adjust its views. */
        void beforeShow(TopLogoDialog dialog, View contentView);
    }

    /** A listener with nothing to do; override what is needed. */
    public static class SimpleTopLogoDialogListener implements TopLogoDialogListener {
        @Override
        public boolean onFirstClick(TopLogoDialog dialog) {
            // Returning false means both buttons close the dialog.
            return false;
        }

        @Override
        public boolean onSecondClick(TopLogoDialog dialog) {
            return false;
        }

        @Override
        public void beforeShow(TopLogoDialog dialog, View contentView) {
        }
    }

    public final TextView tvTitle;
    public final TextView tvMessage;
    public final TextView btnFirst;
    public final TextView btnSecond;
    private final LinearLayout contentView;
    /**
     * Null until setListener is called; until then both buttons just close.
     */
    private TopLogoDialogListener listener;

    public TopLogoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp truncated to pixels; used for the box padding and the message's top and bottom
        // padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(pad, pad, pad, pad);
        tvTitle = text(context, 17, 0xFF333333);
        tvMessage = text(context, 14, 0xFF666666);
        // The message is start-aligned, while the title and buttons stay centred.
        tvMessage.setGravity(Gravity.START);
        tvMessage.setPadding(0, pad, 0, pad);
        btnFirst = text(context, 16, 0xFF24BC92);
        btnFirst.setText("确定");
        btnSecond = text(context, 16, 0xFF999999);
        btnSecond.setText("取消");
        contentView.addView(tvTitle);
        contentView.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        // Zero width with equal weights splits the row in halves; when the second button is GONE,
        // the first takes the whole row.
        buttons.addView(btnSecond, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnFirst, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentView.addView(buttons);
        // Set in the constructor, unlike BaseDialog, which waits for onCreate.
        setContentView(contentView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is skipped when null; true from it keeps the dialog open.
                if (listener == null || !listener.onFirstClick(TopLogoDialog.this)) {
                    dismiss();
                }
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onSecondClick(TopLogoDialog.this)) {
                    dismiss();
                }
            }
        });
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public TopLogoDialog setTvTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TopLogoDialog setTvMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public TopLogoDialog setListener(TopLogoDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /** Text and visibility (View.VISIBLE / GONE) of the second button. */
    public TopLogoDialog setBtnSecond(String text, int visibility) {
        btnSecond.setText(text);
        btnSecond.setVisibility(visibility);
        return this;
    }

    @Override
    public void show() {
        // Runs on every show, repeated shows included, and receives the LinearLayout that holds
        // all the views.
        if (listener != null) {
            listener.beforeShow(this, contentView);
        }
        super.show();
    }
}
