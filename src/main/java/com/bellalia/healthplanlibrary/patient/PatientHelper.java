package com.bellalia.healthplanlibrary.patient;

import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.common.utils.JumpHelper;

import java.util.List;

/**
 * What the health plan screens of the patient side need from the app: the signed-in user and the
 * way back to the check project screen. The app sets it once, at start.
 */
public class PatientHelper {

    public static MethodDispath method;

    public interface MethodDispath {
        boolean isLogin();

        JumpHelper.AppType getAppType();

        String getTelephone();

        String getPatientId();

        int getUserType();

        String getToken();

        String getUserId();

        void LoginOutApp();

        void updateCheckProject(List<DiseaseType> diseaseType);

        void AttentionSearchActivity(List<DiseaseType> diseaseType);
    }

    public static void init(MethodDispath dispath) {
        method = dispath;
    }
}
