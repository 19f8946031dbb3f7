// Stand-in for the Baidu map SDK's MapView: a plain, empty view holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are ignored here; the Baidu SDK's MapView applies them to the map it creates.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public static void setCustomMapStylePath(String path) {
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.onTouch(event);
        // Every touch is consumed here and no map is drawn or panned.
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
