/*
 * Holds a patient's basic details, all as strings, and carries them across a Parcel. CreateProfile
 * fills it in its first and third steps and nests it as patientBaseInfo. The nested classes list
 * integer codes for marriage status, gender and relation type.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientInfo implements Parcelable {
    public String age;
    public String birthday;
    public String bloodType;
    public String cardNumber;
    public String cardType;//证件类型，1-身份证
    public String city;
    public String culture;
    public String headPicFileName;
    public String id;
    public String marryFlag; //婚配状态
    public String name;
    public String people;
    public String pregnancy;
    public String profession;
    public String province;
    public String relatedType; //关联类型，0-本人，1-家人，2-朋友
    public String sex;
    public String telephone;
    public String userId;

    public PatientInfo() {

    }

    /**
     * Read order follows writeToParcel, not the declarations: age is declared first but read after
     * telephone, just before userId. Moving any line here needs the same move in writeToParcel.
     */
    protected PatientInfo(Parcel in) {
        birthday = in.readString();
        bloodType = in.readString();
        cardNumber = in.readString();
        cardType = in.readString();
        city = in.readString();
        culture = in.readString();
        headPicFileName = in.readString();
        id = in.readString();
        marryFlag = in.readString();
        name = in.readString();
        people = in.readString();
        pregnancy = in.readString();
        profession = in.readString();
        province = in.readString();
        relatedType = in.readString();
        sex = in.readString();
        telephone = in.readString();
        age = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(birthday);
        dest.writeString(bloodType);
        dest.writeString(cardNumber);
        dest.writeString(cardType);
        dest.writeString(city);
        dest.writeString(culture);
        dest.writeString(headPicFileName);
        dest.writeString(id);
        dest.writeString(marryFlag);
        dest.writeString(name);
        dest.writeString(people);
        dest.writeString(pregnancy);
        dest.writeString(profession);
        dest.writeString(province);
        dest.writeString(relatedType);
        dest.writeString(sex);
        dest.writeString(telephone);
        dest.writeString(age);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable in CreateProfile's Parcel constructor locates this CREATOR through
     * PatientInfo's class loader.
     */
    public static final Creator<PatientInfo> CREATOR = new Creator<PatientInfo>() {
        @Override
        public PatientInfo createFromParcel(Parcel in) {
            return new PatientInfo(in);
        }

        @Override
        public PatientInfo[] newArray(int size) {
            return new PatientInfo[size];
        }
    };

    /**
     * 婚配状态
     */
    public static class MarryStatus {
        /**
         * These codes are ints while marryFlag is a String, so comparing them needs a conversion
         * on one side.
         */
        public static final int MARRIED = 1;
        public static final int NO_MARRY = 0;
    }

    /**
     * 性别
     */
    public static class GenderType {
        /**
         * Also ints, while sex is a String that CreateProfile sets through PSCommonUtils.setSex.
         */
        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    /**
     * 关联类型，0-本人，1-家人，2-朋友
     */
    public static class RelatedType {
        /**
         * Int codes, while the relatedType field they describe is a String.
         */
        public static final int MYSELF = 0;
        public static final int FAMILY = 1;
        public static final int FRIEND = 2;
    }
}
