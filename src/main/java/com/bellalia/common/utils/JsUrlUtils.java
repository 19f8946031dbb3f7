package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.AppConfig;
import com.bellalia.common.CommonAppLike;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.entity.CMD;
import com.bellalia.common.media.entity.URLParams;
import com.bellalia.common.toolbox.H5Cache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsUrlUtils {
    /**
     * Mutable: isProcess and isPackageStart overwrite it with the running app's package name
     * whenever CommonAppLike.app is set, so this literal holds only while CommonAppLike.app is
     * null.
     */
    public static String PACKAGENAME = "com.bellalia.dgroupdoctorcompany";
    public static final String APP_HTTP = "http://";
    public static final String APP_HTTPS = "https://";
    public static final String APP_LITTER_TYPE = "lightapp";
    public static final String APP_LITTER = "lightapp://";
    public static final String APP_LITTERS = "lightapps://";
    public static final String MUM = "mum://";
    public static final String DACHENVCS = "dachenvcs://";
    public static final String VCS = "vcs://";
    public static final String DGROUPBUSINESS = "yqq://";


    public static final String APPID = "APPID";
    public static final String APP_MICRO = "microapp://";
    public static final String APP_MICRO_ = "microapp";
    public static final String ACTIVITY_APP = "app://";
    public static final String ACTIVITY_APP_NEW = "app";
    public static final String APP_WEB = "app://webview";
    public static final String HTTP_NEW = "httpnew";
    public static final String HTTP_TYPE = "http";
    public static final String APP_WEB_APP = "app://webview?lightapp=";
    public static final String APP_WEB_APPS = "app://webview?lightapps=";
    public static final String APP_PARAM_KEY = "microappparam=";
    public static final String APP_CMD_ = "microappcmd=";
    public static final String PARAM_KEY = "param=";
    public static final String PARAM_KEY_ = "microAppParam";
    public static final String APP_MICROID = "microapp_id=";
    public static final String APP_CMD1 = "?cmd";
    public static final String APP_CMD2 = "&cmd";
    public static final String CMD_ = "cmd=";
    public static final String CONTAINER_MODE = "container_mode";
    public static final String SIMPLE = "simple";
    public static final String SSL_MODE = "ssl_mode";
    public static final String SSL_NON_SSL = "non_ssl";
    public static final String SSL_TYPE = "ssl";
    public static final String SSL_DEFAULT = "default";
    public static final String CONTAINER_DEFAULT = "default";
    public static final String cache_mode = "cache_mode";
    public static final String no_cache = "no_cache";
    public static final String NULL_String = "";

    /**
     * Order matters: scheme folding and the branch rewrite run first, then processUrl fills
     * placeholders, and getServer runs last because it removes every remaining {{ and }}.
     * container_mode and ssl_mode reach the String overload of processUrl as its type and append
     * arguments, so a null or empty container_mode fills the general placeholders, while app or
     * lightapp selects the token switch driven by ssl_mode.
     */
    public static String getUrl(Context context, String url, boolean appLogin, String accessToken, String userId, String openId, String container_mode, String ssl_mode) {
        //统一处理各端URL问题
        url = getProcol(url == null ? NULL_String : url);
        if (url.contains("localhost")) {
            url = url.replace(APP_LITTER, "").replace(APP_LITTERS, "").replace("localhost", "file:/").replace("server_code", H5Cache.getExtraDir(H5Cache.getBaseFileDir(context), "YQQ", EnvironmentUtils.loadH5Env(context)).getAbsolutePath());
        } else if (url.contains(APP_WEB)) { //app://webview
            String text = APP_WEB + "?url=";
            url = url.replace(text, APP_HTTP);
            if (url.startsWith(APP_WEB_APP)) {
                url = url.replace(APP_WEB_APP, APP_HTTP);
            } else if (url.startsWith(APP_WEB_APPS)) {
                url = url.replace(APP_WEB_APPS, APP_HTTPS);
            }
        } else if (isLitterAPPs(url)) {
            url = url.replace(APP_HTTP, NULL_String).replace(APP_HTTPS, NULL_String).replace(APP_LITTERS, APP_HTTPS).replace(APP_LITTER, APP_HTTP).replace("localhost", "file:/").replace("server_code", H5Cache.getExtraDir(H5Cache.getBaseFileDir(context), "YQQ", EnvironmentUtils.loadH5Env(context)).getAbsolutePath());
        } else if (!isHttpsHTTP(url)) {
            url = url.replace(APP_HTTP, NULL_String).replace(APP_HTTPS, NULL_String).replace(APP_LITTER, NULL_String).replace(APP_LITTERS, NULL_String);
        }
        //先进行各端地址处理 ，再进行服务器环境切换
        url = processUrl(context, appLogin, url, accessToken, userId, openId, container_mode, ssl_mode);
        url = getServer(context, url);
        return url;
    }

    //统一协议头
    public static String getProcol(String url) {
        if (url.startsWith(MUM)) {
            //统一处理为 APP
            url = url.replace(MUM, ACTIVITY_APP);
        } else if (url.startsWith(VCS)) {
            //统一处理为 APP
            url = url.replace(VCS, ACTIVITY_APP);
        } else if (url.startsWith(DACHENVCS)) {
            //统一处理为 APP
            url = url.replace(DACHENVCS, ACTIVITY_APP);
        } else if (url.startsWith(DGROUPBUSINESS)) {
            //统一处理为 APP
            url = url.replace(DGROUPBUSINESS, ACTIVITY_APP);
        }
        return url;
    }

    /**
     * Passes null modes, which takes the empty-type path of the String overload of processUrl.
     */
    public static String getUrl(Context context, String url, boolean appLogin, String accessToken, String userId, String openId) {
        return getUrl(context, url, appLogin, accessToken, userId, openId, null, null);
    }

    /**
     * Appends the event code by default and, through the boolean overload, uses urlType 0, so
     * urlParams.action supplies the event code.
     */
    public static String processUrl(Context context, boolean appLogin, String url, String accessToken, String userId, String openId, URLParams urlParams) {
        return processUrl(context, appLogin, url, accessToken, userId, openId, urlParams, true);
    }

    /**
     * Fills placeholders in a fixed order: session and environment values first, then, when
     * urlParams is given, data, bizId, the virtual event code, eventCode, file fields and invite
     * fields. urlType picks the event code: 1 uses initAction, 2 uses onAction, anything else
     * action. Placeholders it does not know are left for getServer to unwrap.
     */
    public static String processUrl(Context context, boolean appLogin, String url, String accessToken, String userId, String openId, URLParams urlParams, boolean isAppendEventCode, int urlType) {
        // {{server_code}} and {{server_name}} both get the H5 environment value, and {{host_name}}
        // is removed. Appending NULL_String makes a null openId come out as the text null;
        // getCompanyId is passed to replace as is, and replace throws NullPointerException on a
        // null replacement.
        url = url.replace("{{server_code}}", EnvironmentUtils.loadH5Env(context) + NULL_String).replace("{{server_name}}", EnvironmentUtils.loadH5Env(context) + NULL_String).replace("{{open_id}}", openId + NULL_String).replace("{{host_name}}", NULL_String).replace("{{company_id}}", UserInfo.getInstance(context).getCompanyId()).replace("{{companyId}}", UserInfo.getInstance(context).getCompanyId()).replace("{{ts}}", System.currentTimeMillis() + NULL_String);
        // Without a login the token, user id and access context placeholders are blanked rather
        // than left in place, so their names do not stay in the link once getServer strips the
        // braces.
        if (appLogin) {
            url = url.replace("{{access_token}}", accessToken + NULL_String).replace("{{user_id}}", userId + NULL_String).replace("{{access_context}}", accessToken + NULL_String);
        } else {
            url = url.replace("{{access_token}}", NULL_String).replace("{{user_id}}", NULL_String).replace("{{access_context}}", NULL_String);
        }

        if (urlParams != null) {
            if (!TextUtils.isEmpty(urlParams.data)) {
                url = url.replace("{{data}}", urlParams.data);
            }
            // businessId wins over bizId when both are set.
            if (!TextUtils.isEmpty(urlParams.businessId)) {
                url = url.replace("{{bizId}}", urlParams.businessId);
            } else if (!TextUtils.isEmpty(urlParams.bizId)) {
                url = url.replace("{{bizId}}", urlParams.bizId);
            }

            String action = urlParams.action;
            if (urlType == 1) {
                action = urlParams.initAction;
            } else if (urlType == 2) {
                action = urlParams.onAction;
            }

            // Only the first virtual event's code is used; a null eventCode there makes replace
            // throw.
            if (urlParams.virtualEvents != null && urlParams.virtualEvents.size() > 0) {

                url = url.replace("{{code}}", urlParams.virtualEvents.get(0).eventCode);
            }

            if (isAppendEventCode && action != null) {
                if (url.contains("{{eventCode}}")) {
                    url = url.replace("{{eventCode}}", action);
                } else if (!url.contains("?")) {
                    url += "?eventCode=" + action;
                } else {
                    url += "&eventCode=" + action;
                }
            }

            if (urlParams.fileType != null) {
                url = url.replace("{{file_type}}", urlParams.fileType);
            }

            if (urlParams.fileUrl != null) {
                url = url.replace("{{file_url}}", urlParams.fileUrl);
            }

            if (urlParams.fileSize != null) {
                url = url.replace("{{file_size}}", urlParams.fileSize);
            }

            if (urlParams.fileName != null) {
                url = url.replace("{{file_name}}", urlParams.fileName);
            }

            if (urlParams.fileMd5 != null) {
                url = url.replace("{{file_md5}}", urlParams.fileMd5);
            }

            if (urlParams.hashCode != null) {
                url = url.replace("{{hash_code}}", urlParams.hashCode);
            }

            // boundId and inviterOpenId must be non-null, since replace throws on a null
            // replacement; invalidTime is turned into text.
            if (urlParams.invite != null) {
                url = url.replace("{{activityId}}", urlParams.invite.boundId)
                        .replace("{{inviterOpenId}}", urlParams.invite.inviterOpenId)
                        .replace("{{invalidTime}}", urlParams.invite.invalidTime + "");
            }
        }
        return url;
    }

    /**
     * pageLoaded is passed on as isAppendEventCode, with urlType 0.
     */
    public static String processUrl(Context context, boolean appLogin, String url, String accessToken, String userId, String openId, URLParams urlParams, boolean pageLoaded) {
        return processUrl(context, appLogin, url, accessToken, userId, openId, urlParams, pageLoaded, 0);
    }

    /**
     * @param type   扩展类型"app" or "lightapp"
     * @param append 是否追加到url后面  1 是 0 否
     */
    public static String processUrl(Context context, boolean appLogin, String url, String accessToken, String userId, String openId, String type, String append) {
        // urlNew keeps the input as it came, and it is returned when type is set but is neither
        // app nor lightapp.
        String urlNew = url;
        if (TextUtils.isEmpty(type)) {
            // Unlike the URLParams overload, this path leaves {{server_name}} in place for
            // getServer.
            url = url.replace("{{server_code}}", EnvironmentUtils.loadH5Env(context) + NULL_String).replace("{{open_id}}", openId + NULL_String).replace("{{host_name}}", NULL_String).replace("{{company_id}}", UserInfo.getInstance(context).getCompanyId()).replace("{{companyId}}", UserInfo.getInstance(context).getCompanyId()).replace("{{ts}}", System.currentTimeMillis() + NULL_String);
            if (appLogin) {
                url = url.replace("{{access_token}}", accessToken + NULL_String).replace("{{user_id}}", userId + NULL_String).replace("{{access_context}}", accessToken + NULL_String);
            } else {
                url = url.replace("{{access_token}}", NULL_String).replace("{{user_id}}", NULL_String).replace("{{access_context}}", NULL_String);
            }
            return url;
        } else if (TextUtils.equals(type, "app") || TextUtils.equals(type, "lightapp")) {
            // With append 1 the token, user id and access context placeholders are filled whatever
            // the login state; otherwise they stay, and getServer later strips their braces,
            // leaving the bare names. Neither app branch fills {{companyId}}.
            if (TextUtils.equals(append, "1")) {
                //追加
                url = url.replace("{{server_code}}", EnvironmentUtils.loadH5Env(context) + NULL_String).replace("{{open_id}}", openId + NULL_String).replace("{{host_name}}", NULL_String).replace("{{company_id}}", UserInfo.getInstance(context).getCompanyId()).replace("{{ts}}", System.currentTimeMillis() + NULL_String).replace("{{access_token}}", accessToken + NULL_String).replace("{{user_id}}", userId + NULL_String).replace("{{access_context}}", accessToken + NULL_String);
                return url;
            } else {
                //不追加处理
                url = url.replace("{{server_code}}", EnvironmentUtils.loadH5Env(context) + NULL_String).replace("{{open_id}}", openId + NULL_String).replace("{{host_name}}", NULL_String).replace("{{company_id}}", UserInfo.getInstance(context).getCompanyId()).replace("{{ts}}", System.currentTimeMillis() + NULL_String);
                return url;
            }
        }
        return urlNew;
    }


    //从CMD参数总取出。是否需要留白游设置及其设置。
    public static boolean getUrlWorkMine(Context context, String url, String cmd) {
        // The result depends only on the ssl_mode found in url: ssl or default give true; non_ssl,
        // any other value, an empty value or a null CMD give false.
        CMD cmdInfo = getUrlWorkParams(context, url, cmd);
        boolean needCache = false;
        if (cmdInfo != null && !TextUtils.isEmpty(cmdInfo.ssl_mode)) {
            if (cmdInfo.ssl_mode.equals(SSL_NON_SSL)) {
                //非留白处理
                needCache = false;
            } else {
                if (cmdInfo.ssl_mode.equals(SSL_TYPE) || cmdInfo.ssl_mode.equals(SSL_DEFAULT)) {
                    //ssl
                    needCache = true;
                }
            }
        }
        return needCache;
    }


    /**
     * Reads cache and ssl settings in one of two forms: a cmd= JSON object inside the link, parsed
     * with Gson into a CMD, or plain cache_mode and ssl_mode query parameters. A JSON parse
     * failure is swallowed, and the freshly created CMD is returned.
     */
    public static CMD getUrlWorkParams(Context context, String url, String cmd) {
        CMD cmdInfo = new CMD();
        String cmdJson = "";
        boolean cmdGET = false;
        if (url.contains(CMD_)) {
            cmdJson = getParams(url, CMD_);
        } else if (url.contains(APP_CMD_)) {
            cmdJson = getParams(url, APP_CMD_);
        } else {

            // If getUrlParams returns null, both modes stay unset.
            Map<String, String> params = UrlUtil.getUrlParams(url);
            if (params != null) {
                String cache_model = params.get(cache_mode);
                String ssl_mode_ = params.get(SSL_MODE);
                cmdInfo.cache_mode = cache_model;
                cmdInfo.ssl_mode = ssl_mode_;
                cmdGET = true;
            }

        }

        try {
            if (!TextUtils.isEmpty(cmdJson)) {
                if (!cmdGET) {
                    cmdInfo = GsonUtil.getGson().fromJson(cmdJson, CMD.class);
                }
            }
        } catch (Exception e) {
        }
        return cmdInfo;
    }

    public static String processMicroApp2(Context context, String url, String param, String newParam) {
        String str = "";
        if (TextUtils.isEmpty(newParam)) {
            return str;
        }
        if (isHttpsHTTP(newParam) || (newParam.startsWith(APP_MICRO_) && !newParam.contains("?"))) {
            return newParam;
        }
        StringBuilder microStr = new StringBuilder();
        if (newParam != null) {
            microStr = new StringBuilder(newParam);
        }
        if (TextUtils.isEmpty(microStr)) {
            microStr = new StringBuilder();
        }
        try {
            if (!TextUtils.isEmpty(param)) {
                String oneValue = "";
                try {
                    oneValue = URLEncoder.encode(param, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (oneValue == null || "".equals(oneValue)) {
                    return str;
                }
                if (microStr.toString().contains("?")) {
                    microStr.append("&").append(oneValue);
                } else {
                    microStr.append("?").append(oneValue);
                }
                str = microStr.toString();
            } else {
                str = microStr.toString();
            }
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean isContainsCMD(String url) {
        // Matches cmd only as the first (?cmd) or a later (&cmd) query name; any name starting
        // with cmd counts, for example &cmdx=1.
        return url.contains(APP_CMD1) || url.contains(APP_CMD2);
    }

    //这里获取交换地址参数信息，获取之前的String值,参数肯定是连续的，没有空格。
    public static String getParams(String url, String str) {
        // Expects str to occur in url, as getUrlWorkParams checks first. It takes everything after
        // the first match and, when that holds a }, cuts just past the first }. Example:
        // a?cmd={"ssl_mode":"ssl"}&b=1 with cmd= gives {"ssl_mode":"ssl"}; a nested object is cut
        // at its inner }, so only flat objects come back whole.
        String ret = "";
        if (url.length() > url.indexOf(str) + str.length()) {
            int index = url.indexOf(str);
            if (url.length() > index + str.length()) {
                String cmdStr = url.substring(index + str.length());
                if (cmdStr.contains("}") && cmdStr.length() >= cmdStr.indexOf("}1")) {
                    cmdStr = cmdStr.substring(0, cmdStr.indexOf("}") + 1);
                }
                ret = cmdStr;
            }
        }
        return ret;
    }

    //这里获取交换地址参数信息，获取之前的String值,参数肯定是连续的，没有空格。
    public static Map<String, String> getParams2(String url, String str) {
        // Same extraction, but cut at the last } so nested objects survive, then parsed into a map
        // of keys to text values; a tail without } gives an empty map.
        HashMap<String, String> map = new HashMap<>();
        if (url.length() > url.indexOf(str) + str.length()) {
            int index = url.indexOf(str);
            if (url.length() > index + str.length()) {
                String cmdStr = url.substring(index + str.length());
                if (cmdStr.contains("}") && cmdStr.length() >= cmdStr.lastIndexOf("}1")) {
                    cmdStr = cmdStr.substring(0, cmdStr.lastIndexOf("}") + 1);
                    try {
                        //解析处理
                        map = processPub2(cmdStr);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return map;
    }

    //长链接处理..
    public static String getParamlong(String url, String str) {
        // Cuts exactly as getParams does, at the first }.
        String ret = "";
        if (url.length() > url.indexOf(str) + str.length()) {
            int index = url.indexOf(str);
            if (url.length() > index + str.length()) {
                String cmdStr = url.substring(index + str.length());
                if (cmdStr.contains("}") && cmdStr.length() >= cmdStr.indexOf("}1")) {
                    cmdStr = cmdStr.substring(0, cmdStr.indexOf("}") + 1);
                }
                ret = cmdStr;
            }
        }
        return ret;
    }


    public static String getParamsFirst(String url, String str) {
        String back = "";
        //截取问号
        if (url.contains("?")) {
            if (url.length() > url.indexOf("?") + 1) {
                url = url.substring(url.indexOf("?") + 1);
            }
        }
        if (url.contains("&")) {
            String[] urlSttr = url.split("&");
            if (urlSttr != null) {
                for (String str2 : urlSttr) {
                    if (str2.contains(str)) {
                        int index = str2.indexOf(str);
                        if (index > 0) {
                            str2 = str2.substring(index);
                        }
                        back = str2.replace(str, "");
                    }
                }
            }
        } else if (!TextUtils.isEmpty(url)) {
            back = url.replace(str, "");
        }
        return back;
    }

    public static HashMap<String, String> processPub2(String ret) {
        return parseJson(ret);
    }

    /**
     * Needs both braces, or it returns an empty map. Each top-level key maps to getString's text,
     * so numbers and nested objects come back as text. Invalid JSON is logged and gives an empty
     * map, and a null json throws.
     */
    public static HashMap<String, String> parseJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (json.contains("}") && json.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator it = jsonObject.keys();
                String key;
                while (it.hasNext()) {
                    key = (String) it.next();
                    String value = null;
                    try {
                        value = jsonObject.getString(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<String, String> processPub(Context context, String questionId) {
        // Parses a loose key:value list rather than strict JSON: Java escapes are undone, every
        // brace is dropped, then the text is split on commas and colons. Example: {a:1,b:2} gives
        // a=1 and b=2. Quotes are kept as part of keys and values, and a value holding a comma or
        // colon is cut there. Pieces without a colon are skipped.
        String questionId_cache = StringEscapeUtils.unescapeJava(questionId).replace("}", "").replace("{", "");
        HashMap<String, String> questionIdLoop = new HashMap<>();
        if (!TextUtils.isEmpty(questionId_cache)) {
            String[] questionIdArr = questionId_cache.split(",");
            if (questionIdArr != null) {
                for (String str : questionIdArr) {
                    String[] idone = str.split(":");
                    if (idone.length >= 2 && idone[0] != null && idone[1] != null) {
                        questionIdLoop.put(idone[0], idone[1]);
                    }
                }
            }
        }
        return questionIdLoop;
    }


    //环境处理工作。
    public static String getServer(Context context, String url) {
        String envi = AppConfig.getEnvi(context, AppConfig.proEnvi);
        url = url.replace("server_name", envi.replace("http://", NULL_String).replace("https://", NULL_String));
        url = url.replace("{{", "").replace("}}", "");
        return url;
    }


    /**
     * Broader than isLitterAPPs: also true for plain http and https links.
     */
    public static boolean isLitterApp(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(APP_LITTER) || url.startsWith(APP_LITTERS) || url.startsWith(APP_HTTP) || url.startsWith(APP_HTTPS));
    }


    public static boolean isLitterAPPs(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(APP_LITTER) || url.startsWith(APP_LITTERS));
    }


    public static boolean isHttpsHTTP(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(APP_HTTP) || url.startsWith(APP_HTTPS));
    }

    public static boolean isLocalApp(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("local://");
    }


    public static boolean isApp(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(ACTIVITY_APP);
    }


    public static boolean isWeb(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("app://webview");
    }

    public static boolean isProcess(String url) {
        // Refreshes the shared PACKAGENAME before use, with com. as the fallback for a null
        // package name. A null url throws here, because startsWith is called on it once the first
        // two tests fail.
        if (CommonAppLike.app != null) {
            PACKAGENAME = CommonAppLike.app.getPackageName();
            if (PACKAGENAME == null) {
                PACKAGENAME = "com.";
            }
        }
        return isWeb(url) || isLitterAPPs(url) || url.startsWith(PACKAGENAME);
    }

    public static boolean isPackageStart(String url) {
        if (CommonAppLike.app != null) {
            PACKAGENAME = CommonAppLike.app.getPackageName();
            if (PACKAGENAME == null) {
                PACKAGENAME = "com.";
            }
        }
        //是否包含包名
        if (url.contains(PACKAGENAME + "|")) {
            return true;
        }
        return false;
    }


    public static boolean isAppMicro(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(APP_MICRO);
    }


    public static boolean isAppNew(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(ACTIVITY_APP_NEW);
    }
}
