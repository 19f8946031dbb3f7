/*
 * Serves as the login module's lifecycle entry, found through the launch annotation: the host
 * calls its hooks with the Application, and it exposes the module name and static state shared
 * across the module. onCreateOnUI publishes the instance in sAppLike. An entry adapter must be set
 * through setEntryAdapter before anything reads it with getEntryAdapter.
 */
package com.bellalia.patient.login;

import android.app.Application;

import com.bellalia.common.utils.Logger;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.pqixing.annotation.LaunchAppLike;

@LaunchAppLike()
public class PatientLoginAppLike extends DApplicationLike {

    private static LoginEntryAdapter sEntryAdapter;
    public static PatientLoginAppLike sAppLike;
    
    public static final String PATIENT_LOGIN_MODULE_NAME = "PatientLogin";
    public static long mExpiresIn;
    public static int mUserStatus;
    public static boolean mUserStatusChecked;

    @Override
    public void onCreateOnUI(Application application) {
        sAppLike = this;
    }

    @Override
    public void onCreateOnThread(Application application) {
    }

    @Override
    public void onVirtualCreate(Application application) {
    }

    @Override
    public String getModuleName() {
        return PATIENT_LOGIN_MODULE_NAME;
    }

    /**
     * 将LoginEntryAdapter注册到此Module方便使用
     * @param adapter
     */
    public static void setEntryAdapter(LoginEntryAdapter adapter){
        sEntryAdapter = adapter;
    }

    /**
     * Logs an error when no adapter was registered but still returns null, so callers must handle
     * null themselves.
     */
    public static LoginEntryAdapter getEntryAdapter(){
        if(sEntryAdapter==null){
            Logger.e("PatientLoginAppLike","LoginEntryAdapter==null，可能是没有继承或者实例化，请检查");
        }
        return sEntryAdapter;
    }
}
