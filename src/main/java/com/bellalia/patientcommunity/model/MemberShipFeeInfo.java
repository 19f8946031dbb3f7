/*
 * Fee details tied to a unionId: free-experience value, monthly fee, yearly fee and a service
 * description. The object can be written to an Android Parcel and rebuilt from one through
 * CREATOR.
 */
package com.bellalia.patientcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.http.BaseModel;

public class MemberShipFeeInfo extends BaseModel implements Parcelable {

    private int freeExp;
    private String id;
    private int monthFee;
    private String serviceDes;
    private String unionId;
    private int yearFee;

    public MemberShipFeeInfo() {
    }

    public int getFreeExp() {
        return freeExp;
    }

    public void setFreeExp(int freeExp) {
        this.freeExp = freeExp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMonthFee() {
        return monthFee;
    }

    public void setMonthFee(int monthFee) {
        this.monthFee = monthFee;
    }

    public String getServiceDes() {
        return serviceDes;
    }

    public void setServiceDes(String serviceDes) {
        this.serviceDes = serviceDes;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getYearFee() {
        return yearFee;
    }

    public void setYearFee(int yearFee) {
        this.yearFee = yearFee;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in a fixed order: int, String, int, String, String, int. The Parcel
     * constructor must read them back in exactly this order, and reordering or adding a field on
     * only one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.freeExp);
        dest.writeString(this.id);
        dest.writeInt(this.monthFee);
        dest.writeString(this.serviceDes);
        dest.writeString(this.unionId);
        dest.writeInt(this.yearFee);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A null id, serviceDes or unionId
     * survives the round trip, because Parcel string writes carry null.
     */
    protected MemberShipFeeInfo(Parcel in) {
        this.freeExp = in.readInt();
        this.id = in.readString();
        this.monthFee = in.readInt();
        this.serviceDes = in.readString();
        this.unionId = in.readString();
        this.yearFee = in.readInt();
    }

    /**
     * The static CREATOR is what the Parcelable contract looks up. createFromParcel delegates to
     * the protected constructor, and newArray just sizes a typed array.
     */
    public static final Parcelable.Creator<MemberShipFeeInfo> CREATOR = new Parcelable.Creator<MemberShipFeeInfo>() {
        @Override
        public MemberShipFeeInfo createFromParcel(Parcel source) {
            return new MemberShipFeeInfo(source);
        }

        @Override
        public MemberShipFeeInfo[] newArray(int size) {
            return new MemberShipFeeInfo[size];
        }
    };
}
