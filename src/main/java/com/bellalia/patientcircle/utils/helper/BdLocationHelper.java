package com.bellalia.patientcircle.utils.helper;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * The app's location client; release stops it when the app goes away.
 */
public class BdLocationHelper {

    private LocationClient mLocationClient;

    public BdLocationHelper(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
    }

    public void release() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient = null;
    }
}
