/*
 * Holds one process-wide DCommonLibListener in an eagerly made instance; getDCommonLibListener
 * returns null until setDCommonLibListener is called, and each later set replaces the earlier
 * listener.
 */
package com.bellalia.common.impl;

import com.bellalia.common.listener.DCommonLibListener;

/** Holds the app's DCommonLibListener. */
public class DcBaseImpl {

    private static final DcBaseImpl INSTANCE = new DcBaseImpl();

    private DCommonLibListener dCommonLibListener;

    public static DcBaseImpl getInstance() {
        return INSTANCE;
    }

    public DCommonLibListener getDCommonLibListener() {
        return dCommonLibListener;
    }

    public void setDCommonLibListener(DCommonLibListener listener) {
        dCommonLibListener = listener;
    }
}
