/*
 * Builds and records one app-property event that combines device, network and user identity fields
 * with diagnostics supplied by the caller. Optional string fields are added only when non-empty,
 * and numeric ones only when positive, so the JSON carries only what the caller actually provided.
 * A crash event also asks the behavior recorder to check for upload right away.
 */
package com.bellalia.analysis;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bellalia.analysis.utils.AnalysisUtil;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.dclog.utils.NetWorkUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.simpleImpl.DApplicationLike;

import org.json.JSONObject;

public class PerformanceAnalysis {
    /**
     * module_name
     *  appPoperty
     * event_param
     *  userid  用户id
     *  ip  ip
     *  appname  包名
     *  appversion  app版本号
     *  manufacturer  生产厂商
     *  os  操作系统平台名称
     *  qsyRom  rom版本号
     *  qsyLauncher  launcher版本号
     *  osversion  安卓版本号
     *  model  手机型号
     *  serial  android_id
     *  carrier  运营商
     *  networktype  网络类型
     *  createtime  创建时间
     *  dstype  数据类型
     *  page  页面（为空时取当前Activity）
     *  type, errorpoint, describe, reason, callstack  为空时不写入
     *  consumetime, upload, download  不大于0时不写入
     */
    public static void record(@NonNull String dsType,
                              String type,
                              String page,
                              String errorpoint,
                              String describe,
                              String reason,
                              String callstack,
                              long consumetime,
                              long upload,
                              long download) {
        BehaviorInfo behaviorInfo = new BehaviorInfo();
        behaviorInfo.setModuleName("appPoperty");

        JSONObject jsonObject = new JSONObject();
        try {
            // Every context-based lookup here uses the application-wide context in
            // DApplicationLike.app, not a context passed in by the caller.
            String appName = AnalysisUtil.getPackageName(DApplicationLike.app);
            jsonObject.put("userid", DcUserDB.getUserId());
            jsonObject.put("ip", NetWorkUtils.INSTANCE.getIp(DApplicationLike.app));
            jsonObject.put("appname", appName);
            jsonObject.put("appversion", DeviceInfoUtil.getVersionName(DApplicationLike.app));
            jsonObject.put("manufacturer", android.os.Build.MANUFACTURER);
            jsonObject.put("os", "Android");
            jsonObject.put("qsyRom", AnalysisUtil.getQsyRomVersion());
            jsonObject.put("qsyLauncher", AnalysisUtil.getQsyLaucherVersion(DApplicationLike.app));
            jsonObject.put("osversion", Build.VERSION.RELEASE);
            jsonObject.put("model", android.os.Build.MODEL);
            // The "serial" field is filled with ANDROID_ID, not a hardware serial number.
            jsonObject.put("serial", Settings.Secure.getString(DApplicationLike.app.getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("carrier", AnalysisUtil.getOperatorName(DApplicationLike.app));
            jsonObject.put("networktype", NetWorkUtils.INSTANCE.getNetWorkType());
            jsonObject.put("createtime", System.currentTimeMillis());
            jsonObject.put("dstype", dsType);
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
            // A missing page falls back to the current activity's class name. If there is no
            // current activity, page stays as passed, and org.json drops the key when the value is
            // null.
            if (TextUtils.isEmpty(page) && AppManager.getAppManager().currentActivity() != null) {
                page = AppManager.getAppManager().currentActivity().getClass().getName();
            }
            jsonObject.put("page", page);
            if (!TextUtils.isEmpty(errorpoint)) {
                jsonObject.put("errorpoint", errorpoint);
            }
            if (!TextUtils.isEmpty(describe)) {
                jsonObject.put("describe", describe);
            }
            if (!TextUtils.isEmpty(reason)) {
                jsonObject.put("reason", reason);
            }
            if (!TextUtils.isEmpty(callstack)) {
                jsonObject.put("callstack", callstack);
            }
            // Zero and negative values count as not measured and are left out. For example,
            // consumetime 0 adds no key, while 120 adds consumetime:120.
            if (consumetime > 0) {
                jsonObject.put("consumetime", consumetime);
            }
            if (upload > 0) {
                jsonObject.put("upload", upload);
            }
            if (download > 0) {
                jsonObject.put("download", download);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        behaviorInfo.setEventParam(jsonObject.toString());
        BehaviorRecord.addEventRecord(behaviorInfo);

        // Putting the constant first keeps a null dsType from throwing here.
        if ("crash".equals(dsType)) {
            // crashes trigger an immediate upload check
            BehaviorRecord.checkUpload(System.currentTimeMillis(), false, null);
        }
    }
}
