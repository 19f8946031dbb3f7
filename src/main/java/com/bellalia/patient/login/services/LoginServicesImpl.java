/*
 * Exposes the patient login module to other modules through the router's LoginServices interface.
 * Guest checks go to LoginHelper and profile edits go to the UserDao singleton. The two
 * doctor-invite methods read the stored PatientUser from UserSp and apply the same rule: source
 * type 2 with an inviter id above zero.
 */
package com.bellalia.patient.login.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.router.services.LoginServices;

/**
 * ARouter registers this class under the path, so other modules can look it up by that path
 * without a compile-time dependency.
 */
@Route(path = "/services_login1366884424/services/common/Login")
public class LoginServicesImpl implements LoginServices {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isGuest() {
        return LoginHelper.isGuest();
    }

    @Override
    public boolean checkGuestLogin(Context context) {
        return LoginHelper.checkGuestLogin(context);
    }

    @Override
    public void updateSelfUserName(String name) {
        UserDao.getInstance().updateUserRealName(name);
    }

    @Override
    public void updateSelfUserRealName(String name) {
        UserDao.getInstance().updateUserRealName(name);
    }

    @Override
    public void updateSelfSex(String sex) {
        UserDao.getInstance().updateSex(sex);
    }

    @Override
    public void updateSelfBirthday(String birthday) {
        UserDao.getInstance().updateBirthday(birthday);
    }

    @Override
    public void updateSelfArea(String province, String city) {
        UserDao.getInstance().updateArea(province, city);
    }

    @Override
    public void updateSelfBasic(String headUrl, String name, String sex, String birthday, String area) {
        UserDao.getInstance().updateSelfBasic(headUrl, name, sex, birthday, area);
    }

    @Override
    public boolean patientSourceIsDoctorInvite() {
        // The zero defaults mean a missing user or missing source yields false rather than
        // throwing.
        int sourceType = 0;
        long doctorId = 0;
        PatientUser user = UserSp.getPatientUser();
        if (user != null && user.source != null) {
            sourceType = user.source.sourceType;
            doctorId = user.source.inviterId;
        }
        // source type 2: invited by a doctor
        return sourceType == 2 && doctorId > 0;
    }

    @Override
    public String getDoctorInviteId() {
        int sourceType = 0;
        long doctorId = 0;
        PatientUser user = UserSp.getPatientUser();
        if (user != null && user.source != null) {
            sourceType = user.source.sourceType;
            doctorId = user.source.inviterId;
        }
        // For example, source type 2 with inviter id 57 returns "57", while type 2 with id 0, any
        // other type, or no stored user returns "", so callers test for an empty string.
        if (sourceType == 2 && doctorId > 0) {
            return String.valueOf(doctorId);
        } else {
            return "";
        }
    }
}
