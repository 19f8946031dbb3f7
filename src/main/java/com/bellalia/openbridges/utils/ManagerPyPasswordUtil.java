package com.bellalia.openbridges.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.openbridges.activity.PayActivity;
import com.bellalia.openbridges.app.Constants;
import com.bellalia.openbridges.db.PayBridgeModelDao;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.SetOverFreePay;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's pay password and paying light apps without it, kept on the pay server. Whether a
 * password is set is remembered per user once the server has said so.
 */
public class ManagerPyPasswordUtil {
    private static ManagerPyPasswordUtil instance;

    public static synchronized ManagerPyPasswordUtil getInstance() {
        if (instance == null) {
            instance = new ManagerPyPasswordUtil();
        }
        return instance;
    }

    private static String keySet(Context context) {
        return "open_pay_password_set_" + UserInfo.getInstance(context).getId();
    }

    /** Whether the server has said the user has a pay password. */
    public static boolean isSetPassword(Context context) {
        return SharedPreferenceUtil.getBoolean(context, keySet(context), false);
    }

    /**
     * Asks the server whether the user has a pay password. If so, with startPay the password
     * screen opens for model; if not, the host app is asked to let the user set one (with
     * showMessage a message says so first).
     */
    public static void isPasswordSet(final Activity activity, final PayBridgeModel model, final boolean startPay,
                                     final boolean showMessage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(activity).getSesstion());
        new HttpManager<Result>().post(activity, Constants.IS_PASSWORD_SET, Result.class, params,
                new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result result) {
                boolean success = result != null && result.resultCode == 1;
                SharedPreferenceUtil.putBoolean(activity, keySet(activity), success);
                if (success) {
                    if (startPay) {
                        PayBridgeUtils.startPayDialog(activity, model);
                    }
                } else {
                    if (showMessage) {
                        ToastUtil.showToast(activity, "请先设置支付密码");
                    }
                    OpenIterfaceInit.startResetPassword(null);
                }
            }

            @Override
            public void onSuccess(ArrayList<Result> results) {
            }

            @Override
            public void onFailure(Exception e, String msg, int errorNo) {
            }
        }, false, HttpManager.TYPE_API);
    }

    /** Sets the pay password; handler (may be null) gets 1 when it is set, 0 when not. */
    public void setPyPassword(final Context context, String password, final Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("password", password);
        post(context, Constants.SET_PAY_PASSWORD, params, new Answer() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    SharedPreferenceUtil.putBoolean(context, keySet(context), true);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(success ? 1 : 0);
                }
            }
        });
    }

    /** Turns paying model's light app without a password on (open) or off, up to model.limit. */
    public static void setfreePassword(final Context context, final PayBridgeModel model, final boolean open) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("appId", model.appId);
        params.put("actionCode", model.actionCode);
        params.put("limit", String.valueOf(model.limit));
        params.put("open", String.valueOf(open));
        post(context, Constants.SET_NOPASSWORD, params, new Answer() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    saveFreePassword(context, model, open);
                }
            }
        });
    }

    /**
     * Turns paying model's light app without a password off, confirmed by the pay password. The
     * handler gets PayActivity.PAY_CANCEL_DIALOG when the server has answered; with showMessage
     * the answer is shown.
     */
    public static void cancelfreePassword(final Context context, final PayBridgeModel model, final boolean showMessage,
                                          String password, final Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("appId", model.appId);
        params.put("actionCode", model.actionCode);
        params.put("password", password);
        post(context, Constants.CANCEL_NOPASSWORDLIST, params, new Answer() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    saveFreePassword(context, model, false);
                }
                if (showMessage && message != null) {
                    ToastUtil.showToast(context, message);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(PayActivity.PAY_CANCEL_DIALOG);
                }
            }
        });
    }

    private static void saveFreePassword(Context context, PayBridgeModel model, boolean open) {
        model.freePasswordFlag = open ? "USE" : "NOT_USE";
        new PayBridgeModelDao(context).add(model);
        SetOverFreePay event = new SetOverFreePay();
        event.state = open ? 1 : 0;
        EventBus.getDefault().post(event);
    }

    private interface Answer {
        void done(boolean success, String message);
    }

    private static void post(Context context, String url, HashMap<String, String> params, final Answer answer) {
        new HttpManager<Result>().post(context, url, Result.class, params, new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result result) {
                answer.done(result != null && result.resultCode == 1, result == null ? null : result.resultMsg);
            }

            @Override
            public void onSuccess(ArrayList<Result> results) {
            }

            @Override
            public void onFailure(Exception e, String msg, int errorNo) {
                answer.done(false, msg);
            }
        }, false, HttpManager.TYPE_API);
    }
}
