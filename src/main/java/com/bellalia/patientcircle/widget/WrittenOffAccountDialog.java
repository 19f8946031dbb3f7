/*
 * A confirmation dialog for cancelling an account, with cancel and confirm buttons. Callers attach
 * listeners through the chained setters and open it with showDialog, which shows the window and
 * then sets its width to 285/375 of the screen width. Cancel closes the dialog before calling its
 * listener; confirm only calls its listener.
 */
package com.bellalia.patientcircle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bellalia.patientcircle.R;

/**
 * 注销账号确定
 */
public class WrittenOffAccountDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;

    public WrittenOffAccountDialog(@NonNull Context context) {
        super(context, R.style.CustomDimAmount4);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_logout);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.sure_button).setOnClickListener(this);
    }

    /**
     * 设置弹框属性
     */
    private void setAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Multiplying before dividing keeps integer precision. A 1080 px screen gives 1080 × 285 =
        // 307800, and 307800 / 375 = 820 px, whereas 285 / 375 alone would truncate to 0.
        layoutParams.width = UIUtil.getScreenWidth(mContext) * 285 / 375;
        window.setAttributes(layoutParams);
    }

    public WrittenOffAccountDialog showDialog() {
        // show() runs first, so onCreate has already set the content view before the width is
        // applied.
        show();
        setAttributes();
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (v.getId() == R.id.sure_button) {
            // The dialog stays open after a confirm click; closing it is up to the listener.
            if (sureListener != null) {
                sureListener.onClick(v);
            }
        }
    }

    /**
     * onClick reads the listener fields at click time, so they can be set before or after showing.
     * A null listener means confirm does nothing and cancel only dismisses.
     */
    public WrittenOffAccountDialog setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    public WrittenOffAccountDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }
}
