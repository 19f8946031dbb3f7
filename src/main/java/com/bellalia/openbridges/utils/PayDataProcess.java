/*
 * Sends a points payment to the points server through checkByPayKeyAndPay and reports the outcome
 * two ways: a PayState event for the pay screens, and, through callBace, a PayStates event plus
 * the light app's stored PayBridgeUtils.callBack. Before the request the model becomes the shared
 * PayBridgeUtils.payBridgeModel, so status and errormessage are written where the other pay steps
 * read them. Each outcome carries status paysuccess (1) or 2 for any failure.
 */
package com.bellalia.openbridges.utils;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.openbridges.app.Constants;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.bellalia.openbridges.entity.PayStates;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pays with points on the points server and reports the result to the pay screens (PayState)
 * and to the light app (PayStates). Only the server's success answer makes a payment paid.
 */
public class PayDataProcess {
    /** The result status of a paid payment. */
    public static final int paysuccess = 1;

    /**
     * Created on the first getInstance call; the method is synchronized so two threads calling at
     * once still end up with a single instance.
     */
    private static PayDataProcess instance;

    public static synchronized PayDataProcess getInstance() {
        if (instance == null) {
            instance = new PayDataProcess();
        }
        return instance;
    }

    /** Sends model's payment (with its password when one was entered) to the points server. */
    public void checkByPayKeyAndPay(Context context, final PayBridgeModel model, Handler handler) {
        // Replaces whatever payment was shared before, so the handlers below, which write through
        // PayBridgeUtils.payBridgeModel, change this model's status and errormessage.
        PayBridgeUtils.payBridgeModel = model;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("appId", model.appId);
        params.put("actionCode", model.actionCode);
        params.put("prePayId", model.prePayId);
        // Numbers and flags go as strings via String.valueOf, e.g. feeAmount 150 becomes "150" and
        // choiceCompany true becomes "true".
        params.put("feeAmount", String.valueOf(model.feeAmount));
        params.put("payerOpenId", model.payerOpenId);
        params.put("sign", model.sign);
        params.put("timestamp", String.valueOf(model.timestamp));
        params.put("choiceCompany", String.valueOf(model.choiceCompany));
        // Without a password the key is left out entirely rather than sent with a null value.
        if (model.password != null) {
            params.put("password", model.password);
        }
        new HttpManager<Result>().post(context, Constants.PAY, Result.class, params, new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result result) {
                PayState state = new PayState();
                // Only resultCode 1 counts as paid; a null result or any other code is a failure
                // whose message is the server's resultMsg, or null when there is no result at all.
                if (result != null && result.resultCode == 1) {
                    state.status = paysuccess;
                    PayBridgeUtils.payBridgeModel.status = paysuccess;
                    // Here the light app is told before the PayState post below, while onFailure
                    // posts PayState first and tells the light app second.
                    callBace(model.prePayId, paysuccess, result.resultMsg, model.feeAmount);
                } else {
                    state.status = 2;
                    state.message = result == null ? null : result.resultMsg;
                    PayBridgeUtils.payBridgeModel.errormessage = state.message;
                    callBace(model.prePayId, 2, state.message, model.feeAmount);
                }
                EventBus.getDefault().post(state);
            }

            @Override
            public void onSuccess(ArrayList<Result> results) {
            }

            @Override
            public void onFailure(Exception e, String msg, int errorNo) {
                // A network or parse failure is reported like a refusal, with status 2 and the
                // HttpManager message.
                PayBridgeUtils.payBridgeModel.errormessage = msg;
                PayState state = new PayState();
                state.status = 2;
                state.message = msg;
                EventBus.getDefault().post(state);
                callBace(model.prePayId, 2, msg, model.feeAmount);
            }
        }, false, HttpManager.TYPE_API);
    }

    /** Tells the light app how its payment prePayId ended (status paysuccess or 2). */
    public static void callBace(String prePayId, int status, String message, int feeAmount) {
        // prePayId and feeAmount travel with the status so each listener can match the event to
        // its own payment.
        PayStates states = new PayStates();
        states.prePayId = prePayId;
        states.status = status;
        states.feeAmount = feeAmount;
        states.message = message;
        EventBus.getDefault().post(states);
        // callBack holds whatever payTo stored last; when it is null only the EventBus event goes
        // out. Its boolean is true only for paysuccess, and its text is states serialized by
        // fastjson.
        if (PayBridgeUtils.callBack != null) {
            PayBridgeUtils.callBack.callBack(status == paysuccess, JSON.toJSONString(states));
        }
    }
}
