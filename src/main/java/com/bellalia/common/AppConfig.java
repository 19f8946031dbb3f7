/*
 * Keeps the list of selectable backend environments, tracks which one is active, and configures
 * the shared network layer. init() fills ipModels once and calls initNet(), which builds the DcNet
 * configuration only after a listener supplies an interceptor. getCurIp() finds the active model
 * in a set order: first the in-memory cache, then the JSON saved in the sp_ipconfig preferences,
 * then older saved data or the default env. Most getters depend on it. changeIp() performs a
 * switch: it updates the cache, persists the model, updates the file-storage env and Constants.IP,
 * and then posts an EnvChangeEvent.
 */
package com.bellalia.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.http.AbsBaseAction;
import com.bellalia.common.impl.DcBaseImpl;
import com.bellalia.common.listener.DCommonLibListener;
import com.bellalia.common.utils.AbsToastUtil;
import com.bellalia.common.utils.ChainedMap;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.common.widget.dialog.MessageEditTextDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.net.Constants;
import com.bellalia.net.DCHttpConfiguration;
import com.bellalia.net.DcNet;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;
import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;

public class AppConfig {

    /**
     * Environment choices in menu order. changeEnvi and the index-5 fallbacks use these positions
     * directly, so inserting an entry shifts what those indices mean.
     */
    public static ArrayList<IpModel> ipModels = new ArrayList<>();

    /**
     * Position of the entry whose address comes from user input rather than a fixed host.
     */
    public static final int DEBUG_IP_POSTION = 0;

    public static String devEnviIp = "192.168.3.231";
    public static String testEnviIp = "testapi.health.example";
    public static String proTestEnviIp = "preapi.health.example";
    public static String proEnviIp = "api.health.example";
    public static String demoEnviIp = "demoapi.health.example";
    public static String devEnvi = "http://" + devEnviIp;
    public static String proEnvi = "https://" + proEnviIp;
    public static String testHttpEnvi = "http://" + testEnviIp;
    public static String testEnvi = "https://" + testEnviIp;
    public static String proTestEnvi = "https://" + proEnviIp;
    /**
     * Env key chosen when nothing was saved before and no older saved address matches.
     */
    public static String DEFAUL_ENV = "www";//默认环境

    public static final String SHAREDPREFERENCES_NAME = "envi_ip";
    public static final String SP_IPCONFIG = "sp_ipconfig";
    public static final String SP_DEBUG_IP = "sp_debug_ip";
    public static final String IM_PRO_DEF_WEBSOCKET = "http://websocket.health.example";

    /**
     * Applied to the network builder only when positive, and only if it is set before the first
     * initNet() call that gets past its checks.
     */
    public static int netTimeOut;//网络超时时间配置

    /**
     * Cache of the active model; it stays null until getCurIp() or changeIp() fills it.
     */
    private static IpModel curIpModel;

    //初始化Ip model列表
    public static void init() {
        // The guard keeps repeated init() calls from the getters from adding duplicates. Entry 5
        // is the "www" model and is the only one given a websocket address here.
        if (ipModels.isEmpty()) {
            ipModels.add(new IpModel("调试环境抓包", "debug", devEnviIp, false, ".test.file.storage.example"));
            ipModels.add(new IpModel("开发环境抓包", "dev", devEnviIp, false, ".dev.file.storage.example"));
            ipModels.add(new IpModel("测试环境抓包", "test", testEnviIp, false, ".test.file.storage.example"));
            ipModels.add(new IpModel("测试环境", "test", testEnviIp, true, ".test.file.storage.example"));
            ipModels.add(new IpModel("生产测试环境", "pre", proTestEnviIp, true, ".file.storage.example"));
            ipModels.add(new IpModel("生产环境", "www", proEnviIp, true, ".file.storage.example").setWebSocket(IM_PRO_DEF_WEBSOCKET));
            ipModels.add(new IpModel("演示环境", "demo", demoEnviIp, true, ".test.file.storage.example"));
        }
        initNet();
    }

    /**
     * Set once the network library has been configured, so later init() calls skip that setup.
     */
    public static boolean isInitialNet = false;

