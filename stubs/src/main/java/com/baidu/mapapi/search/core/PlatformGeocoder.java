// Part of the Baidu map SDK stand-in (no such class in the SDK): the geocode and POI searches hand
// on to the platform Geocoder, with the context given to SDKInitializer, and answer on the main thread.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlatformGeocoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context sContext;

    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static List<Address> fromLocation(LatLng location, int max) {
        if (sContext == null || location == null || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            List<Address> found = new Geocoder(sContext, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, max);
            return found != null ? found : Collections.<Address>emptyList();
        } catch (IOException | IllegalArgumentException e) {
            return Collections.emptyList();
        }
    }

    public static List<Address> fromName(String name, int max) {
        if (sContext == null || name == null || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            List<Address> found = new Geocoder(sContext, Locale.getDefault()).getFromLocationName(name, max);
            return found != null ? found : Collections.<Address>emptyList();
        } catch (IOException | IllegalArgumentException e) {
            return Collections.emptyList();
        }
    }

    public static PoiInfo toPoi(Address address) {
        // PoiInfo.uid is never set here, so it stays null, while results from the SDK's own
        // searches carry the place's id in it.
        PoiInfo poi = new PoiInfo();
        poi.name = address.getFeatureName();
        poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        poi.city = address.getLocality();
        if (address.hasLatitude() && address.hasLongitude()) {
            poi.location = new LatLng(address.getLatitude(), address.getLongitude());
        }
        return poi;
    }

    public static List<PoiInfo> toPois(List<Address> addresses) {
        List<PoiInfo> pois = new ArrayList<>();
        for (Address address : addresses) {
            pois.add(toPoi(address));
        }
        return pois;
    }
}
