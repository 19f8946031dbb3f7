package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;

import com.bellalia.mediecinelibraryrealize.http.action.MediecPatientAction;

/**
 * Base for the patient-side drug screens: the drug module's base (loading dialog, requests
 * through AsyncTaskManager) with the patient calls as mAction.
 */
public abstract class BaseActivity extends com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity {

    protected MediecPatientAction mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = new MediecPatientAction(this);
    }
}
