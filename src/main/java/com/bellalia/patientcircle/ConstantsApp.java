/*
 * Holds shared handler codes and source identifiers, plus the static logout and account-deletion
 * routines. Logout first opens the login screen and then clears the session. Clearing ends any
 * video call. If a user id is stored, it also logs out of IM, wipes stored user data and group
 * search history, and requests a guest token. The LogoutCallback passed through posts the sign-out
 * event and unregisters push. Account deletion waits on BehaviorRecord.checkUpload and then posts
 * the deletion request. On result code 1 it cancels network work, tears down the session, opens
 * the login screen and closes the settings-related screens shortly after.
 */
package com.bellalia.patientcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.net.DCHttpManager;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.https.HttpTaskManager;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.patient.login.interfaces.GuestLoginInter;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.db.DoctorGroupSearchHistoryDao;
import com.bellalia.patientcircle.entity.AnyEventType;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.WrittenOffAccountVerifyActivity;
import com.bellalia.patientcircle.ui.me.SettingActivity;
import com.bellalia.patientcommunity.event.WrittenOffAccount;
import com.bellalia.push.DcPushMessageImpl;
import com.bellalia.router.simpleImpl.DApplicationLike;

import org.greenrobot.eventbus.EventBus;
import com.bellalia.patient.login.utils.PatientLoginConstants;

/**
 * Defines a series of constants.
 *
 */
public class ConstantsApp {

    /**
     * Message codes for handlers that fetch order details or cancel an order.
     */
    public final static int HANDLER_GET_ORDER_DETAIL = 0;

    public final static int HANDLER_CANCEL_ORDER = 1;

    /**
     * Values naming which source opened a screen.
     */
    public final static int FROM_GROUP_NOTICE = 1;

    public final static int FROM_COMPANY_NOTICE = 2;

    public final static int FROM_SERVICE_ARTICEL = 5;

    public final static int FROM_QRCODE_SCANNER = 6;

    public final static int FROM_PRIVACY_POLICY = 7;

    public final static String GOTO_WEBFROM = "WebActivityFrom";


    /**
     * Opens the login screen first, then clears; the sign-out event is posted only once the guest
     * token request reports back.
     */
    public static void LoginOutApp(final Context context) {
        LoginEntryAdapter.jumpLoginByOut(context, 1);
        logoutClear(context, new LogoutCallback());
    }

    /**
     * Same as the one-argument version but also blanks the stored history telephone; the status
     * argument is not read.
     */
    public static void LoginOutApp(final Context context, int status) {
        UserSp.getInstance(DApplication.getUniqueInstance()).setHistory_Tel("");
        LoginEntryAdapter.jumpLoginByOut(context, 1);
        logoutClear(context, new LogoutCallback());
    }

