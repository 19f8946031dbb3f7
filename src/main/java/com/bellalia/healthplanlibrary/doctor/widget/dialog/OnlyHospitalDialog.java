/*
 * Shows a centred, wrap-sized, dimmed card whose texts and image come only from the layout, since
 * onCreate just finds the views and wires the close icon and submit text. Clicks go to optional
 * listeners: close runs the cancel listener and then dismisses, and submit runs the confirm
 * listener and leaves the dialog open. onClick reads the listener fields at click time, so they
 * can be set before or after show.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;

public class OnlyHospitalDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView img_tips;
    private TextView tv_tips_title, tv_tips_txt;
    private ImageView btn_close;
    private TextView tv_submit;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private int type = 1;
    private String message;

    public OnlyHospitalDialog(Context context) {
        super(context, R.style.health_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_hospital);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Replacing flags with FLAG_DIM_BEHIND alone lets dimAmount 0.5 shade the content behind
        // at half strength.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        img_tips = (ImageView) findViewById(R.id.img_tips);
        tv_tips_title = (TextView) findViewById(R.id.tv_tips_title);
        tv_tips_txt = (TextView) findViewById(R.id.tv_tips_txt);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.tv_submit) {
            // The confirm path never dismisses, so a listener that wants the dialog closed has to
            // call dismiss itself.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }

    }


    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

}
