/*
 * Message dialog for charges that passes every constructor through to MessageDialog. It lets
 * callers recolor its two buttons and fill the message from HTML, and it narrows the window once
 * the dialog is shown.
 */
package com.bellalia.meet.patient.dialog;

import android.content.Context;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.widget.dialog.MessageDialog;

/**
 * 收费
 */
public class ChargeDialog extends MessageDialog {

    public ChargeDialog(Context context, String btn2Text) {
        super(context, btn2Text);
    }

    public ChargeDialog(Context context, String content, String btn2Text) {
        super(context, content, btn2Text);
    }

    public ChargeDialog(Context context, String content, String btn1Text, String btn2Text) {
        super(context, content, btn1Text, btn2Text);
    }

    public ChargeDialog(Context context, String title, String content, String btn1Text, String btn2Text) {
        super(context, title, content, btn1Text, btn2Text);
    }

    public ChargeDialog(Context context, String title, String content, String btn1Text, String btn2Text, boolean isAutoDismiss) {
        super(context, title, content, btn1Text, btn2Text, isAutoDismiss);
    }

    public void setBtn1TextColor(@ColorInt int color) {
        btn1.setTextColor(color);
    }

    public void setBtn2TextColor(@ColorInt int color) {
        btn2.setTextColor(color);
    }

    public void setHtmlText(String htmlContent) {
        // Html.fromHtml turns the HTML string into styled text, which is set as a spannable buffer
        // on the inherited message view.
        tv_message.setText(Html.fromHtml(htmlContent), TextView.BufferType.SPANNABLE);
    }


    @Override
    public void show() {
        super.show();
        // Runs after the base show, then reads the window attributes and writes them back with
        // setAttributes; it is skipped when there is no window.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Width is the screen width minus 55 dp on each side; if dip2px gives 165 px, a 1080
            // px wide screen yields 1080 - 330 = 750 px.
            int width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getContext(), 55) * 2;
            layoutParams.width = width;
            getWindow().setAttributes(layoutParams);
        }
    }
}