    /**
     * 注销后清空相关信息
     */
    public static void logoutClear(Context context, GuestLoginInter callback) {
        // Ends an active video call first, even when no user id is stored.
        if (AgoraVChatManager.getInstance().isInChat) {
            AgoraVChatManager.getInstance().passiveEndCall();
        }
        String id = UserSp.getUserId("");
        // With no stored user id there is nothing to clear, so the callback runs at once with -1
        // and no guest token is fetched.
        if (TextUtils.isEmpty(id)) {
            callback.loginFinish(context, -1);
            return;
        }
        // An exception in one step skips the steps after it, but the finally block still requests
        // the guest token, and that request is what reaches the callback.
        try {
            ImSdk.getInstance().logout();
            UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
            DoctorGroupSearchHistoryDao.getInstance().deleteAll(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //获取游客token
            LoginEntryAdapter.getGuestToken(DApplication.getUniqueInstance(), callback);
        }

    }

    /**
     * Ignores the result code, so sign-out is announced after a guest token result and after the
     * -1 early exit alike.
     */
    public static class LogoutCallback implements GuestLoginInter {

        @Override
        public void loginFinish(Context context, int resultCode) {
            sendLogoutNotify(context);
        }
    }

    private static void sendLogoutNotify(Context context) {
        EventBus.getDefault().post(new AnyEventType(PatientLoginConstants.EVENT_BUS_SIGN_OUT));
        //dachen推送注销
        DcPushMessageImpl.unregisterPush(context);
    }


    /**
     * 注销账号清理数据
     */
    public static void writtenOffClearData(final Context context) {
        // Runs the clear 400 ms later on the main thread, so it starts only after the caller's
        // remaining steps.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantsApp.logoutClear(context, new LogoutCallback() {
                    @Override
                    public void loginFinish(Context context, int resultCode) {
                        super.loginFinish(context, resultCode);
                    }
                });
            }
        }, 400);
    }

    /**
     * 注销账户
     *
     * @param context
     */
    private static void writtenOffAccount(final Context context) {
        // Teardown order: pending HTTP work from both managers, IM, any video call, then the
        // delayed clear. IM logout runs here and again inside logoutClear if a user id is still
        // stored.
        DCHttpManager.getInstance().cancel();
        HttpTaskManager.getInstance().cancelAll();
        ImSdk.getInstance().logout();
        if (AgoraVChatManager.getInstance().isInChat) {
            AgoraVChatManager.getInstance().passiveEndCall();
        }
        // Because the clear waits 400 ms, the deletion event and the login screen below are
        // dispatched before the user data is wiped.
        writtenOffClearData(context);
        EventBus.getDefault().post(new WrittenOffAccount());
        context.startActivity(new Intent(context, LoginActivity.class));
        // For non-guest users, the settings, web and verification screens are closed 100 ms later,
        // leaving the login screen just opened.
        if (!LoginHelper.isGuest()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getAppManager().finishActivity(SettingActivity.class);
                    AppManager.getAppManager().finishActivity(WebActivity.class);
                    AppManager.getAppManager().finishActivity(WrittenOffAccountVerifyActivity.class);
                }
            }, 100);
        }

    }

    /**
     * Returns silently without a stored access token. The request sends the token argument rather
     * than the stored one, under both header spellings and both parameter spellings.
     */
    public static void writtenOffAccount(final Context context, final String token) {
        String accessToken = UserSp.getInstance(context).getAccessToken("");
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }


        //检查是否上传数据
        BehaviorRecord.checkUpload(System.currentTimeMillis(), false, new Runnable() {
            @Override
            public void run() {
                //注销账户
                RequestBean.Builder builder = RequestBean.builder()
                        .addHeader("access_token", token)
                        .addHeader("access-token", token)
                        .setMethod("POST")
                        .setUrl(UrlConstants.USER_WRITTEN_OFF)
                        .putParam("access_token", token)
                        .putParam("access-token", token);
                DcNet.with(DApplicationLike.app)
                        .doAsynRequest(builder, new SimpleResponseCallback<String>() {
                            @Override
                            public void onSuccessful(String responseBody, ResponseBean<String> responseBean) {
                                // Only result code 1 counts as success; any other code, or a null
                                // bean, is routed to onFailure, with -1 as the code when the bean
                                // is null.
                                if (responseBean == null || responseBean.resultCode != 1) {
                                    onFailure(responseBean != null ? responseBean.resultCode : -1,
                                            responseBean != null ? responseBean.resultMsg : null,
                                            responseBody, responseBean);
                                    return;
                                }
                                // Calls the private one-argument overload, which performs the
                                // local teardown.
                                ConstantsApp.writtenOffAccount(context);
                            }

                            @Override
                            public void onFailure(int resultCode, String resultMsg, String responseBody, ResponseBean<String> responseBean) {
                                // Shows the server message when present, else a generic
                                // account-deletion failure toast.
                                if (!TextUtils.isEmpty(resultMsg)) {
                                    ToastUtil.showToast(DApplicationLike.app, resultMsg);
                                } else {
                                    ToastUtil.showToast(DApplicationLike.app, "注销账号失败");
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });


            }
        });


    }
}
