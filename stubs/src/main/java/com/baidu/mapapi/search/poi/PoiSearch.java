// Stand-in for the Baidu map SDK's PoiSearch: a city search hands the keyword and city on to the
// platform Geocoder and answers the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        PlatformGeocoder.post(new Runnable() {
            @Override
            public void run() {
                String query = TextUtils.isEmpty(option.city) ? option.keyword : option.keyword + " " + option.city;
                List<Address> found = PlatformGeocoder.fromName(query, 10);
                PoiResult result = new PoiResult();
                if (!found.isEmpty()) {
                    result.setAllPoi(PlatformGeocoder.toPois(found));
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
