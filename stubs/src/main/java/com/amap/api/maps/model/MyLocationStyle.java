// Stand-in for the AMap map SDK's MyLocationStyle: how the user's own position is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
