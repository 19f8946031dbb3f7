// Stand-in for the Baidu map SDK's SDKInitializer: there is no map engine to start here; the
// context is kept for the searches.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.search.core.PlatformGeocoder;

public class SDKInitializer {
    public static void initialize(Context context) {
        PlatformGeocoder.init(context);
    }
}
