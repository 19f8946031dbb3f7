/*
 * Lazily creates a single HelperBase, which owns one HelperAction and a settable Context. Because
 * ins() is synchronized, concurrent first calls still share one instance.
 */
package com.bellalia.patientcommunity.base;

import android.content.Context;

public class HelperBase {
    private static HelperBase instance;
    public HelperAction mHelperAction;

    public static synchronized HelperBase ins() {
        if (instance == null) {
            instance = new HelperBase();
        }
        return instance;
    }

    public Context mContext;

    public HelperBase() {
        mHelperAction = new HelperAction();
    }

}
