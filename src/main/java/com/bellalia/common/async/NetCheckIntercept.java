package com.bellalia.common.async;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaliaBusinessCallBack;
import com.bellalia.common.toolbox.CommonManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches replies for codes that end the session (token invalid, signed in elsewhere, clerk
 * dismissed) or ask for an upgrade, and handles them once for the whole app.
 */
public class NetCheckIntercept implements Interceptor {

    public static final String CODE_TOKEN_ERROR = "1030102";
    public static final String SINGLE_LOGIN = "1030103";
    public static final String CLERK_DISMISS = "1030111";
    public static final String CODE_UPDATE_VERSION = "101";

    private static long lastLogout;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String body = response.peekBody(64 * 1024).string();
        if (body.contains("resultCode")) {
            try {
                JSONObject json = JSON.parseObject(body);
                final String code = json.getString("resultCode");
                final String msg = json.getString("resultMsg");
                if (isSessionEnd(code)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onIntercept(code, msg);
                        }
                    });
                }
            } catch (Exception ignored) {
                // not a JSON object: nothing to check
            }
        }
        return response;
    }

    private static boolean isSessionEnd(String code) {
        return CODE_TOKEN_ERROR.equals(code) || SINGLE_LOGIN.equals(code) || CLERK_DISMISS.equals(code);
    }

    /**
     * Returns true when the code was handled here: the session codes sign the user out (once
     * within 3 s), 101 shows the upgrade notice.
     */
    public static boolean onIntercept(String resultCode, String resultMsg) {
        if (CODE_UPDATE_VERSION.equals(resultCode)) {
            return CommonManager.onUpdateVersionErr(resultMsg);
        }
        if (!isSessionEnd(resultCode)) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastLogout < 3000) {
            return true;
        }
        lastLogout = now;
        BellaliaBusinessCallBack callBack = BellaLiaApplication.getCallBackInstance();
        if (BellaLiaApplication.getUniqueInstance() != null && !TextUtils.isEmpty(resultMsg)) {
            Toast.makeText(BellaLiaApplication.getUniqueInstance(), resultMsg, Toast.LENGTH_SHORT).show();
        }
        if (callBack != null) {
            callBack.LoginOutApp(BellaLiaApplication.getUniqueInstance());
        }
        return true;
    }
}
