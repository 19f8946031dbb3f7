/*
 * A full-width dialog anchored to the bottom of the screen that hosts a VerificationPayView.
 * showDialog displays it and then, after a 100 ms delay, focuses that view's EditText and opens
 * the soft keyboard. The cancel icon closes the dialog through closeDialog. The static helpers
 * show or hide the keyboard for any EditText.
 */
package com.bellalia.openbridges.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.media.view.ScrollTabView;
import com.bellalia.openbridges.R;

import java.util.ArrayList;

public class CustomerPayDialog extends Dialog implements View.OnClickListener, ScrollTabView.OnInitView {
    VerificationPayView verification_view;
    TextView moneydes;
    Activity mActivity;
    public CustomerPayDialog(Activity mActivity) {
        super(mActivity, R.style.dialog_with_alpha);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        verification_view = (VerificationPayView) findViewById(R.id.verification_view);
        DisplayMetrics metric = new DisplayMetrics();
        // The host activity's display metrics provide the full screen width used for the window
        // below.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        moneydes = (TextView) findViewById(R.id.moneydes);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM);
        // Back presses and outside touches do not close the dialog; iv_cancel is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        lp.width = metric.widthPixels;     // 宽度
        mWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_cancel) {
            closeDialog();
        }
    }


    public void showDialog() {
        // The guard stops repeated calls from re-showing the dialog and queuing another keyboard
        // request.
        if(!isShowing()) {
            show();
            // The short delay lets the window attach and take focus first; a keyboard request for
            // a view that is not yet in a focused window can be ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShowSoftInput(verification_view.getView());
                }
            },100);

        }
    }

    public static void showShowSoftInput(EditText mEtSearch) {
        // Focusability is enabled in both modes first, because requestFocus fails on a view that
        // cannot take focus.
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
        // Focus is cleared before the keyboard is hidden using the field's window token.
        mEtSearch.clearFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mEtSearch.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    /**
     * The updateUrl argument is not read; this behaves exactly like showDialog().
     */
    public void showDialog(String updateUrl) {
        showDialog();
    }

    public void closeDialog() {
        // dismiss runs only while the dialog is showing, so calling this twice has no extra
        // effect.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Required by ScrollTabView.OnInitView; nothing is done with the child views.
     */
    @Override
    public void onInit(ArrayList<View> childlist) {

    }
}
