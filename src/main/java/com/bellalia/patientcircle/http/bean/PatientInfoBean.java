/*
 * Holds one patient record in a single shape whether it came from a PatientBean or a
 * MyFamilyMemberItem, and lets it travel between Android components as a Parcelable. The two
 * transformPatient overloads copy fields across. The MyFamilyMemberItem path also parses string
 * codes and ids into ints, and turns a birthday value into age text through showBirthdayAndAge.
 * Parceling writes and reads the fields in one fixed order, shared by writeToParcel and the Parcel
 * constructor. Neither conversion sets area.
 */
package com.bellalia.patientcircle.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.patient.login.response.MyFamilyMemberItem;

/**
 * 将PatientBean和MyFamilyMemberItem两个bean统合成一个
 */
public class PatientInfoBean implements Parcelable{

    /**
     * 年龄（年）
     */
    public String age;


    public String area;


    public String headPic;


    public String id;


    public String idNum;

    /**
     * .证件类型 1.二代身份证 2.外籍证件 3.香港证件 4.驾驶证
     */
    public String idType;


    public String name;

    /**
     * 关系类型0为本人，1为自己，2为父母， 3为配偶， 4为子女，5为其他
     */
    public int relatedType;

    /**
     * 1男2女
     */
    public int sex;


    public String telephone;


    public int userId;

    public PatientInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side must
     * go in the same position on the other, or every later value lands in the wrong field.
     */
    protected PatientInfoBean(Parcel in) {
        age = in.readString();
        area = in.readString();
        headPic = in.readString();
        id = in.readString();
        idNum = in.readString();
        idType = in.readString();
        name = in.readString();
        relatedType = in.readInt();
        sex = in.readInt();
        telephone = in.readString();
        userId = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and arrays from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PatientInfoBean> CREATOR = new Creator<PatientInfoBean>() {
        @Override
        public PatientInfoBean createFromParcel(Parcel in) {
            return new PatientInfoBean(in);
        }

        @Override
        public PatientInfoBean[] newArray(int size) {
            return new PatientInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(age);
        dest.writeString(area);
        dest.writeString(headPic);
        dest.writeString(id);
        dest.writeString(idNum);
        dest.writeString(idType);
        dest.writeString(name);
        dest.writeInt(relatedType);
        dest.writeInt(sex);
        dest.writeString(telephone);
        dest.writeInt(userId);
    }

    public boolean isMe() {
        return relatedType == 0;
    }


    public static PatientInfoBean transformPatient(PatientBean bean) {
        PatientInfoBean pib = new PatientInfoBean();
        // A null source gives a bean with every field at its default instead of null.
        if (bean != null) {
            pib.age = bean.age;
            pib.headPic = bean.headPicFileName;
            pib.id = bean.id;
            pib.idNum = bean.idnum;
            pib.idType = bean.idtype;
            pib.name = bean.name;
            pib.relatedType = bean.relatedType;
            pib.sex = bean.sex;
            pib.telephone = bean.telephone;
            pib.userId = bean.userId;
        }
        return pib;
    }

    public static PatientInfoBean transformPatient(MyFamilyMemberItem bean) {
        PatientInfoBean pib = new PatientInfoBean();
        if (bean != null) {
            // The birthday string goes through showBirthdayAndAge, so a missing or non-numeric
            // value leaves age as an empty string.
            pib.age = showBirthdayAndAge(bean.birthday);
            pib.headPic = bean.headPicFileName;
            pib.id = bean.id;
            pib.idNum = bean.idnum;
            pib.idType = bean.idtype;
            pib.name = bean.name;
            pib.relatedType = CommonUtils.parseInt(bean.relatedType);
            pib.sex = CommonUtils.parseInt(bean.sex);
            pib.telephone = bean.telephone;
            pib.userId = CommonUtils.parseInt(bean.userId);
        }
        return pib;
    }

    /**
     * 根据输入的时间戳来显示年龄
     */
    public static String showBirthdayAndAge(String birthday) {
        String result = "";
        try {
            if (birthday != null && !birthday.isEmpty()) {
                result = StringUtils.getAgeStr(Long.parseLong(birthday),System.currentTimeMillis());
            }
        } catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
