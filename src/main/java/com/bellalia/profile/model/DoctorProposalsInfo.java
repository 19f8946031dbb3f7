/*
 * Holds one doctor's proposal: check items, drug entries, goods and nutrition remarks, a record
 * time and a version. All of it travels through a Parcel, so it can sit inside
 * CreateProfile.doctorProposals.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;

import java.util.List;

public class DoctorProposalsInfo implements Parcelable {
    public List<CheckItemInfo> checkItemInfos;
    public List<AddMedicalCaseItemModel> drugInfos;   //药品信息
    public String goodsRemark;
    public String nutritionRemark;
    public long recordTime;
    public String version;  //版本号

    public DoctorProposalsInfo() {

    }

    /**
     * The nested lists are rebuilt with the CREATORs of CheckItemInfo and AddMedicalCaseItemModel,
     * and a list written as null comes back as null. version is read before recordTime to match
     * writeToParcel, not the order the fields are declared in.
     */
    protected DoctorProposalsInfo(Parcel in) {
        checkItemInfos = in.createTypedArrayList(CheckItemInfo.CREATOR);
        drugInfos = in.createTypedArrayList(AddMedicalCaseItemModel.CREATOR);
        goodsRemark = in.readString();
        nutritionRemark = in.readString();
        version = in.readString();
        recordTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(checkItemInfos);
        dest.writeTypedList(drugInfos);
        dest.writeString(goodsRemark);
        dest.writeString(nutritionRemark);
        dest.writeString(version);
        dest.writeLong(recordTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoctorProposalsInfo> CREATOR = new Creator<DoctorProposalsInfo>() {
        @Override
        public DoctorProposalsInfo createFromParcel(Parcel in) {
            return new DoctorProposalsInfo(in);
        }

        @Override
        public DoctorProposalsInfo[] newArray(int size) {
            return new DoctorProposalsInfo[size];
        }
    };
}
