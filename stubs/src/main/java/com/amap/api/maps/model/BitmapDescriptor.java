// Stand-in for the AMap map SDK's BitmapDescriptor: the image of a marker, kept as a resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
