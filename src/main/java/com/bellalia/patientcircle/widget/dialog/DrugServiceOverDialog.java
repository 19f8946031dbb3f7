/*
 * Shows a bottom sheet for a finished medication service, with a button for the medication advice
 * sheet and a button to ask again. The host creates it and calls show(), which runs onCreate and
 * finds the views, then calls setData, because initData writes to those views. Button taps dismiss
 * the sheet and pass on to a DrugServiceOverListener set by the host. Touches inside the window
 * are consumed.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.DrugOrderDoneVO;

public class DrugServiceOverDialog extends Dialog implements View.OnClickListener {

    private TextView drugAdviceOrderTv;
    private TextView askAgainTv;
    private Context mContext;
    private DrugOrderDoneVO data;

    public DrugServiceOverDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    /**
     * Must come after show(): initData dereferences askAgainTv and drugAdviceOrderTv, which stay
     * null until onCreate has run. A null argument leaves the views as they are.
     */
    public void setData(DrugOrderDoneVO data) {
        this.data = data;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drug_service_over);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Assigning flags replaces the window's existing flag set with only FLAG_DIM_BEHIND, and
        // dimAmount 0.5 darkens the screen behind to half.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        // Full screen width with content height, anchored to the bottom by the gravity set above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        drugAdviceOrderTv = findViewById(R.id.tv_drug_advice_order);
        drugAdviceOrderTv.setOnClickListener(this);
        askAgainTv = findViewById(R.id.tv_ask_again);
        askAgainTv.setOnClickListener(this);
        setCancelable(true);
    }

    private void initData() {
        if (data != null) {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing unionId hides the
            // ask-again button, and onClick can then only see taps on the advice-sheet button.
            if (TextUtils.isEmpty(data.unionId)) {
                askAgainTv.setVisibility(View.GONE);
            } else {
                askAgainTv.setVisibility(View.VISIBLE);
            }
            // The count goes in parentheses after the label, so a prescriptionCount of 3 shows
            // "用药建议单(3)".
            drugAdviceOrderTv.setText("用药建议单(" + data.prescriptionCount + ")");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_drug_advice_order) {//查看处方详情
            // The sheet closes before the listener runs. With no listener set, a tap only closes
            // it.
            dismiss();
            if (drugServiceOverListener != null) {
                drugServiceOverListener.onClickDrugServiceOrder();
            }
        } else if (id == R.id.tv_ask_again) {//再次咨询
            dismiss();
            if (drugServiceOverListener != null) {
                // Reads data.unionId, so this branch expects setData to have been given a non-null
                // object.
                drugServiceOverListener.onAskAgain(data.unionId);
            }
        }
    }

    public void setDrugServiceOverListener(DrugServiceOverListener drugServiceOverListener) {
        this.drugServiceOverListener = drugServiceOverListener;
    }

    private DrugServiceOverListener drugServiceOverListener;

    public interface DrugServiceOverListener {
        void onClickDrugServiceOrder();

        void onAskAgain(String unionId);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return true;
    }
}
