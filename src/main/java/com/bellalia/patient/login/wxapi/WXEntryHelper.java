/*
 * Drives the WeChat login flow through one lazily created shared instance. registerWxEntry must
 * run before jumpWxAuthPage, because it creates the API object that jumpWxAuthPage uses.
 * jumpWxAuthPage either sends an authorization request with the user-info scope or shows a dialog
 * asking the user to install the client. A WeChat code passed to requestWxStatus is checked
 * against the server. A linked user then goes on to requestWxLogin, and an unlinked account with
 * weChatStatus "1" goes to the register screen. The login result goes to whichever
 * WXEntryInterface was set last, so that callback is shared, replaceable state.
 */
package com.bellalia.patient.login.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patient.login.response.GetWeChatStatusResponse;
import com.bellalia.patient.login.response.LoginResponse;
import com.bellalia.patient.login.ui.RegisterActivity;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryHelper {


    /**
     * Holds the instance made by getInstance; being public, it can also be read or reassigned
     * directly.
     */
    public static WXEntryHelper INSTANCE;
    /**
     * Receives the server login result; while null, requestWxLogin drops the result.
     */
    private WXEntryInterface mInterface;
    /**
     * Set only by registerWxEntry; each later call to registerWxEntry replaces the previous
     * object.
     */
    private IWXAPI mWxApi;


    /**
     * Creates the instance on first use; the second null check inside the lock keeps two threads
     * that both saw null from each creating one.
     */
    public static WXEntryHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (WXEntryHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXEntryHelper();
                }
            }
        }
        return INSTANCE;
    }

    private WXEntryHelper() {

    }

    public void registerWxEntry(Activity activity) {
        mWxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    public void setWXEntryInterface(WXEntryInterface wxEntryInterface) {
        mInterface = wxEntryInterface;
    }

    public WXEntryInterface getWXEntryInterface() {
        return mInterface;
    }

    public void jumpWxAuthPage(Activity activity) {
        // Sends the request only when the client is installed and supports the API; otherwise it
        // falls through to the install prompt.
        if (mWxApi.isWXAppInstalled() && mWxApi.isWXAppSupportAPI()) {
            ToastUtil.showToast(activity.getApplication(), "跳转微信授权页面");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            mWxApi.sendReq(req);
        } else {
            // Clicking and dismissing both just close the dialog, so it only informs the user.
            new CustomDialog.Builder(activity, new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog customDialog) {
                    customDialog.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog customDialog) {
                    customDialog.dismiss();
                }
            }).setMessage("微信登陆之前，请先安装微信客户端。")
                    .setNegative("确定").create().show();

        }
    }

    /**
     * 请求微信最新状态
     *
     * @param mActivity
     * @param code       微信 code
     * @param isNextStep
     */
    public void requestWxStatus(final BellaLiaBaseActivity mActivity, final String code, final boolean isNextStep) {
        // Closes any open progress dialog before the status check, which shows none itself;
        // requestWxLogin opens it again.
        ProgressDialogUtil.dismiss(mActivity.mDialog);

        String deviceId = DeviceInfoUtil.getDeviceId(mActivity);

        QuiclyHttpUtils.createMap()
                .get()
                .put("code", code)
                .put("userType", String.valueOf(1))
                .put("serial", deviceId)
                .put("appid", "YOUR_WECHAT_APP_ID")
                .request(PatientLoginUrlConstants.getWechatStatus(), GetWeChatStatusResponse.class,(resultCode,response,msg)-> {
                    // A null response is treated as a network error. A successful response with
                    // data is checked in order: a user record logs in with that user's telephone,
                    // weChatStatus "1" opens registration, and anything else shows the server
                    // message.
                    if (response == null) {
                        ToastUtil.showErrorNet(mActivity.getApplicationContext());
                    } else if (response.isSuccess() && response.data != null) {
                        if (response.data.userLoginVO != null && response.data.userLoginVO.user != null) {
                            requestWxLogin(mActivity, code, response.data.userLoginVO.user.telephone);
                        } else if ("1".equals(response.data.weChatStatus)) {
                            //执行微信注册
                            Intent intent = new Intent(mActivity, RegisterActivity.class);
                            // Passes the WeChat code as weChatToken along with the isNextStep
                            // flag, so the register screen can continue the WeChat sign-up.
                            intent.putExtra("from", "weChatLogin");
                            intent.putExtra("weChatToken", code);
                            intent.putExtra("nextStep", isNextStep);
                            mActivity.startActivity(intent);
                        } else {
                            ToastUtil.showToast(mActivity.getApplication(), response.getResultMsg());
                        }
                    } else {
                        // A failure without a server message falls back to a generic failure
                        // toast.
                        if (TextUtils.isEmpty(response.getResultMsg())) {
                            ToastUtil.showToast(mActivity.getApplication(), "请求失败");
                        } else {
                            ToastUtil.showToast(mActivity.getApplication(), response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * @param mActivity
     * @param code      微信 code
     * @param phone     手机号
     */
    private void requestWxLogin(final BellaLiaBaseActivity mActivity, final String code, final String phone) {
        // Shows the progress dialog; nothing in this method closes it, so that is left to whoever
        // receives the callback.
        ProgressDialogUtil.show(mActivity.mDialog);
        String deviceId = DeviceInfoUtil.getDeviceId(mActivity);

        QuiclyHttpUtils.createMap()
                .post()
                .put("code", code)
                .put("telephone", phone)
                .put("userType", String.valueOf(1))
                .put("serial", deviceId)
                .put("appid", "YOUR_WECHAT_APP_ID")
                .request(PatientLoginUrlConstants.getWechatLogin(), LoginResponse.class, (resultCode,response,msg)-> {
                    // Forwards the response as is, even when null or failed, so the receiver must
                    // handle both; with no interface set, the result is dropped.
                    if(mInterface!=null){
                        mInterface.weChatRequestLoginCallback(response);
                    }
                });

    }
}
