/*
 * Stores the patient id and a drug-box notice flag in the private HealthPlanSpName preferences,
 * prefixing each key with AppConfig.getEnvi() so every environment keeps its own values.
 */
package com.bellalia.healthplanlibrary.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.common.AppConfig;

public final class HealthPlanSpUtils {
    private static final String HEALTH_PLAN_SP_NAME = "HealthPlanSpName";
    public static final String KEY_PATIENT_ID = "key_patient_id";
    public static final String KEY_FIRST_TO_DRUG_BOX = "key_first_to_drug_box1";

    public static String getPatientId(Context context) {
        String patientIdKey = AppConfig.getEnvi()+ KEY_PATIENT_ID;
        // Falls back to an empty string when no id was saved for the current environment.
        SharedPreferences drugBox = context.getSharedPreferences(HEALTH_PLAN_SP_NAME, Context.MODE_PRIVATE);
        return drugBox.getString(patientIdKey,"");
    }

    public static void setPatientId(Context context,String patientId){
        String patientIdKey = AppConfig.getEnvi()+ KEY_PATIENT_ID;
        SharedPreferences drugBox = context.getSharedPreferences(HEALTH_PLAN_SP_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously before returning, so a following getPatientId sees the new
        // value.
        drugBox.edit().putString(patientIdKey,patientId).commit();
    }

    public static void setDisplayNotify(Context context){
        String key = AppConfig.getEnvi()+ KEY_FIRST_TO_DRUG_BOX;
        SharedPreferences drugBox = context.getSharedPreferences(HEALTH_PLAN_SP_NAME, Context.MODE_PRIVATE);
        // Only ever writes true, so the flag is one-way: getDisplayNotify reports false until this
        // has run once for the environment.
        drugBox.edit().putBoolean(key,true).commit();
    }

    public static boolean getDisplayNotify(Context context){
        String key = AppConfig.getEnvi()+ KEY_FIRST_TO_DRUG_BOX;
        SharedPreferences drugBox = context.getSharedPreferences(HEALTH_PLAN_SP_NAME, Context.MODE_PRIVATE);
        return drugBox.getBoolean(key,false);
    }

}
