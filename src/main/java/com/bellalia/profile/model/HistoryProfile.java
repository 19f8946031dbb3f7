/*
 * Summarizes one past profile for a history list: times, doctor, image URLs, record id, status and
 * remark. All of it is Parcelable, and getStatusText turns the status code into a label.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryProfile implements Parcelable {
    public long createTime;
    public String doctorName;
    public List<String> imgs;
    public long receiveTime;
    public String recordId;
    public String status;   //1未提交  2待接收  3已接收   4 已拒绝
    public String remark;
    public long submitTime;

    public HistoryProfile() {

    }

    /**
     * Fields are read in the order writeToParcel writes them (createTime, doctorName, imgs,
     * receiveTime, recordId, status, remark, submitTime), so any change must be made on both
     * sides.
     */
    protected HistoryProfile(Parcel in) {
        createTime = in.readLong();
        doctorName = in.readString();
        imgs = in.createStringArrayList();
        receiveTime = in.readLong();
        recordId = in.readString();
        status = in.readString();
        remark = in.readString();
        submitTime = in.readLong();
    }

    public static final Creator<HistoryProfile> CREATOR = new Creator<HistoryProfile>() {
        @Override
        public HistoryProfile createFromParcel(Parcel in) {
            return new HistoryProfile(in);
        }

        @Override
        public HistoryProfile[] newArray(int size) {
            return new HistoryProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeString(doctorName);
        dest.writeStringList(imgs);
        dest.writeLong(receiveTime);
        dest.writeString(recordId);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeLong(submitTime);
    }

    /**
     * Calls equals on each literal, so a null status causes no exception. For example, "3" returns
     * "已接收", while null, "0" or any other value falls through every branch and returns an empty
     * string.
     */
    public String getStatusText() {
        String statusText = "";

        if ("1".equals(status)) {
            statusText = "未提交";
        } else if ("2".equals(status)) {
            statusText = "待接收";
        } else if ("3".equals(status)) {
            statusText = "已接收";
        } else if ("4".equals(status)) {
            statusText = "已拒绝";
        }

        return statusText;
    }
}
