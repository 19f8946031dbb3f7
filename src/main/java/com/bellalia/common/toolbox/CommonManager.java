package com.bellalia.common.toolbox;

import android.app.Activity;

import com.bellalia.common.AppManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.json.EmptyResult;

/**
 * Sees replies of the Volley requests before their callers: session-ending codes and the
 * upgrade code are handled here (returns true), the rest go on to the caller.
 */
public class CommonManager {

    public static boolean onResult(EmptyResult result) {
        return result != null && NetCheckIntercept.onIntercept(String.valueOf(result.resultCode), result.resultMsg);
    }

    /** Shows the upgrade notice the user can't close over the top screen. */
    public static boolean onUpdateVersionErr(String msg) {
        Activity activity = AppManager.getAppManager() == null ? null : AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        CommonUiTools.focusUpgradeDialog(activity, msg, null).show();
        return true;
    }
}
