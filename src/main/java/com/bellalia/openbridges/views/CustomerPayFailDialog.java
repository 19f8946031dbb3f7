/*
 * A centred result dialog built on the pay-success layout that shows a failure title and icon, and
 * can be switched to a success or empty state. One constructor supplies a custom title message,
 * and the other supplies a flag that sizes the window. onCreate always ends in the failure state,
 * and any setter called later overrides it. Every setter uses views looked up in onCreate, so it
 * only works after the dialog has been shown once. showDialog refuses to show for a destroyed
 * activity and swallows errors thrown by show.
 */
package com.bellalia.openbridges.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.view.ScrollTabView;
import com.bellalia.openbridges.R;

import java.util.ArrayList;

/**
 * @description : 支付失败
 */

public class CustomerPayFailDialog extends Dialog implements View.OnClickListener, ScrollTabView.OnInitView {
    ImageView iv_paysuccess;
    RelativeLayout rl_openpayfailiconshow;
    Activity mActivity;
    TextView tv_title;
    TextView moneydes;
    /**
     * Defaults to true, so the message constructor always produces a visibly sized window.
     */
    boolean show = true;
    /**
     * The handler adds no behaviour beyond the base Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * This stays null when the boolean constructor is used, so setPayFail falls back to its
     * default title.
     */
    String message;

    public CustomerPayFailDialog(Activity mActivity, String message) {
        super(mActivity, R.style.dialog_with_alpha);
        this.mActivity = mActivity;
        this.message = message;
    }

    public CustomerPayFailDialog(Activity mActivity, boolean show) {
        super(mActivity, R.style.dialog_with_alpha);
        this.mActivity = mActivity;
        this.show = show;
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
        rl_openpayfailiconshow = (RelativeLayout) findViewById(R.id.rl_openpayfailiconshow);
        if (show) {
            // For example, a 1080×1920 display gives a 648-pixel-wide, 1920-pixel-high window.
            lp.width = metric.widthPixels * 3 / 5;     // 宽度
            lp.height = metric.heightPixels;          // 高度设置为屏幕的
        } else {
            // A 1×1 window keeps the dialog attached but practically invisible.
            lp.width = 1;     // 宽度
            lp.height = 1;
        }
        mWindow.setBackgroundDrawableResource(R.drawable.translate);
        mWindow.setAttributes(lp);
        mWindow.setDimAmount(0.3f);
        // The dialog always starts in the failure state.
        setPayFail();
    }

    public void setPayFail() {
        String message1 = "支付失败";
        // TextUtils.isEmpty treats null and "" the same way, so either one keeps the default
        // title.
        if (!TextUtils.isEmpty(message))
            message1 = message;
        tv_title.setText(message1);
        iv_paysuccess.setBackgroundResource(R.drawable.pay_fail);
    }

    public void setPayWXSuccessPointFail() {
        tv_title.setText("支付失败");
        iv_paysuccess.setBackgroundResource(R.drawable.pay_fail);
        // Unlike the other setters, this one also makes rl_openpayfailiconshow visible; setPayFail
        // and setSuccess leave its visibility unchanged.
        rl_openpayfailiconshow.setVisibility(View.VISIBLE);
    }

    public void setEmptyView() {
        tv_title.setText("");
        // Clears the title and replaces the icon with a plain colour background.
        iv_paysuccess.setBackgroundColor(getContext().getResources().getColor(R.color.translate_window));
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
        // The dialog is not shown while it is already showing, or when the activity is null or
        // destroyed.
        if (!isShowing() && mActivity != null && !mActivity.isDestroyed()) {
            try {
                show();
            } catch (Exception e) {
            }
        }
    }

    public static void showShowSoftInput(EditText mEtSearch) {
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
        mEtSearch.clearFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mEtSearch.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    /**
     * updateUrl is not read; this simply calls showDialog().
     */
    public void showDialog(String updateUrl) {
        showDialog();
    }


    public void closeDialog() {
        // dismiss runs only while the dialog is showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Required by ScrollTabView.OnInitView; the list is not used.
     */
    @Override
    public void onInit(ArrayList<View> childlist) {

    }
}
