/*
 * A text message dialog built on BaseDialog. Its constructors inflate the message layout, and
 * createContentView hands that view to the base class. Each constructor hides the inherited title
 * view and divider, shows the title only when one is given, and hides the second button when its
 * text is empty. The shorter constructors chain down to the boolean variant. The variant that
 * takes desp also shows a description line and colours the first button black. With canNotCancel
 * set, the back and menu keys are swallowed.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.widget.dialog.BaseDialog;
import com.bellalia.patientcircle.R;

public class MessageDialog extends BaseDialog {

    private TextView tv_message;
    private TextView message_desp;
    private View contentView;
    private boolean canNotCancel = false;

    public MessageDialog(Context context, String message) {

        // Message only: no title, plus confirm and cancel buttons.
        this(context, null, context.getString(R.string.common_confirm), context.getString(R.string.common_cancel), message);
    }

    public MessageDialog(Context context, String title, String message) {
        // A null btn2Text leaves this dialog with a single confirm button.
        this(context, title, context.getString(R.string.common_confirm), null, message);
    }

    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message) {
        // Back and menu close this dialog as usual.
        this(context, title, btn1Text, btn2Text, message, false);
    }

    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message, String desp) {
        super(context);
        // This variant is always cancellable by key.
        canNotCancel = false;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_message, null);
        tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        message_desp = (TextView) contentView.findViewById(R.id.message_desp);
        // The description line is made visible even when desp is null or empty.
        message_desp.setVisibility(View.VISIBLE);
        message_desp.setText(desp);
        // Both start hidden; for a null or empty title, setTitle is skipped.
        tvTitle.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        if (!TextUtils.isEmpty(btn1Text)) {
            setBtn1Text(btn1Text);
            btn1.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
        // A null or empty second label hides that button entirely instead of showing it blank.
        if (TextUtils.isEmpty(btn2Text)) {
            setBtn2Visible(false);
        } else {
            setBtn2Visible(true);
            setBtn2Text(btn2Text);
        }

    }

    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message, boolean canNotCancel) {
        super(context);
        // Stored for onKeyDown, which checks it on each key press.
        this.canNotCancel = canNotCancel;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_message, null);
        tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        tvTitle.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        if (!TextUtils.isEmpty(btn1Text)) {
            setBtn1Text(btn1Text);
        }
        if (TextUtils.isEmpty(btn2Text)) {
            setBtn2Visible(false);
        } else {
            setBtn2Visible(true);
            setBtn2Text(btn2Text);
        }
    }

    @Override
    public View createContentView() {
        return contentView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keys are only swallowed when canNotCancel is true; otherwise BaseDialog handles
        // them.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && canNotCancel) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setMessage(String message) {
        setMessage(message, false);
    }

    private void setMessage(String message, boolean isHtml) {
        if (isHtml) {
            // With isHtml true, the markup is parsed and shown as styled text, not raw tags.
            tv_message.setText(Html.fromHtml(message));
        } else {
            tv_message.setText(message);
        }
    }
}
