// Stand-in for the AMap map SDK's UiSettings: the map's own controls (there are none here).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