    private static void initNet() {
        // Each early return leaves isInitialNet false, so setup is tried again on the next init()
        // call until a listener with a non-null interceptor is available.
        if (isInitialNet) return;
        DCommonLibListener dCommonLibListener = DcBaseImpl.getInstance().getDCommonLibListener();
        if (dCommonLibListener == null) return;
        Interceptor commonHttpInterceptor = dCommonLibListener.getInterceptor();
        if (commonHttpInterceptor == null) return;
        // Set before getCurIp() below on purpose. getCurIp() calls init() again, and because the
        // flag is already true, that nested initNet() returns at once instead of recursing.
        isInitialNet = true;
        Application application = BellaliaBaseApplication.getApplicationInstance();
        DcUserDB.init(application);
        //初始化网络库
        String ua = AbsBaseAction.getUserAgent(application);
        DCHttpConfiguration.Builder builder = new DCHttpConfiguration.Builder()//初始化网络库配置
                .setCommonHeaders(new Headers.Builder()
                        .set("device", "android")
                        .set("User-Agent", ua)
                        .set("User-Agent".toLowerCase(), ua).build())
                .setCommonParams(new ChainedMap<String, String>()
                        .put("device", "android").build());


        builder.setInterceptors(Arrays.asList(commonHttpInterceptor));
        if (netTimeOut > 0) {
            builder.setTimeout(netTimeOut);
        }
        DcNet.init(builder.build());
        Constants.IP =getCurIp().url;//兼容老代码
    }

    //获取ip列表名字
    public static String[] getAppConfigTitle() {
        // Titles come out in list order, so a picked position maps straight to the which argument
        // of changeEnvi.
        String[] strings = new String[ipModels.size()];
        for (int i = 0; i < ipModels.size(); i++) {
            strings[i] = ipModels.get(i).title;
        }
        return strings;
    }


