/*
 * Static holder for a host-supplied MethodDispath. Through it this library reads login state,
 * token, user and doctor profile fields, app type and patient data, and it calls back to log out
 * or to update check projects. init must run before any code reads method, because the field is
 * null until then and a later init replaces it for every caller.
 */
package com.bellalia.healthplanlibrary.doctor;

import android.app.Activity;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.diseasetag.bean.DiseaseType;
import com.bellalia.imsdk.db.po.ChatGroupPo;

import java.util.List;

public class DoctorHelper {

    /**
     * Public, static and mutable, so any code can read it or overwrite it; the only setter shown
     * is init.
     */
    public static MethodDispath method;

    public interface MethodDispath {
        boolean isLogin();

        String getToken();

        String getUserId();

        String getDepartments();

        String getHospital();

        String getTitle();

        String getName();

        String getTelephone();

        int getUserType();

        String getStatus();

        boolean isIdentification(boolean isNeedTip, Activity activity);

        String getHeadPicFileName();

        List<String> getUserTag();

        String getCompanyId();

        String getHospitalStatus();

        void updateCheckProject(List<DiseaseType> diseaseType);
        JumpHelper.AppType getAppType();
        void LoginOutApp();
        String getPatientId();

        String getPatientTarget(ChatGroupPo checkProjectStatus);
    }

    public static void init(MethodDispath dispath) {
        method = dispath;
    }

}
