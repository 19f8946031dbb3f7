// Stand-in for the AMap location SDK's AMapLocation: a platform Location with an error code and
// the address parts of the fix.
package com.amap.api.location;

import android.location.Location;

/**
 * Fields are filled only by AMapLocationClient; a failed fix keeps locationType 0 and null address
 * parts.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    int locationType;
    String province;
    String city;
    String district;
    String street;
    String address;
    String aoiName;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }
}
