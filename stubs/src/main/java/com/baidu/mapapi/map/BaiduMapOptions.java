// Stand-in for the Baidu map SDK's BaiduMapOptions: options of a map view created in code.
// Parcelable, as in the SDK, so a fragment can keep them in its arguments.
package com.baidu.mapapi.map;

import android.os.Parcel;
import android.os.Parcelable;

public class BaiduMapOptions implements Parcelable {
    public static final Creator<BaiduMapOptions> CREATOR = new Creator<BaiduMapOptions>() {
        @Override
        public BaiduMapOptions createFromParcel(Parcel in) {
            return new BaiduMapOptions();
        }

        @Override
        public BaiduMapOptions[] newArray(int size) {
            return new BaiduMapOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
