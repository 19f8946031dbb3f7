/*
 * Represents a doctor's request to join a union circle: join id, message, target union id and
 * name, an application status, the apply time and the applying doctor as a User. Private fields
 * are reached through plain getters and setters, and ApplyStatus gives the status codes. As a
 * Parcelable, writeToParcel and the protected Parcel constructor must stay in step field for
 * field, including the nested User written with writeParcelable and read back with its class
 * loader.
 */
package com.bellalia.doctorunion.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;

public class CheckAddInfo extends BaseModel implements android.os.Parcelable {
    /**
     * Creates an empty request; every field keeps its default of null or zero until a setter runs.
     */
    public CheckAddInfo() {
    }

    /**
     * joinId : 3f433848-37b9-4fa1-8c2b-649375556792
     * message : xxx想加入xxx联盟圈
     * unionId : 23434234234234x345px
     * unionName : xxx联盟圈
     * appplyStatus : 1
     * applyDate : 13242134321//申请时间
     */
//    加入申请记录_id
    private String joinId;
    //    申请内容
    private String message;
    //    申请的联盟ID
    private String unionId;
    //    申请的联盟名称
    private String unionName;
    //申请状态 1申请未处理 2同意申请 3拒绝申请
    private int appplyStatus;

    //    申请时间
    private long applyDate;
    //    申请医生的信息
    private User doctor;

    public long getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }

    public User getDoctor() {
        return doctor;
    }

    public void setDoctor(User doctor) {
        this.doctor = doctor;
    }

    public String getJoinId() {
        return joinId;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public int getAppplyStatus() {
        return appplyStatus;
    }

    public void setAppplyStatus(int appplyStatus) {
        this.appplyStatus = appplyStatus;
    }

    /**
     * Codes for appplyStatus; the getter and setter pass the raw int through without checking it
     * against these values.
     */
    public static class ApplyStatus {
        public static final int UNREAD = 1;
        public static final int AFFIRM = 2;
        public static final int REFUSE = 3;

    }

    /**
     * Reads in the order writeToParcel writes: four strings, the status int, the date long, then
     * the doctor. The User class loader lets the nested Parcelable be rebuilt, and a doctor
     * written as null comes back as null.
     */
    protected CheckAddInfo(Parcel in) {
        joinId = in.readString();
        message = in.readString();
        unionId = in.readString();
        unionName = in.readString();
        appplyStatus = in.readInt();
        applyDate = in.readLong();
        doctor = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(joinId);
        dest.writeString(message);
        dest.writeString(unionId);
        dest.writeString(unionName);
        dest.writeInt(appplyStatus);
        dest.writeLong(applyDate);
        // The same flags are passed on, so the nested User is written under the flags this object
        // received.
        dest.writeParcelable(doctor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point that rebuilds requests through the protected Parcel constructor.
     */
    public static final Creator<CheckAddInfo> CREATOR = new Creator<CheckAddInfo>() {
        @Override
        public CheckAddInfo createFromParcel(Parcel in) {
            return new CheckAddInfo(in);
        }

        @Override
        public CheckAddInfo[] newArray(int size) {
            return new CheckAddInfo[size];
        }
    };

}
