/*
 * Base Application for the host app. On start it stores itself as the global Application and works
 * out the current process name. Only in the main process, the one whose name equals the package
 * name, does it go on: it switches on router debug and logging when the subclass's isDebug returns
 * true, then calls RouterDispatch.checkIfLikeLoad and DcRouter.init. A subclass supplies only
 * isDebug.
 */
package com.bellalia.router;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.bellalia.router.simpleImpl.DApplicationLike;

import java.util.List;

/**
 * 全局Application （提供给需要单独依赖的项目直接在 AndroidManifest引用，主要是使用DcRouter SDK 的全局初始化方法 {@link DcRouter#init(Application)}）
 * <p>
 */
public abstract class DcApplication extends MultiDexApplication {
    protected static Application app;
    protected boolean isMainProcess;
    protected String processName;

    @Override
    public void onCreate() {
        super.onCreate();
        DApplicationLike.app = this;
        this.app = this;
        processName = getProcessName(this);
        // A null processName fails this equals check, so that process is treated as not the main
        // one and all router setup is skipped.
        if (getPackageName().equals(processName)) {
            isMainProcess = true;
        }
        if (!isMainProcess) {
            return;
        }
        if (isDebug()) {
            DcRouter.openDebug();
            DcRouter.openLog();
        }
        // This runs before DcRouter.init and after the debug switches, so init already sees debug
        // and log turned on.
        RouterDispatch.checkIfLikeLoad();
        DcRouter.init(this);
    }

    /**
     * Looks up the current pid in ActivityManager's list of running app processes and returns the
     * name of the matching entry. It returns null when cxt is null or when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (null == cxt) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName;
            }
        }
        return null;
    }

    /**
     * 是否处于调试模式
     */
    public abstract boolean isDebug();

    public static final String TAG = "DcApplication";
}
