/*
 * Handles order-drug responses. A successful add reports UDPATE_SUC_CODE to the caller and closes
 * the screen. onCreate only inflates the shared medicine layout, and the list fields stay
 * unassigned.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.adapter.PlanMedicineAdapter;

public class PlanMedicineOrderActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener{



    private TextView tv_add;
    private LinearLayout layout_empty;
    private NoScrollerListView swipeListView;
    private PlanMedicineAdapter adapter;
    private String drugReiceJson;
    private String orderid;
    private Button btn_submit;
    /**
     * Public static, so a single value is shared by every instance; it starts as "0".
     */
    public static String packId = "0";

    /**
     * Result code set after a successful ADDORDERDRUG response, so the caller can tell that the
     * medicines changed.
     */
    public static int UDPATE_SUC_CODE = 69;//表示修改了用药

    /**
     * Message codes for the add and find order-drug responses, matched in mHandler.
     */
    private final int ADDORDERDRUG = 95;
    private final int FINDORDERDRUG = 369;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_medicine_manager_layout);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A find response only closes the progress dialog; its payload is not read.
                case FINDORDERDRUG:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    break;
                case ADDORDERDRUG:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Only arg1 equal to 1 is examined; other values close the dialog without a
                    // message. A successful BaseResponse ends the screen with UDPATE_SUC_CODE;
                    // otherwise the payload is shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse info = (BaseResponse) msg.obj;
                            if (info.isSuccess()) {
                                UIHelper.ToastMessage(PlanMedicineOrderActivity.this, "设置成功！");
                                setResult(UDPATE_SUC_CODE);
                                finish();
                            } else {
                                UIHelper.ToastMessage(PlanMedicineOrderActivity.this, String.valueOf(msg.obj));
                            }
                        } else {
                            UIHelper.ToastMessage(PlanMedicineOrderActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The result extra is read on RESULT_OK, but its value is not stored.
            data.getStringExtra("result");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){

    }

    /**
     * The back button closes the screen without asking for confirmation and without setting a
     * result code.
     */
    public void onLeftClick(View v) {
        finish();
    }

    public void deleteDoctor(String doctorId) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return true;
    }
}
