/*
 * Carries one check item (an id, a name and an int checkTime) across Android Parcel boundaries;
 * CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckItemInfo implements Parcelable {
    public String checkItemId;
    public String checkItemName;
    public int checkTime;

    public CheckItemInfo() {

    }

    /**
     * Reads the two strings and then the int in exactly the order writeToParcel writes them;
     * changing one side without the other misaligns every later read.
     */
    protected CheckItemInfo(Parcel in) {
        checkItemId = in.readString();
        checkItemName = in.readString();
        checkTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkItemId);
        dest.writeString(checkItemName);
        dest.writeInt(checkTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckItemInfo> CREATOR = new Creator<CheckItemInfo>() {
        @Override
        public CheckItemInfo createFromParcel(Parcel in) {
            return new CheckItemInfo(in);
        }

        @Override
        public CheckItemInfo[] newArray(int size) {
            return new CheckItemInfo[size];
        }
    };
}
