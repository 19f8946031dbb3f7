package com.bellalia.patientcircle.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.NotCompleteOrderResponse;
import com.bellalia.patientcircle.http.bean.PatientInfoBean;
import com.bellalia.patientcircle.http.bean.PatientResponse;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.patientcircle.utils.OrderUtil;

import java.util.HashMap;

/**
 * What the order-confirm screens share: the patient used last time, and whether that patient
 * already has an unfinished order of the same kind with the doctor (then the screen shows a tip
 * and leads to that order instead of a new one).
 */
public class ServiceConfirmHelper {

    public interface PatientInfoCallback {
        void setPatientInfo(PatientInfoBean patientInfo);
    }

    private Activity mActivity;
    private PatientInfoCallback mPatientInfoCallback;
    private NotCompleteOrderResponse.OrderState mOrderState;

    public ServiceConfirmHelper(Activity activity) {
        mActivity = activity;
    }

    public void setPatientInfoCallback(PatientInfoCallback callback) {
        mPatientInfoCallback = callback;
    }

    /** Loads the patient of the user's last order and hands it to the callback. */
    public void requestLastPatient(String unionId, String doctorId, String sourceType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("sourceType", sourceType);
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        QuiclyHttpUtils.createMap(params).get()
                .request(Constants.SUBMIT_SERVICE_LAST_PATIENT, PatientResponse.class, new QuiclyHttpUtils.Callback<PatientResponse>() {
                    @Override
                    public void call(boolean success, PatientResponse response, String msg) {
                        if (success && response != null && response.data != null && mPatientInfoCallback != null) {
                            mPatientInfoCallback.setPatientInfo(response.data);
                        }
                    }
                });
    }

    /**
     * Asks for an unfinished order of orderType (1 picture-and-text, 2 health care, 9 drug
     * service) of the patient with the doctor; doingLayout shows with a tip while there is one.
     */
    public void requestNotCompleteOrder(String doctorId, String patientId, int orderType, String unionId,
                                        final View doingLayout, final TextView doingTipText) {
        mOrderState = null;
        doingLayout.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("orderType", Integer.toString(orderType));
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        QuiclyHttpUtils.createMap(params).post()
                .request(Constants.GET_NOT_COMPLETE_ORDER, NotCompleteOrderResponse.class, new QuiclyHttpUtils.Callback<NotCompleteOrderResponse>() {
                    @Override
                    public void call(boolean success, NotCompleteOrderResponse response, String msg) {
                        if (mActivity == null || !success || response == null || !hasUnfinished(response.data)) {
                            return;
                        }
                        mOrderState = response.data;
                        String typeName = "";
                        if (mOrderState.orderType == 1) {
                            typeName = "图文咨询";
                        } else if (mOrderState.orderType == 2) {
                            typeName = "健康关怀";
                        } else if (mOrderState.orderType == 9) {
                            typeName = "续药服务";
                        }
                        doingTipText.setText(mOrderState.status == 0
                                ? mActivity.getString(R.string.tip_format_purchased_order, typeName)
                                : mActivity.getString(R.string.tip_format_ongoing_order, typeName));
                        doingLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /** Status 0 (paid, not started) or 1 (ongoing) is an unfinished order. */
    private static boolean hasUnfinished(NotCompleteOrderResponse.OrderState state) {
        return state != null && (state.status == 0 || state.status == 1);
    }

    /**
     * Opens the unfinished order found last (its chat, or its detail when it has no chat) and
     * returns true; false when there is none.
     */
    public boolean goToIM() {
        if (mActivity == null || !hasUnfinished(mOrderState)) {
            return false;
        }
        if (!TextUtils.isEmpty(mOrderState.imGroupId)) {
            OrderUtil.goToIM(mActivity, mOrderState.imGroupId, false);
        } else {
            Intent intent = new Intent(mActivity, OrderInfoDetailActivity.class);
            intent.putExtra("orderId", mOrderState.orderId);
            mActivity.startActivity(intent);
        }
        return true;
    }

    public void destroy() {
        mActivity = null;
        mPatientInfoCallback = null;
    }
}
