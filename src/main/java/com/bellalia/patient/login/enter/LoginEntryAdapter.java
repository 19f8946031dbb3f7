/*
 * Gives the login flow a common callback base and two static helpers, one that opens the login
 * screen and one that runs guest login. The abstract class joins four callback interfaces and
 * leaves the failure and back-press hooks empty. A subclass must still supply the switch-IP,
 * change-IP and success methods. The helpers need no instance: one starts LoginActivity after a
 * logout, and the other fetches a guest token, stores it through UserDao and reports a status code
 * to a GuestLoginInter.
 */
package com.bellalia.patient.login.enter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellalia.common.AppManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.interfaces.GuestLoginInter;
import com.bellalia.patient.login.interfaces.LoginAdapter;
import com.bellalia.patient.login.interfaces.LoginSuccessAdapter;
import com.bellalia.patient.login.interfaces.RegisterSuccessAdapter;
import com.bellalia.patient.login.interfaces.UserUpdateCallback;
import com.bellalia.patient.login.model.Guest;
import com.bellalia.patient.login.ui.LoginActivity;

public abstract class LoginEntryAdapter implements LoginAdapter, LoginSuccessAdapter, RegisterSuccessAdapter, UserUpdateCallback {
    @Override
    public void loginFailure(Context mActivity, Intent data) {

    }

    @Override
    public void loginOnClickBack(LoginActivity mActivity) {

    }

    @Override
    public void registerFailure(Context mActivity) {

    }

    @Override
    public void updateFailure(String msg) {

    }
    /**
     * 退出登录后自动跳转
     */
    public static void jumpLoginByOut(Context context, int keyLogout) {
        // A null context falls back to the application. Starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK, which is why the intent adds that flag.
        if(context == null) {
            context = AppManager.getAppManager().getApplication();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("keyLogout", keyLogout);
        intent.putExtra("nextStep", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void getGuestToken(final Context context, final GuestLoginInter callback){
        String deviceId = CommonUtils.getDeviceId(context);
        // The device id gets a fixed prefix and is then MD5-hashed. Both the hash and the plain id
        // are posted.
        String cipherDeviceId = Md5Util.toMD5("GUEST_SALT_PLACEHOLDER" + deviceId);
        RequestParams.Builder builder = RequestParams.builder();
        builder.putParam("cipherDeviceId", cipherDeviceId);
        builder.putParam("deviceId", deviceId);
        RequestBean.Builder builder1 = RequestBean.builder().setMethod("POST")
                .setParams(builder).setUrl("auth2/v2/guest/login/auto");
        DcNet.with(context).doAsynRequest(builder1, new NormalResponseCallback<Guest>(){
            // finishCode starts at -1. It becomes 200 when a token is stored, or the error code on
            // failure, and onFinish passes whatever value it holds at that point to the callback.
            int  finishCode = -1;
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback!=null){
                    callback.loginFinish(context,finishCode);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String responseBody, ResponseBean<Guest> responseBean) {
                finishCode = errorCode;
                // A failure opens the login screen unless the caller is already that screen.
                if( !(context instanceof LoginActivity)) {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    context.startActivity(intentLogin);
                }
            }

            @Override
            public void onSuccessful(String responseBody, Guest data) {

                // A null body or an empty token counts as failure. onFailure(-1, ...) runs, so
                // finishCode becomes -1 and the login screen opens.
                if (data!=null && !TextUtils.isEmpty(data.token)){
                    UserDao.getInstance().updateAccessToken(data.token);
                    finishCode = 200;
                }else {
                    onFailure(-1,"游客登录失败",responseBody,null);
                }
            }
        });




    }

}
