/*
 * Shows the privacy policy as a modal dialog fragment. onCreateDialog inflates the layout,
 * initView caches the views and makes this fragment the click handler of both buttons, and
 * initData sizes the web view and loads the policy page. Outside touches and the back key cannot
 * close it, so it leaves only through the agree or disagree button. Each button reports to the
 * optional ClickListener first and then dismisses when possible.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.widget.UIUtil;

public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
    private ClickListener clickListener = null;
    protected TextView titleTextView;
    protected WebView contentWebView;
    protected View lineView;
    protected TextView disagreeTextView;
    protected TextView agreeTextView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.patient_dialog_privacy_policy, null);

        // Views must be looked up before initData, which reads the layout params of
        // contentWebView.
        initView(view);
        initData();

        Dialog dialog = new Dialog(getActivity(), R.style.CustomDimAmount4);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returning true for KEYCODE_BACK consumes both its down and up events, so back never
        // closes the dialog; any other key returns false and is handled normally.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Multiplying before dividing keeps integer precision: on a 1080 px wide screen, 76 * 1080
        // / 100 = 820 px.
        int width = 76 * UIUtil.getScreenWidth(getActivity()) / 100;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The flag is assigned rather than ORed, so FLAG_DIM_BEHIND becomes the only window flag
        // in these params.
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.disagree_text_view) {
            if (clickListener != null) {
                clickListener.onNegativeClick();
            }
            // The listener has already run, and the dialog is dismissed only while the host
            // activity exists and is not finishing and this fragment is actually showing its
            // dialog.
            if (getActivity() != null && !getActivity().isFinishing() && getDialog() != null && getShowsDialog()) {
                dismiss();
            }
        } else if (view.getId() == R.id.agree_text_view) {
            if (clickListener != null) {
                clickListener.onPositiveClick();
            }
            if (getActivity() != null && !getActivity().isFinishing() && getDialog() != null && getShowsDialog()) {
                dismiss();
            }
        }
    }

    private void initView(View view) {
        titleTextView = view.findViewById(R.id.title_text_view);
        contentWebView = view.findViewById(R.id.content_web_view);
        lineView = view.findViewById(R.id.line_view);
        disagreeTextView = view.findViewById(R.id.disagree_text_view);
        disagreeTextView.setOnClickListener(this);
        agreeTextView = view.findViewById(R.id.agree_text_view);
        agreeTextView.setOnClickListener(this);
    }

    private void initData(){
        // The cast requires the web view's parent in the layout to be a ConstraintLayout; the
        // height is changed on the existing params object, e.g. 1920 * 32 / 100 = 614 px on a 1920
        // px tall screen.
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) contentWebView.getLayoutParams();
        contentLp.height = UIUtil.getScreenHeight(getActivity()) * 32 / 100;

        String privacyPolicy = PatientLoginUrlConstants.getPrivacyPolicy();
        if (!TextUtils.isEmpty(privacyPolicy)) {
            contentWebView.loadUrl(privacyPolicy);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 确定、取消按钮回调接口
     */
    public interface ClickListener {
        public void onPositiveClick();
        public void onNegativeClick();
    }
}
