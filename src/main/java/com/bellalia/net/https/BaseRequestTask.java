package com.bellalia.net.https;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.dcnet.R;
import com.bellalia.net.Constants;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.ResponseCallBack;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.CacheControl;

/**
 * What every request task shares: the owner's life, the callback, parsing of the reply into
 * ResponseBean and a small JSON cache for requests that ask for one (cache control set and not
 * FORCE_NETWORK).
 */
public abstract class BaseRequestTask<T> {

    /** The owner of a request: its context, and whether it still wants results. */
    public interface RequestLife {
        boolean alive();

        Context getContext();
    }

    protected static final String TAG = "DcNet";

    protected final RequestLife reqLife;
    protected RequestBean.Builder requestBean;
    protected ResponseCallBack<T> callbackRef;
    protected Type responseClass;
    protected String fullUrl;
    protected final Context appContext;

    protected BaseRequestTask(RequestLife reqLife, RequestBean.Builder requestBean) {
        this.reqLife = reqLife;
        this.requestBean = requestBean;
        Context context = reqLife.getContext();
        this.appContext = context == null ? null : context.getApplicationContext();
    }

    public abstract String getFullUrl();

    protected void setCallBack(ResponseCallBack<T> callBack) {
        callbackRef = callBack;
    }

    protected boolean isCallbackAlive() {
        return callbackRef != null && reqLife.alive();
    }

    /** Parses the reply; an empty or unreadable one gives defaultError(). */
    @SuppressWarnings("unchecked")
    protected ResponseBean<T> getResponseData(String json) {
        if (TextUtils.isEmpty(json)) return defaultError();
        try {
            JSONObject object = JSON.parseObject(json);
            if (object == null) return defaultError();
            ResponseBean<T> bean = new ResponseBean<>();
            bean.resultCode = object.getIntValue("resultCode");
            bean.resultMsg = object.getString("resultMsg");
            bean.detailMsg = object.getString("detailMsg");
            bean.page = object.getObject("page", ResponseBean.Page.class);
            if (object.get("data") != null) {
                if (responseClass == null || responseClass == Object.class) {
                    bean.data = (T) object.get("data");
                } else if (responseClass == String.class) {
                    bean.data = (T) object.getString("data");
                } else {
                    bean.data = data(object, responseClass);
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultError();
        }
    }

    /**
     * fastjson builds a Kotlin class of several constructors (a data class with defaults) only through
     * kotlin-reflect, which the app doesn't hold; Gson builds it through its constructor without arguments.
     */
    private static <D> D data(JSONObject object, Type type) {
        try {
            return object.getObject("data", type);
        } catch (JSONException e) {
            if (!(type instanceof Class) || !((Class<?>) type).isAnnotationPresent(kotlin.Metadata.class)) throw e;
            return new Gson().fromJson(object.getString("data"), type);
        }
    }

    protected ResponseBean<T> defaultError() {
        ResponseBean<T> bean = new ResponseBean<>();
        bean.resultCode = Constants.DATA_ERROR;
        bean.resultMsg = appContext == null ? null : appContext.getString(R.string.network_anomaly_tips);
        return bean;
    }

    private CacheControl cacheControl() {
        return requestBean == null ? null : requestBean.getHttpRequestParam().cacheControl;
    }

    /**
     * fallback false: only a FORCE_CACHE request reads the cache before going out. fallback true:
     * a failed request that asked for caching gets the stored reply. Empty when nothing is stored,
     * since the failure callbacks hand it on as a non-null detail.
     */
    protected String readCacheJson(boolean fallback) {
        CacheControl control = cacheControl();
        if (control == null || control == CacheControl.FORCE_NETWORK) return "";
        if (!fallback && control != CacheControl.FORCE_CACHE) return "";
        File file = cacheFile();
        if (file == null || !file.exists()) return "";
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(bytes, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    protected void writeCacheJson(String json) {
        CacheControl control = cacheControl();
        if (control == null || control == CacheControl.FORCE_NETWORK) return;
        File file = cacheFile();
        if (file == null) return;
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File cacheFile() {
        if (appContext == null) return null;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(getFullUrl().getBytes("UTF-8"));
            return new File(new File(appContext.getCacheDir(), "dcnet"), new BigInteger(1, md5).toString(16));
        } catch (Exception e) {
            return null;
        }
    }
}
