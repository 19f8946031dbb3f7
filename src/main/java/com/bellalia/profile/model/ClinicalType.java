/*
 * Describes one clinical type entry: id, name, weight, parent and leaf data, plus display flags
 * that mark add, delete and disabled entries in a list.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClinicalType implements Parcelable {
    public String id;
    public String name;
    public int weight;  //权重值，重要程度
    public int followed;
    public String parent;
    public boolean leaf;
    public String searchName;
    public boolean isAddFlag;   //是否是添加按钮
    public boolean isDeleteFlag; //是否是删除按钮
    public boolean isDisable; //是否不可点击


    public ClinicalType() {

    }

    /**
     * The parcel carries only id and name, read here in the order writeToParcel writes them;
     * weight, parent, searchName and the three flags come back at their Java defaults.
     */
    protected ClinicalType(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClinicalType> CREATOR = new Creator<ClinicalType>() {
        @Override
        public ClinicalType createFromParcel(Parcel in) {
            return new ClinicalType(in);
        }

        @Override
        public ClinicalType[] newArray(int size) {
            return new ClinicalType[size];
        }
    };
}
