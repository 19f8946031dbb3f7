package com.bellalia.openbridges.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.openbridges.entity.PayBridgeModel;

/**
 * Checks before paying, with the message to the user when a check fails.
 */
public class PayToastUtils {

    /**
     * Whether the chosen points account (the company's when choiceCompany, else the user's) holds
     * the amount; a cash payment always passes. Shows "余额不足" when it does not.
     */
    public static boolean enougthMoney(Context context, PayBridgeModel model, boolean isCash) {
        if (isCash) {
            return true;
        }
        int left = parse(model.choiceCompany ? model.leftCompanyPoint : model.leftPoint);
        if (left < model.feeAmount) {
            ToastUtil.showToast(context, "余额不足");
            return false;
        }
        return true;
    }

    private static int parse(String points) {
        if (TextUtils.isEmpty(points)) {
            return 0;
        }
        try {
            return Integer.parseInt(points.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
