package com.bellalia.patientcircle.utils.helper;

import android.app.Activity;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;

/**
 * Tells the shared modules who is signed in to the patient app; a guest is sent to the login
 * screen where a screen needs a user.
 */
public class MethodDispathHelper implements JumpHelper.MethodDispath {

    @Override
    public boolean isLogin() {
        return !LoginHelper.isGuest();
    }

    @Override
    public boolean isIdentification(boolean jump, Activity context) {
        if (isLogin()) {
            return true;
        }
        if (jump && context != null) {
            LoginHelper.checkGuestLogin(context);
        }
        return false;
    }

    @Override
    public boolean isStatusBarCustomizeEnable() {
        return true;
    }

    @Override
    public boolean checkUserLevel(String jumpTo, String plat, Activity context) {
        return isIdentification(true, context);
    }

    @Override
    public JumpHelper.AppType getAppType() {
        return JumpHelper.AppType.PATEIN;
    }

    @Override
    public String getToken() {
        return UserSp.getAccessToken("");
    }

    @Override
    public String getUserId() {
        return UserSp.getUserId("");
    }

    @Override
    public String getUserName() {
        return UserSp.getName("");
    }

    @Override
    public String getTelephone() {
        return UserSp.getTelephone("");
    }

    @Override
    public String getUserHeadPic() {
        return UserSp.getUser_Avatar("");
    }

    @Override
    public String getPatientId() {
        return UserSp.getUserId("");
    }

    @Override
    public int getUserType() {
        return Constants.currentUserType;
    }
}
