/*
 * Parcelable node of a nested item tree whose code, isHot, name and pcode travel through a Parcel,
 * while children does not.
 */
package com.bellalia.doctorunion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UnionMemberProvinceItem implements Parcelable {

    public UnionMemberProvinceItem(){}
    public UnionMemberProvinceItem(String name) {
        this.name = name;
    }

    /**
     * The four strings are written and read in the order code, isHot, name, pcode. A new field
     * must take the same position in writeToParcel and in the Parcel constructor.
     */
    public String code;
    public String isHot;
    public String name;
    public String pcode;
    // not written to the parcel
    public ArrayList<UnionMemberProvinceItem> children;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and children stays null
     * after unparcelling.
     */
    protected UnionMemberProvinceItem(Parcel in) {

        this.code = in.readString();
        this.isHot = in.readString();
        this.name = in.readString();
        this.pcode = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.code);
        dest.writeString(this.isHot);
        dest.writeString(this.name);
        dest.writeString(this.pcode);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<UnionMemberProvinceItem> CREATOR = new Parcelable.Creator<UnionMemberProvinceItem>() {

        @Override
        public UnionMemberProvinceItem createFromParcel(Parcel source) {
            return new UnionMemberProvinceItem(source);
        }

        @Override
        public UnionMemberProvinceItem[] newArray(int size) {
            return new UnionMemberProvinceItem[size];
        }
    };
}
