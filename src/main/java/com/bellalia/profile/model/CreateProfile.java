/*
 * Collects a patient profile that a form fills in three steps. setFirstStepData writes basic
 * patient fields, setSecondStepData stores image URLs and the advice time, and setThirdStepData
 * adds background and case details. The first and third steps both create patientBaseInfo on
 * demand, so they work in either order. clearNoneCreateData resets the after-submission fields,
 * and the Parcelable methods let the whole object, nested lists included, pass between Android
 * components.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.wechatpicker.model.WechatPickerModel;

import java.util.List;

public class CreateProfile implements Parcelable {

    public PatientInfo patientBaseInfo;
    public List<String> adviceImages;
    public List<String> illnessImages;
    public List<DoctorProposalsInfo> doctorProposals;
    public long adviceTime;

    //病例信息
    public String reception;    //初诊原因
    public String diseaseId;    //疾病id
    public String diseaseName;  //疾病名称
    public List<String> clinicalList;   //手术列表
    public List<TherapyProcess> therapyProcessList; //门诊相关
    public String treatment;//备注


    //诊后数据
    public String doctorId;
    public String doctorName;
    public String groupId;
    public String orderId;
    public long receiveTime;
    /**
     * Holds one of the Status codes below, or 0 after clearNoneCreateData.
     */
    public int status; //档案状态
    public String id;
    public String source;

    public CreateProfile() {

    }

    public void setFirstStepData(String name, String sex, String cardNumber, String birthday, String
            telephone, String province, String city) {
        if (patientBaseInfo == null) {
            patientBaseInfo = new PatientInfo();
        }

        patientBaseInfo.name = name;
        patientBaseInfo.sex = PSCommonUtils.setSex(sex);
        // cardType is always set to "1", the identity-card code listed on PatientInfo.cardType.
        patientBaseInfo.cardType = "1";
        patientBaseInfo.cardNumber = cardNumber;
        // TimeUtils.china_2_long parses the birthday text into a long, which is stored as its
        // decimal string because PatientInfo.birthday is a String.
        patientBaseInfo.birthday = String.valueOf(TimeUtils.china_2_long(birthday));
        patientBaseInfo.telephone = telephone;
        patientBaseInfo.province = province;
        patientBaseInfo.city = city;

    }

    public void setSecondStepData(List<WechatPickerModel> illness, List<WechatPickerModel>
            advice, String adviceDate) {
        // Both image lists are replaced, not appended to, with the URLs that
        // PSCommonUtils.getImgUrls takes from the picker models.
        illnessImages = PSCommonUtils.getImgUrls(illness);
        adviceImages = PSCommonUtils.getImgUrls(advice);
        adviceTime = TimeUtils.china_2_long(adviceDate);
    }

    public void setThirdStepData(String people, String marryFlag, String culture, String
            profession, String bloodType, String pregnancy, String reception, String diseaseId,
                                 String diseaseName, List<String> clinicalList, List<TherapyProcess>
                                         therapyProcessLists, String treatment) {
        if (patientBaseInfo == null) {
            patientBaseInfo = new PatientInfo();
        }

        patientBaseInfo.people = people;
        patientBaseInfo.marryFlag = marryFlag;
        patientBaseInfo.culture = culture;
        patientBaseInfo.profession = profession;
        patientBaseInfo.bloodType = bloodType;
        patientBaseInfo.pregnancy = pregnancy;

        this.reception = reception;
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
        this.clinicalList = clinicalList;
        // The caller's lists are stored by reference, so later changes the caller makes to them
        // show up here.
        this.therapyProcessList = therapyProcessLists;
        this.treatment = treatment;
    }

    /**
     * Resets doctorId, groupId and receiveTime; orderId, doctorName and source are left as they
     * are.
     */
    public void clearNoneCreateData() {
        doctorId = "";
        groupId = "";
        receiveTime = 0;

        // Keeps id only for a profile in status 1 (UNCOMMITTED); status 3 (COMMITTED), for
        // example, clears it to an empty string. status is then set to 0, which matches none of
        // the Status codes.
        if (status != Status.UNCOMMITTED) {
            id = "";
        }

        status = 0;
    }

    protected CreateProfile(Parcel in) {
        // Reads in exactly writeToParcel's order. patientBaseInfo uses PatientInfo's class loader
        // so the nested Parcelable can be found, and the typed lists are rebuilt with the CREATORs
        // of TherapyProcess and DoctorProposalsInfo.
        patientBaseInfo = in.readParcelable(PatientInfo.class.getClassLoader());
        adviceImages = in.createStringArrayList();
        illnessImages = in.createStringArrayList();
        adviceTime = in.readLong();
        reception = in.readString();
        diseaseId = in.readString();
        diseaseName = in.readString();
        clinicalList = in.createStringArrayList();
        therapyProcessList = in.createTypedArrayList(TherapyProcess.CREATOR);
        treatment = in.readString();
        doctorId = in.readString();
        groupId = in.readString();
        orderId = in.readString();
        receiveTime = in.readLong();
        status = in.readInt();
        id = in.readString();
        source = in.readString();
        doctorProposals = in.createTypedArrayList(DoctorProposalsInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(patientBaseInfo, flags);
        dest.writeStringList(adviceImages);
        dest.writeStringList(illnessImages);
        dest.writeLong(adviceTime);
        dest.writeString(reception);
        dest.writeString(diseaseId);
        dest.writeString(diseaseName);
        dest.writeStringList(clinicalList);
        dest.writeTypedList(therapyProcessList);
        dest.writeString(treatment);
        dest.writeString(doctorId);
        dest.writeString(groupId);
        dest.writeString(orderId);
        dest.writeLong(receiveTime);
        dest.writeInt(status);
        dest.writeString(id);
        dest.writeString(source);
        dest.writeTypedList(doctorProposals);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateProfile> CREATOR = new Creator<CreateProfile>() {
        @Override
        public CreateProfile createFromParcel(Parcel in) {
            return new CreateProfile(in);
        }

        @Override
        public CreateProfile[] newArray(int size) {
            return new CreateProfile[size];
        }
    };

    /**
     * Codes stored in status; HistoryProfile.status uses the same four values as the strings "1"
     * to "4".
     */
    public static class Status {
        public static final int UNCOMMITTED = 1;    //档案未提交
        public static final int UNRECEPT = 2;       //档案未接收
        public static final int COMMITTED = 3;      //档案已接收
        public static final int REFUSE = 4;         //档案已拒绝
    }
}
