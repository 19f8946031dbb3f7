/*
 * Shows a centred, dimmed dialog that cannot be cancelled and tells the user a membership fee is
 * due, with a close button and an authorise button. The fee and tip text passed to the constructor
 * are formatted into the layout by initView, which onCreate runs after setContentView and before
 * sizing the window. The back and search keys and touch events on the dialog are swallowed, so the
 * buttons are what close it, and the authorise button also forwards its click to the listener set
 * through authClickListener.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;

public class AuthMemberShipFeeDialog extends Dialog implements View.OnClickListener {

    private String membershipFee;
    private String serviceTipStr;

    protected Button closeImg;

    protected TextView membershipFeeTxt;

    protected TextView serviceTipTxt;

    protected Button authBtn;

    protected
    @Nullable
    LinearLayout contentLayout;

    /**
     * Leaves the fee and tip null, yet initView still formats and sets them.
     */
    public AuthMemberShipFeeDialog(@NonNull Context context) {
        super(context, R.style.union_dialog);
    }

    public AuthMemberShipFeeDialog(@NonNull Context context, String membershipFee, String serviceTipStr) {
        super(context, R.style.union_dialog);
        this.membershipFee = membershipFee;
        this.serviceTipStr = serviceTipStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.union_patient_membership_dialog);
        initView(getWindow().getDecorView());
        initWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_img) {
            dismiss();
        } else if (v.getId() == R.id.auth_btn) {
            // Closes first, then hands the clicked button view to the listener if one is set.
            dismiss();
            if (null != clickListener) {
                clickListener.onClick(v);
            }

        }
    }

    //取消返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as handled, so the default cancel on back never happens;
        // other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //取消屏幕外点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch stops the default cancel on an outside touch.
        return true;
    }

    private void initView(View view) {
        closeImg = (Button) view.findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);

        membershipFeeTxt = (TextView) view.findViewById(R.id.membership_fee_txt);

        serviceTipTxt = (TextView) view.findViewById(R.id.service_tip_txt);

        authBtn = (Button) view.findViewById(R.id.auth_btn);
        authBtn.setOnClickListener(this);

        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

        // Formats the fee through CommonUtils into the money-unit string, then nests that result
        // in the tip template shown in membershipFeeTxt.
        String memberShipFeeStr = String.format(getContext().getResources().getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(membershipFee));
        String title = String.format(getContext().getResources().getString(R.string.union_auth_membership_fee_tip_str), memberShipFeeStr);
        membershipFeeTxt.setText(title);

        serviceTipTxt.setText(serviceTipStr);
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = lp.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Same sizing as the other dialogs: 85% of the display width, with the height wrapping the
        // content.
        window.setLayout((int) (display.getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View.OnClickListener clickListener;

    public void authClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
