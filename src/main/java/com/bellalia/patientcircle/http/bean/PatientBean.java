/*
 * Patient record with a view type field that can also be parceled between Android components. The
 * Parcel constructor reads the fields in the same order and with the same types that writeToParcel
 * writes them. itemViewType is left out of both, so it comes back as 0 after a round trip. isMe
 * reports whether relatedType is 0.
 */
package com.bellalia.patientcircle.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatientBean implements Parcelable {
    public int itemViewType;//view type
    public String headPicFileName;
    public String name;
    public int relatedType;// 患者类型：0本人 1有关联
    public String age;// 患者年龄
    public String telephone;
    public int sex;
    public int memberStatus; // 是否会员， 0 不是会员
    public int userId;
    public String id;// 个人id
    public String idnum;
    public String idtype;// -1：身份证，0：港澳通行证手机号，1：军人身份证，2：血液中心类型
    public List<String> labels;
    public String remark;
    public String authId;
    public int authStatus; //0待审核，1通过，2拒绝,3未审核
    public long expirationTime;//过期时间
    public String payCount; // 已支付建档费用
    public String hasNotify;// 是否弹出开户，1 弹出， 0 不弹出
    public long submitTime;
    public String unionId;//团队ID
    public String unionName;

    /**
     * Selection flag, parceled as a single byte.
     */
    public boolean isCheck;


    public PatientBean() {
    }

    /**
     * Order and types must mirror writeToParcel exactly: ints with readInt, longs with readLong,
     * the labels list with createStringArrayList and isCheck as one byte. A mismatch shifts every
     * later field.
     */
    protected PatientBean(Parcel in) {
        headPicFileName = in.readString();
        name = in.readString();
        relatedType = in.readInt();
        age = in.readString();
        telephone = in.readString();
        sex = in.readInt();
        memberStatus = in.readInt();
        userId = in.readInt();
        id = in.readString();
        idnum = in.readString();
        idtype = in.readString();
        // Pairs with writeStringList below, so the list is rebuilt as a new ArrayList of the same
        // strings.
        labels = in.createStringArrayList();
        remark = in.readString();
        authId = in.readString();
        authStatus = in.readInt();
        expirationTime = in.readLong();
        payCount = in.readString();
        hasNotify = in.readString();
        submitTime = in.readLong();
        unionId = in.readString();
        unionName = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written below.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
        @Override
        public PatientBean createFromParcel(Parcel in) {
            return new PatientBean(in);
        }

        @Override
        public PatientBean[] newArray(int size) {
            return new PatientBean[size];
        }
    };

    public boolean isMe()
    {
        // Only relatedType 0 gives true; 1 and every other value give false.
        return relatedType == 0 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor; itemViewType is deliberately not
        // among the written fields here.
        dest.writeString(headPicFileName);
        dest.writeString(name);
        dest.writeInt(relatedType);
        dest.writeString(age);
        dest.writeString(telephone);
        dest.writeInt(sex);
        dest.writeInt(memberStatus);
        dest.writeInt(userId);
        dest.writeString(id);
        dest.writeString(idnum);
        dest.writeString(idtype);
        dest.writeStringList(labels);
        dest.writeString(remark);
        dest.writeString(authId);
        dest.writeInt(authStatus);
        dest.writeLong(expirationTime);
        dest.writeString(payCount);
        dest.writeString(hasNotify);
        dest.writeLong(submitTime);
        dest.writeString(unionId);
        dest.writeString(unionName);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
