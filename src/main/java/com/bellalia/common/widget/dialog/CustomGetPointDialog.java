/*
 * Shows a centered, dimmed point-gain notice: the value passed in appears after "+ ", with a
 * description below it. onCreate builds the whole view from the fields, so the values have to come
 * through the public constructor before the dialog is shown. The width follows screen orientation.
 * A tap on the main layout either hands control to the registered OnDialogClickListener or, with
 * none set, dismisses the dialog.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.utils.DisplayUtil;

/**
 * 获得积分提示Dialog
 *
 */

public class CustomGetPointDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mDialogLay;
    private String mIntegral;
    private Context mContext;
    private OnDialogClickListener onDialogClickListener;
    private String mDesp;

    /**
     * With this constructor the value and the description stay null.
     */
    private CustomGetPointDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public CustomGetPointDialog(Context context, String mIntegral,String desp) {
        super(context, R.style.Dialog);
        this.mIntegral = mIntegral;
        this.mContext = context;
        this.mDesp=desp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mutual_point_dialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Plain assignment replaces any flags already on the window with FLAG_DIM_BEHIND alone,
        // and a dimAmount of 0.5 darkens what lies behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        //设置dialog的宽度：横屏为屏幕的40%，竖屏为80%
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager am = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display currentDisplay = am.getDefaultDisplay();
        currentDisplay.getMetrics(dm);
        //获得屏幕方向
        int ori = mContext.getResources().getConfiguration().orientation;
        //设置dialog的大小
        switch (ori) {
            // Worked case: 1920 px wide in landscape gives 768 px, and 1080 px in portrait gives
            // 864 px. The cast drops any fraction, and any other orientation value leaves the size
            // unchanged.
            case Configuration.ORIENTATION_LANDSCAPE:
                dialogWindow.setLayout((int) (dm.widthPixels * 0.4), WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                dialogWindow.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }

        mDialogLay = (LinearLayout) findViewById(R.id.gif_lay);
        mDialogLay.setOnClickListener(this);
        TextView tvPrice=(TextView)findViewById(R.id.tv_price);
        // Prefixes the value, so "10" shows as "+ 10".
        tvPrice.setText("+ "+mIntegral);
        TextView tvDesp=(TextView)findViewById(R.id.desp);
        tvDesp.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20 dp of side padding, converted to pixels for the current display.
        int padding= DisplayUtil.dip2px(mContext,20);
        tvDesp.setPadding(padding,0,padding,0);
        tvDesp.setText(mDesp);

    }

    @Override
    public void onClick(View v) {
        // Only gif_lay is registered. With a listener set, the dialog stays open unless the
        // listener dismisses it.
        if (v.getId() == R.id.gif_lay) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onDialogResult();
            } else {
                dismiss();
            }
        }
    }

    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    /**
     * Read on each click, so it can be set or cleared after the dialog is shown.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    //******************   回调    *********************

    public interface OnDialogClickListener {
        void onDialogResult();
    }
}
