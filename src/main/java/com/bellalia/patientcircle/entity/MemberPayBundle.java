/*
 * Payment result settings passed between Android components as a Parcelable: title, tip, texts,
 * two button style codes, a success flag and an order id.
 */
package com.bellalia.patientcircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberPayBundle implements Parcelable {

    public String titleStr;//标题
    /**
     * Default values only apply to the no-argument constructor; a parcel overwrites every field,
     * including these.
     */
    public String successTip = "支付成功";//成功标志
    public String orderInfo;//主标题
    public String subtitle;//副标题
    public int leftBtnTag = 2;//左侧按钮，0--隐藏，1--紧凑样式，2--正常样式
    public int rightBtnTag = 0;//右侧按钮，0--隐藏，1--紧凑样式，2--正常样式
    public boolean isSuccess;
    public String orderId;


    public MemberPayBundle() {
    }

    /**
     * Reads must follow exactly the order and types used in writeToParcel. Swapping any two breaks
     * every field after them.
     */
    protected MemberPayBundle(Parcel in) {
        titleStr = in.readString();
        successTip = in.readString();
        orderInfo = in.readString();
        subtitle = in.readString();
        leftBtnTag = in.readInt();
        rightBtnTag = in.readInt();
        // The boolean is sent as a byte: any non-zero byte reads back as true.
        isSuccess = in.readByte() != 0;
        orderId = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleStr);
        dest.writeString(successTip);
        dest.writeString(orderInfo);
        dest.writeString(subtitle);
        dest.writeInt(leftBtnTag);
        dest.writeInt(rightBtnTag);
        // Written as 1 or 0 because the matching read treats non-zero as true.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeString(orderId);
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel and to create typed arrays.
     */
    public static final Creator<MemberPayBundle> CREATOR = new Creator<MemberPayBundle>() {
        @Override
        public MemberPayBundle createFromParcel(Parcel in) {
            return new MemberPayBundle(in);
        }

        @Override
        public MemberPayBundle[] newArray(int size) {
            return new MemberPayBundle[size];
        }
    };

}
