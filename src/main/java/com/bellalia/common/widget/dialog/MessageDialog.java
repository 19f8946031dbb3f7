/*
 * Every constructor ends in the six-argument one; the shorter forms supply a default btn1 text and
 * no btn2. The inflated message layout is kept and returned from createContentView, so BaseDialog
 * attaches it in onCreate. The title and its line stay hidden unless a title is given. Taps keep
 * BaseDialog's behaviour, dismissing unless a listener is set.
 */
package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.R;

/**
 * A message with up to two buttons: btn1 (left) and btn2 (right). An empty button text hides
 * that button; with no texts btn1 reads "确定".
 */
public class MessageDialog extends BaseDialog {

    public TextView tv_message;
    private View contentView;
    private boolean canNotCancel;

    public MessageDialog(Context context, String message) {
        // Only btn1 shows, with the fixed default text; btn2's text is null, so it is hidden.
        this(context, null, "确定", null, message);
    }

    public MessageDialog(Context context, String title, String message) {
        this(context, title, "确定", null, message);
    }

    public MessageDialog(Context context, String btn1Text, String btn2Text, String message) {
        this(context, null, btn1Text, btn2Text, message);
    }

    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message) {
        this(context, title, btn1Text, btn2Text, message, false);
    }

    /** With canNotCancel, back and menu leave the dialog open. */
    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message, boolean canNotCancel) {
        super(context);
        this.canNotCancel = canNotCancel;
        contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_message, null);
        tv_message = contentView.findViewById(R.id.common_dialog_message_text);
        tv_message.setText(message);
        // Hidden first; setTitle shows them again only for a non-empty title.
        tvTitle.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // A null or empty text hides the button. Example: btn1Text null and btn2Text set leaves
        // only btn2, with no separator.
        if (TextUtils.isEmpty(btn1Text)) {
            setBtn1Visible(false);
        } else {
            setBtn1Text(btn1Text);
        }
        if (TextUtils.isEmpty(btn2Text)) {
            setBtn2Visible(false);
        } else {
            setBtn2Text(btn2Text);
        }
    }

    /**
     * Read on each key press, so it can change while the dialog is shown.
     */
    public void setCanNotCancel(boolean canNotCancel) {
        this.canNotCancel = canNotCancel;
    }

    /**
     * Sets a fixed colour on any TextView passed in, such as btn1 or btn2.
     */
    public void setGreenTextColor(TextView textView) {
        textView.setTextColor(0xFF24BC92);
    }

    public void setGrayTextColor(TextView textView) {
        textView.setTextColor(0xFF999999);
    }

    @Override
    public View createContentView() {
        return contentView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; otherwise the Dialog's default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && canNotCancel) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
