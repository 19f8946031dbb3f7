// Stand-in for the Baidu location SDK's LocationClient. A fix is the platform LocationManager's
// newest last known location (GPS or network); the address, when asked for, comes from the
// platform Geocoder. Each start() and requestLocation() delivers one fix to the listeners on the
// main thread; with no known location the fix carries BDLocation.TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        requestLocation();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        // Each start() or requestLocation() posts a single fix; the Baidu SDK delivers fixes again
        // and again while started when a scan span is set.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    /**
     * The fix is read on the main thread from the platform's last known location, so it may be
     * stale; the Baidu SDK runs a fresh location request.
     */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location best = null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: try the next one
                }
            }
        }
        if (best == null) {
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(best.getLatitude());
        // Coordinates stay in the platform's WGS-84; the Baidu SDK converts them to the coordinate
        // type set in the options.
        result.setLongitude(best.getLongitude());
        result.setRadius(best.getAccuracy());
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    Address address = result.getAddress();
                    address.country = a.getCountryName();
                    address.province = a.getAdminArea();
                    address.city = a.getLocality();
                    address.district = a.getSubLocality();
                    address.street = a.getThoroughfare();
                    address.streetNumber = a.getSubThoroughfare();
                    address.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    result.setBuildingName(a.getFeatureName());
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this fix
            }
        }
        return result;
    }
}
