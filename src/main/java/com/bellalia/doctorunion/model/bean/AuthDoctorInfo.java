/*
 * Carries six doctor strings (departments, head picture file name, hospital, id, name, title) and
 * lets Android pass them between components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.bellalia.doctorunion.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthDoctorInfo implements Parcelable {

    public String departments;
    public String headPicFileName;
    public String hospital;
    public String id;
    public String name;
    public String title;

    public AuthDoctorInfo() {
    }

    public AuthDoctorInfo(String departments, String headPicFileName, String hospital, String id, String name, String title) {
        this.departments = departments;
        this.headPicFileName = headPicFileName;
        this.hospital = hospital;
        this.id = id;
        this.name = name;
        this.title = title;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering one side
     * without the other shifts each value into the wrong field.
     */
    public AuthDoctorInfo(Parcel in) {
        departments = in.readString();
        headPicFileName = in.readString();
        hospital = in.readString();
        id = in.readString();
        name = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departments);
        dest.writeString(headPicFileName);
        dest.writeString(hospital);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
    }

    /**
     * The Parcelable framework uses this to rebuild instances; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<AuthDoctorInfo> CREATOR = new Parcelable.Creator<AuthDoctorInfo>() {
        @Override
        public AuthDoctorInfo createFromParcel(Parcel in) {
            return new AuthDoctorInfo(in);
        }

        @Override
        public AuthDoctorInfo[] newArray(int size) {
            return new AuthDoctorInfo[size];
        }

    };
}
