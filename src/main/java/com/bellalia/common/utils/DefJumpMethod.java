/*
 * Gives fixed answers to every JumpHelper.MethodDispath query. Login, identification and
 * user-level checks are false, and token and user details are empty strings. The user type is 0,
 * the app type is PATEIN, and status-bar customising is allowed.
 */
package com.bellalia.common.utils;

import android.app.Activity;

/** The dispatcher JumpHelper uses until the app sets its own: a patient app with nobody signed in. */
public class DefJumpMethod implements JumpHelper.MethodDispath {
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isIdentification(boolean jump, Activity context) {
        // The jump flag and activity are ignored, and the check always fails.
        return false;
    }

    @Override
    public boolean isStatusBarCustomizeEnable() {
        return true;
    }

    @Override
    public boolean checkUserLevel(String jumpTo, String plat, Activity context) {
        return false;
    }

    @Override
    public JumpHelper.AppType getAppType() {
        return JumpHelper.AppType.PATEIN;
    }

    @Override
    public String getToken() {
        // Every user field here returns an empty string, never null.
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public String getTelephone() {
        return "";
    }

    @Override
    public String getUserHeadPic() {
        return "";
    }

    @Override
    public String getPatientId() {
        return "";
    }

    @Override
    public int getUserType() {
        return 0;
    }
}
