// Stand-in for the AMap location SDK's AMapLocationClient. A fix is the platform
// LocationManager's newest last known location (GPS or network); the address, when asked for,
// comes from the platform Geocoder. startLocation() delivers one fix to the listener on the main
// thread; with no known location the fix carries ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the real client, which by default keeps sending fixes at the set interval, each
 * startLocation() here posts one lookup, and needAddress is the only option read.
 */
public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
    }

    public void startLocation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = locate();
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * This removes a lookup that is posted but not yet run; a fix already delivered is unaffected.
     */
    public void stopLocation() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        Location best = null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    // The newer timestamp wins: GPS at 100 ms and network at 250 ms gives the
                    // network fix, typed LOCATION_TYPE_CELL below.
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: try the next one
                }
            }
        }
        if (best == null) {
            AMapLocation failed = new AMapLocation(LocationManager.NETWORK_PROVIDER);
            failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            failed.errorInfo = "no location known";
            return failed;
        }
        AMapLocation result = new AMapLocation(best);
        result.locationType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL;
        if (mOption.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.province = a.getAdminArea();
                    result.city = a.getLocality();
                    result.district = a.getSubLocality();
                    result.street = a.getThoroughfare();
                    result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    result.aoiName = a.getFeatureName();
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this fix
            }
        }
        return result;
    }
}
