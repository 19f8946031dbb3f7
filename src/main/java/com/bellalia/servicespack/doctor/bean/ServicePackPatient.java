/*
 * Patient profile that can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order with matching types. A
 * field added at a different position in one of them shifts every later read. Several
 * numeric-looking fields are Strings, and getSex parses sex on demand.
 */
package com.bellalia.servicespack.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.utils.CommonUtils;

public class ServicePackPatient implements Parcelable {

    public long birthday;
    public String city;
    public long createTime;
    public String delFlag;
    public String headPicFileName;
    public String id;
    public String idnum;
    public String idtype;
    public String modifyTime;
    public String name;
    public String province;
    public String relatedType;
    public String sex;
    public String telephone;
    public String userId;

    /**
     * Int age, kept alongside the long birthday and written to the parcel with them.
     */
    public int age;

    public long submitTime;

    public String remark;


    /**
     * An explicit no-argument constructor is needed because declaring the Parcel constructor
     * removes the implicit one.
     */
    public ServicePackPatient() {
    }

    /**
     * Reads each field back in exactly the order writeToParcel wrote it. Null strings come back as
     * null.
     */
    protected ServicePackPatient(Parcel in) {
        birthday = in.readLong();
        city = in.readString();
        createTime = in.readLong();
        delFlag = in.readString();
        headPicFileName = in.readString();
        id = in.readString();
        idnum = in.readString();
        idtype = in.readString();
        modifyTime = in.readString();
        name = in.readString();
        province = in.readString();
        relatedType = in.readString();
        sex = in.readString();
        telephone = in.readString();
        userId = in.readString();
        age = in.readInt();
        submitTime = in.readLong();
        remark = in.readString();
    }

    /**
     * Parcelable requires a public static CREATOR to rebuild instances.
     */
    public static final Creator<ServicePackPatient> CREATOR = new Creator<ServicePackPatient>() {
        @Override
        public ServicePackPatient createFromParcel(Parcel in) {
            return new ServicePackPatient(in);
        }

        @Override
        public ServicePackPatient[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ServicePackPatient[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(birthday);
        dest.writeString(city);
        dest.writeLong(createTime);
        dest.writeString(delFlag);
        dest.writeString(headPicFileName);
        dest.writeString(id);
        dest.writeString(idnum);
        dest.writeString(idtype);
        dest.writeString(modifyTime);
        dest.writeString(name);
        dest.writeString(province);
        dest.writeString(relatedType);
        dest.writeString(sex);
        dest.writeString(telephone);
        dest.writeString(userId);
        dest.writeInt(age);
        dest.writeLong(submitTime);
        dest.writeString(remark);
    }

    /**
     * Converts the String sex into an int through CommonUtils.parseInt, for comparison with int
     * sex codes.
     */
    public int getSex() {
        return CommonUtils.parseInt(sex);
    }
}
