/*
 * Process-wide holder created lazily on first ins() call, exposing a DoctorUnionAction and a
 * public context field that nothing here assigns.
 */
package com.bellalia.doctorunion.base;

import android.content.Context;

public class DoctorUnionBase {

    private static DoctorUnionBase instance;
    public DoctorUnionAction mHelperAction;

    public Context mContext;

    public DoctorUnionBase(){
        mHelperAction = new DoctorUnionAction();
    }

    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized DoctorUnionBase ins(){
        if (instance == null)
            instance = new DoctorUnionBase();
        return instance;
    }

}
