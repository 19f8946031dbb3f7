/*
 * A centred result dialog, half the screen wide and the full screen high, that uses the same
 * pay-success layout. Its title and icon can be switched with setSuccess or setPayFail once
 * onCreate has looked up the views. Any message delivered to its handler closes the dialog, so a
 * delayed message to that handler can serve as an automatic dismissal. closeDialog acts only while
 * the dialog is showing and the activity reference is set.
 */
package com.bellalia.openbridges.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.common.media.view.ScrollTabView;
import com.bellalia.openbridges.R;

import java.util.ArrayList;

/**
 * @description : 支付成功
 */

public class CustomerPaySuccessDialog extends Dialog implements View.OnClickListener, ScrollTabView.OnInitView {

    ImageView iv_paysuccess;
    Activity mActivity;
    TextView tv_title;
    TextView moneydes;
    /**
     * The handler is bound to the looper of the thread that constructs the dialog; every message,
     * whatever its content, ends in closeDialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeDialog();
        }
    };
    public CustomerPaySuccessDialog(Activity mActivity) {
        super(mActivity, R.style.dialog_with_alpha);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_dialog_pay_success);
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        setCancelable(false);
        // A touch outside the window cancels the dialog.
        setCanceledOnTouchOutside(true);
        iv_paysuccess = (ImageView) findViewById(R.id.iv_paysuccess);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // On a 1080-pixel-wide display this gives a 540-pixel window, and the height matches the
        // full display height.
        lp.width = metric.widthPixels * 1 / 2;     // 宽度
        lp.height = metric.heightPixels ;          // 高度设置为屏幕的
        MActivityManager.getInstance().containActivitys("OpenIntegralRewardActivity");
        MActivityManager.getInstance().containActivitys("PayBridgeActivity");
        // Uses the translate_s background drawable with a 0.3 dim behind the window.
        mWindow.setBackgroundDrawableResource(R.drawable.translate_s);
        mWindow.setAttributes(lp);
        mWindow.setDimAmount(0.3f);
    }

    /**
     * Relies on tv_title and iv_paysuccess from onCreate, so it must be called after the dialog
     * has been shown.
     */
    public void setPayFail() {
        tv_title.setText("支付失败");
        iv_paysuccess.setBackgroundResource(R.drawable.pay_fail);
    }

    public void setSuccess() {
        tv_title.setText("支付成功");
        iv_paysuccess.setBackgroundResource(R.drawable.pay_paysuccess);
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_cancel) {
            closeDialog();
        }
    }


    public void showDialog() {
        // Showing is skipped while the dialog is already visible, so repeated calls are harmless.
        if(!isShowing()) {
            show();
        }
    }

    public static void showShowSoftInput(EditText mEtSearch) {
        // Enables focusability in both modes before requesting focus, then asks the input method
        // service to show the keyboard with no flags.
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mEtSearch.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtSearch, 0);
    }

    /**
     * 隐藏输入框
     */
    public static void hideShowSoftInput(EditText mEtSearch) {
        // Focus is cleared first, then the keyboard is hidden through the field's window token.
        mEtSearch.clearFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mEtSearch.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    /**
     * The updateUrl argument is ignored; the call is forwarded to showDialog().
     */
    public void showDialog(String updateUrl) {
        showDialog();
    }


    public void closeDialog() {
        // Nothing happens unless the dialog is showing and mActivity is non-null.
        if (isShowing() && mActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !mActivity.isDestroyed()) {
                dismiss();
            }else {
                dismiss();
            }
        }
    }

    /**
     * Required by ScrollTabView.OnInitView; the child list is ignored.
     */
    @Override
    public void onInit(ArrayList<View> childlist) {

    }
}
