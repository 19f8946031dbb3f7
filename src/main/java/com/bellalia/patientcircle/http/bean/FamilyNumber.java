/*
 * Holds one family-member binding record as six string fields and makes it Parcelable, so it can
 * be passed between Android components. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them.
 */
package com.bellalia.patientcircle.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyNumber implements Parcelable {
    public String applyId;
    public String headPicFileName;
    public String name;
    public String nickName;
    public String telephone;
    public String bindStatus;

    public FamilyNumber() {
    }

    /**
     * Fields are read by position. Adding, removing or reordering one here without the same change
     * in writeToParcel shifts every later value.
     */
    protected FamilyNumber(Parcel in) {
        applyId = in.readString();
        headPicFileName = in.readString();
        name = in.readString();
        nickName = in.readString();
        telephone = in.readString();
        bindStatus = in.readString();
    }

    public static final Creator<FamilyNumber> CREATOR = new Creator<FamilyNumber>() {
        @Override
        public FamilyNumber createFromParcel(Parcel in) {
            return new FamilyNumber(in);
        }

        @Override
        public FamilyNumber[] newArray(int size) {
            return new FamilyNumber[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order applyId, headPicFileName, name, nickName, telephone, bindStatus is the
        // read order the constructor expects.
        dest.writeString(applyId);
        dest.writeString(headPicFileName);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(telephone);
        dest.writeString(bindStatus);
    }
}
