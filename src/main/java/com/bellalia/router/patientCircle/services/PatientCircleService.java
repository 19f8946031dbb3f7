/*
 * Declares an ARouter provider contract, extending IProvider, through which callers open a chat
 * for a target id or start a WxPay payment.
 */
package com.bellalia.router.patientCircle.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PatientCircleService extends IProvider {

    void goToIM(Context context, String targetId);

    void startWxPay(Context context, String orderId, String user, String accessTocken, String money, String customer_name, String attach, String notifyUrl);

}