    //用户输入ＩＰ
    public static void showIpInput(final Context context) {
        final MessageEditTextDialog dialog = new MessageEditTextDialog(AppManager.getAppManager().currentActivity(), null);
        // Prefills the dialog with the last saved custom address, or with the host string resource
        // if none was saved.
        dialog.setIpMessage(readDebugIp(context.getString(com.bellalia.dcbase.R.string.bellalia_host_str)));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = dialog.getIpMessage();
                String wentSocket = dialog.getWebSocket();
                if (TextUtils.isEmpty(ip)) {
                    AbsToastUtil.showToast(context, "请输入IP或者域名");
                    return;
                }

                if (!ip.startsWith("http"))
                    ip = "http://" + ip.replace(" ", "");
                String errStr = "请输入正确的请求地址，不能带有特殊字符";
                String [] strs = {" ","\"","#","%","&","(",")","+",",",";","<","=",">","?","@","\\","|"};
                for (String str : strs) {
                    if (ip.contains(str)) {
                        AbsToastUtil.showToast(context, errStr);
                        return;
                    }
                }

                // The entered values go into the shared entry at index 0, which changeIp() then
                // makes the active model.
                IpModel ipModel = ipModels.get(DEBUG_IP_POSTION);
                ipModel.setDebugIp(ip);
                if (!TextUtils.isEmpty(wentSocket)) {
                    if (!wentSocket.startsWith("http"))
                        wentSocket = "http://" + wentSocket;
                    ipModel.setWebSocket(wentSocket);
                }

                // Persists ipModel.ip under its own key so the dialog can prefill it next time;
                // changeIp() saves the full model JSON separately.
                saveDebugIp(ipModel.ip);
                changeIp(context, ipModel);
                AbsToastUtil.showToast(context, ipModel.title + ":" + ipModel.url);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The cache is set before anything reads getCurIp(), so Constants.IP below picks up the new
     * model. The JSON is written with apply(). EnvChangeEvent subscribers are told last, after
     * storage and globals are updated.
     */
    public static void changeIp(Context context, IpModel ipModel) {
        init();
        AppConfig.curIpModel = ipModel;
        context.getSharedPreferences(SP_IPCONFIG, Context.MODE_PRIVATE).edit().putString(SP_IPCONFIG, JSON.toJSONString(ipModel)).apply();
        QiNiuUtils.changeEnv(ipModel.qiniuIp);
        Constants.IP =getCurIp().url;//兼容老代码
        EventBus.getDefault().post(new EnvChangeEvent(ipModel));
    }

    //通过环境获取IP
    public static IpModel getIpModeByEnv(String env) {
        for (IpModel ipModel : ipModels) {
            if (TextUtils.equals(env, ipModel.env))
                return ipModel;
        }
        // An unknown or null env falls back to entry 5, the "www" model.
        return ipModels.get(5);
    }

    //切换环境
    public static void changeEnvi(int which, Context context) {
        // Position 0 opens the input dialog, and the switch then happens in its confirm handler;
        // any other position switches at once. A position outside the list throws
        // IndexOutOfBoundsException.
        if (which == DEBUG_IP_POSTION) {//输入ＩＰ
            showIpInput(context);
        } else {
            IpModel ipModel = ipModels.get(which);
            changeIp(context, ipModel);
            AbsToastUtil.showToast(context, ipModel.title + ":" + ipModel.url);
        }
    }

    /**
     * Same as changeEnvi, but fixed entries switch without the confirmation toast; the dialog path
     * still shows its own toasts.
     */
    public static void changeEnviNotNotice(int which, Context context) {
        if (which == DEBUG_IP_POSTION) {//输入ＩＰ
            showIpInput(context);
        } else {
            IpModel ipModel = ipModels.get(which);
            changeIp(context, ipModel);
        }
    }

    //获取当前正在使用的ｉｐ
    public static IpModel getCurIp() {
        init();
        if (curIpModel != null) return curIpModel;
        String json = BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(SP_IPCONFIG, Context.MODE_PRIVATE).getString(SP_IPCONFIG, null);
        // When nothing was saved, json is null and this yields no model, so compatIpModel()
        // supplies one.
        IpModel ipModel = JSON.parseObject(json, IpModel.class);
        IpModel compat = compatIpModel(ipModel);
        // On first use, changeIp() persists the fallback so later launches read it directly;
        // DApplicationLike.app serves as the context.
        if (TextUtils.isEmpty(json))//首次添加默认数据
            changeIp(DApplicationLike.app, compat);
        curIpModel = compat;
        return compat;
    }

    //兼容老板本数据
    private static IpModel compatIpModel(IpModel ipModel) {
        // Reads the address kept under envi_ip, then clears that file however the lookup ends, so
        // this older value is consulted only once.
        if (ipModel != null) return ipModel;
        SharedPreferences mPrefs = BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        String oldEnviIp = mPrefs.getString(SHAREDPREFERENCES_NAME, "");
        mPrefs.edit().clear().apply();

        if (!TextUtils.isEmpty(oldEnviIp)) {
            for (IpModel ipModel1 : ipModels) {
                // The older data stored a full url, so it is matched against each model's url.
                if (oldEnviIp.equals(ipModel1.url))
                    return ipModel1;
            }
        }

        for (IpModel ipModel1 : ipModels) {
            if (DEFAUL_ENV.equals(ipModel1.env))
                return ipModel1;
        }

        // Reached only if no model has an env equal to DEFAUL_ENV, for example after DEFAUL_ENV is
        // set to a key not in the list.
        return ipModels.get(5);
    }

    //获取当前正在使用websocket的ｉｐ
    public static String getWebSocket() {
        init();
        return getCurIp().webSocket;
    }

    /**
     * 获取当前网络地址
     */
    public static String getEnvi() {
        init();
        return getCurIp().url;
    }

    /**
     * 获取当前网络地址
     */
    public static String getEnvi(Context context, String... apiAddress) {
        init();
        return getCurIp().url;
    }

    public static String getHtmlEnvi() {
        init();
        IpModel ipModel = getCurIp();
        if ("test".equals(ipModel.env))
            return ipModel.url.replace("testapi", "test");
        if ("pre".equals(ipModel.env))
            return ipModel.url.replace("preapi", "pre");
        if ("www".equals(ipModel.env))
            return ipModel.url.replace("api", "xg");
        if ("demo".equals(ipModel.env))
            return ipModel.url.replace("demoapi", "demo");

        return getCurIp().url;
    }

    /**
     * Only the env key "www" counts as production; the arguments are not read.
     */
    public static boolean isProEnv(Context... context) {
        init();
        return "www".equals(getCurIp().env);
    }

    /**
     * 解析IpModel的json数据，失败返回null
     */
    public static IpModel parseIpModel(String sm) {
        // Null, empty or malformed JSON all give null, because parse errors are swallowed.
        if (TextUtils.isEmpty(sm)) return null;
        IpModel ipModel = null;
        try {
            ipModel = JSONObject.parseObject(sm, IpModel.class);
        } catch (Exception e) {
        }
        return ipModel;

    }

    //通过ip地址获取env信息
    public static String parseEnvFromUrl(String url) {
        if (url.contains("//" + demoEnviIp)) return "demo";
        if (url.contains("//" + proEnviIp)) return "www";
        if (url.contains("//" + proTestEnviIp)) return "pre";
        if (url.contains("//" + testEnviIp)) return "test";
        if (url.contains("//" + devEnviIp)) return "dev";
        return "debug";
    }

    private static void saveDebugIp(String debugIp) {
        BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(SP_IPCONFIG, Context.MODE_PRIVATE).edit().putString(SP_DEBUG_IP, debugIp).apply();
    }

    private static String readDebugIp(String defaultIp) {
        return BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(SP_IPCONFIG, Context.MODE_PRIVATE).getString(SP_DEBUG_IP, defaultIp);
    }

}
