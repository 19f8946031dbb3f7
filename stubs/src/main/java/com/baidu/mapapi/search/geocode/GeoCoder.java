// Stand-in for the Baidu map SDK's GeoCoder: a reverse geocode hands on to the platform Geocoder
// and answers the listener, on the main thread, for the position asked.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        PlatformGeocoder.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
                // The POI list here is built from the platform's addresses for the point itself,
                // at most ten, whereas the SDK lists places around the point.
                List<Address> found = PlatformGeocoder.fromLocation(option.location, 10);
                if (!found.isEmpty()) {
                    Address first = found.get(0);
                    result.getAddressDetail().province = first.getAdminArea();
                    result.getAddressDetail().city = first.getLocality();
                    result.getAddressDetail().district = first.getSubLocality();
                    result.getAddressDetail().street = first.getThoroughfare();
                    result.getAddressDetail().streetNumber = first.getSubThoroughfare();
                    result.setPoiList(PlatformGeocoder.toPois(found));
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
