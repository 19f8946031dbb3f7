// Stand-in for the AMap search SDK's PoiSearch. A search hands on to the platform Geocoder: a
// keyword (with the city, if given) is looked up by name; with no keyword and a bound, the places
// at the bound's centre are looked up. The Geocoder gives no pages, so only page 0 has results.
// The listener is answered on the main thread with CODE_AMAP_SUCCESS.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /**
         * The category is ignored here; in the AMap SDK it filters results by POI type.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * Does nothing here; in the AMap SDK it limits results to the query's city.
         */
        public void setCityLimit(boolean limit) {
        }
    }

    public static class SearchBound {
        final LatLonPoint center;

        /**
         * The radius and sort flag are ignored, so only the centre is used; the AMap SDK searches
         * within the circle the radius gives.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
        }
    }

    private final Context mContext;
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The Geocoder lookup runs on the main thread here; the AMap SDK searches in the
                // background and only answers the listener on the main thread.
                PoiResult result = new PoiResult(mQuery, search());
                if (mListener != null) {
                    // A failed or empty lookup still reports CODE_AMAP_SUCCESS with an empty list
                    // here; the AMap SDK reports an error code for a failed search.
                    mListener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> items = new ArrayList<>();
        // Page 0 is the only page with results here, since the Geocoder has no paging; the AMap
        // SDK returns later pages of a search.
        if (mQuery.pageNum > 0 || !Geocoder.isPresent()) {
            return items;
        }
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> found = null;
        try {
            if (!TextUtils.isEmpty(mQuery.keyword)) {
                String name = TextUtils.isEmpty(mQuery.city) ? mQuery.keyword : mQuery.keyword + " " + mQuery.city;
                found = geocoder.getFromLocationName(name, mQuery.pageSize);
            } else if (mBound != null && mBound.center != null) {
                found = geocoder.getFromLocation(mBound.center.getLatitude(), mBound.center.getLongitude(), mQuery.pageSize);
            }
        } catch (IOException | IllegalArgumentException e) {
            found = null;
        }
        if (found == null) {
            return items;
        }
        for (Address a : found) {
            if (!a.hasLatitude() || !a.hasLongitude()) {
                continue;
            }
            PoiItem item = new PoiItem(null, new LatLonPoint(a.getLatitude(), a.getLongitude()), a.getFeatureName(),
                    a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getThoroughfare());
            item.setCityName(a.getLocality());
            item.setAdName(a.getSubLocality());
            items.add(item);
        }
        return items;
    }
}
