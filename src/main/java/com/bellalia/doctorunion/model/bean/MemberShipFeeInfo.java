/*
 * Holds a membership fee plan, with fee amounts as Strings and the free period as an int, and can
 * travel between Android components as a Parcelable. A Parcel stores values without names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * what the platform uses to rebuild an instance from a parcel.
 */
package com.bellalia.doctorunion.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.http.BaseModel;

public class MemberShipFeeInfo extends BaseModel implements Parcelable {

    /**
     * freeExp : 7
     * id : 5bbf7f08df7fea27a042d05b
     * monthFee : 100
     * serviceDes : 加入联盟享受联盟服务
     * unionId : 5bb5dc39ace6780890e06f11
     * yearFee : 1000
     */

    private int freeExp;
    private String id;
    /**
     * The amounts are text, so no rounding or parsing happens here; any formatting comes from
     * whoever set them.
     */
    private String monthFee;
    private String serviceDes;
    private String unionId;
    private String yearFee;
    /**
     * Written last to the parcel, so a new field placed after it must also go last in both
     * writeToParcel and the Parcel constructor.
     */
    private String expFee;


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

    public String getMonthFee() {
        return monthFee;
    }

    public void setMonthFee(String monthFee) {
        this.monthFee = monthFee;
    }

    public String getYearFee() {
        return yearFee;
    }

    public void setYearFee(String yearFee) {
        this.yearFee = yearFee;
    }

    public String getExpFee() {
        return expFee;
    }

    public void setExpFee(String expFee) {
        this.expFee = expFee;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors; only an int and Strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order freeExp, id, monthFee, serviceDes, unionId, yearFee, expFee, and
        // reading must match. Swapping monthFee and serviceDes on one side, for example, would
        // load the description into monthFee. writeString accepts null, which reads back as null.
        dest.writeInt(this.freeExp);
        dest.writeString(this.id);
        dest.writeString(this.monthFee);
        dest.writeString(this.serviceDes);
        dest.writeString(this.unionId);
        dest.writeString(this.yearFee);
        dest.writeString(this.expFee);
    }

    /**
     * Leaves every field at its default: freeExp is 0 and all Strings are null.
     */
    public MemberShipFeeInfo() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Being protected, it is normally reached
     * through CREATOR.
     */
    protected MemberShipFeeInfo(Parcel in) {
        this.freeExp = in.readInt();
        this.id = in.readString();
        this.monthFee = in.readString();
        this.serviceDes = in.readString();
        this.unionId = in.readString();
        this.yearFee = in.readString();
        this.expFee = in.readString();
    }

    public static final Creator<MemberShipFeeInfo> CREATOR = new Creator<MemberShipFeeInfo>() {
        @Override
        public MemberShipFeeInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new MemberShipFeeInfo(source);
        }

        @Override
        public MemberShipFeeInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new MemberShipFeeInfo[size];
        }
    };
}
