package com.bellalia.net;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.https.BaseRequestTask;
import com.bellalia.net.response.ResponseCallBack;

/**
 * Entry of the net library: DcNet.with(owner) binds requests to the owner's life, so results
 * that arrive after an activity is destroyed (or a fragment left it) are dropped.
 */
public class DcNet {

    public static boolean isSupportLanguage = true;

    public final Context context;
    private final BaseRequestTask.RequestLife reqLife;

    /** The application, kept from the first context seen, for owners not attached yet. */
    private static Context appContext;

    private DcNet(BaseRequestTask.RequestLife reqLife) {
        this.reqLife = reqLife;
        this.context = reqLife.getContext();
        if (appContext == null && context != null) appContext = context.getApplicationContext();
    }

    public static void init(DCHttpConfiguration configuration) {
        DCHttpManager.getInstance().init(configuration);
    }

    public static void setSupportLanguageEnable(boolean enable) {
        isSupportLanguage = enable;
    }

    public static DcNet with(final Context context) {
        return new DcNet(new BaseRequestTask.RequestLife() {
            @Override
            public boolean alive() {
                return !(context instanceof Activity) || !((Activity) context).isDestroyed();
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
    }

    public static DcNet with(final Fragment fragment) {
        return new DcNet(new BaseRequestTask.RequestLife() {
            @Override
            public boolean alive() {
                Activity activity = fragment.getActivity();
                return activity != null && !activity.isDestroyed();
            }

            @Override
            public Context getContext() {
                return fragment.getContext() != null ? fragment.getContext() : appContext;
            }
        });
    }

    public static DcNet with(DcHttpContext httpContext) {
        return new DcNet(httpContext);
    }

    public <T> void doAsynRequest(RequestBean.Builder requestBean, ResponseCallBack<T> callBack) {
        new HttpRequestTask<T>(reqLife, requestBean).asynExecute(callBack);
    }

    /** Blocks until the response body (or the error bean as JSON) is there. */
    public String doSynRequest(RequestBean.Builder requestBean) {
        return new HttpRequestTask<Object>(reqLife, requestBean).synExecute();
    }

    public <T> ResponseBean<T> doSynRequest(RequestBean.Builder requestBean, RequestBean.TypeAdapter<T> adapter) {
        return new HttpRequestTask<T>(reqLife, requestBean).synExecute(adapter);
    }
}
