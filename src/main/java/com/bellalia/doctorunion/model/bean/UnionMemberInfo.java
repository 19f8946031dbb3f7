/*
 * Holds one union member doctor and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the scalar fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. A field added on one side must be added at
 * the same position on the other, or every later value is read from the wrong slot. diseaseInfo is
 * neither written nor read, so an instance rebuilt from a parcel has it null. The remaining
 * methods only read or write fields.
 */
package com.bellalia.doctorunion.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class UnionMemberInfo extends BaseModel implements Parcelable {
    // 科室
    private String departments;
    // 医生id
    private String doctorId;
    // 工号
    private String doctorNum;
    /**
     * The only field without a comment. It is parceled as the fourth string, after doctorNum.
     */
    private String followUrl;
    // 医生头像
    private String headPicFileName;
    // 医院
    private String hospital;
    // 成员信息主键
    private String id;
    //成员邀请时填的头像
    private String invitationDoctorUrl;
    // 是否是专家（1，专家；2，非专家）
    private int isExpert;
    // 姓名
    private String name;
    // 最后操作时间
    private long operationDate;
    // 是否推荐（0，无；1，推荐）
    private int recommend;
    // 角色（0,一般成员；1，管理员；2，超级管理员）
    private int role;
    // 医生医盟id
    private String superiorId;
    // 电话号码
    private String telephone;
    // 职称
    private String title;
    // 联盟id
    private String unionId;
    // 字母索引
    private String letter;
    // 上级医生姓名
    private String superiorName;
    // 是否选中
    private boolean isCheck;
    // 复诊时间
    private String timeDesc;
    // 认证时间
    private long authTime;
    // 医生类型：0,全部；1，临床；2，在读；3，专科
    private int userType;
    //疾病标签, []里面的为病种
    private List<DiseaseLabel> diseaseInfo;

    //医院是否3A 0-否；1-是
    private int hospitalIs3A;

    /**
     * Leaves every field at its default: strings and diseaseInfo null, numbers 0, isCheck false.
     */
    public UnionMemberInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads of the same
     * type would silently exchange their values.
     */
    protected UnionMemberInfo(Parcel in) {
        departments = in.readString();
        doctorId = in.readString();
        doctorNum = in.readString();
        followUrl = in.readString();
        headPicFileName = in.readString();
        hospital = in.readString();
        id = in.readString();
        invitationDoctorUrl = in.readString();
        isExpert = in.readInt();
        name = in.readString();
        operationDate = in.readLong();
        recommend = in.readInt();
        role = in.readInt();
        superiorId = in.readString();
        telephone = in.readString();
        title = in.readString();
        unionId = in.readString();
        letter = in.readString();
        superiorName = in.readString();
        // Turns the single byte written for isCheck back into a boolean, where any nonzero byte
        // gives true.
        isCheck = in.readByte() != 0;
        timeDesc = in.readString();
        authTime = in.readLong();
        userType = in.readInt();
        // hospitalIs3A is the last slot on both sides; diseaseInfo has no slot.
        hospitalIs3A = in.readInt();
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits show in this object.
     */
    public List<DiseaseLabel> getDiseaseInfo() {
        return diseaseInfo;
    }

    /**
     * Keeps the caller's list reference. This field does not survive parceling.
     */
    public void setDiseaseInfo(List<DiseaseLabel> diseaseInfo) {
        this.diseaseInfo = diseaseInfo;
    }

    public int getHospitalIs3A() {
        return hospitalIs3A;
    }

    public void setHospitalIs3A(int hospitalIs3A) {
        this.hospitalIs3A = hospitalIs3A;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor.
     * newArray returns an array of the given size whose slots are all null.
     */
    public static final Creator<UnionMemberInfo> CREATOR = new Creator<UnionMemberInfo>() {
        @Override
        public UnionMemberInfo createFromParcel(Parcel in) {
            return new UnionMemberInfo(in);
        }

        @Override
        public UnionMemberInfo[] newArray(int size) {
            return new UnionMemberInfo[size];
        }
    };

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorNum() {
        return doctorNum;
    }

    public void setDoctorNum(String doctorNum) {
        this.doctorNum = doctorNum;
    }

    public String getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvitationDoctorUrl() {
        return invitationDoctorUrl;
    }

    public void setInvitationDoctorUrl(String invitationDoctorUrl) {
        this.invitationDoctorUrl = invitationDoctorUrl;
    }

    /**
     * Returns 1 or 2 to match IsSpecialist, or 0 if never set, which matches neither constant.
     */
    public int getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }

    /**
     * 1 marks a recommended member; any other value, including the default 0, does not.
     */
    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * Role codes are 0, 1 and 2, as RoleDoctorInfo also uses.
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSuperiorId() {
        return superiorId;
    }

    public void setSuperiorId(String superiorId) {
        this.superiorId = superiorId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getSuperiorName() {
        return superiorName;
    }

    public void setSuperiorName(String superiorName) {
        this.superiorName = superiorName;
    }

    /**
     * The boolean field isCheck uses the accessor names isCheck and setCheck rather than
     * getIsCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    /**
     * A value of 0 is both the default and the code the field comment gives for all types.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags. The order of writes here defines the parcel layout that the Parcel
     * constructor must follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departments);
        dest.writeString(doctorId);
        dest.writeString(doctorNum);
        dest.writeString(followUrl);
        dest.writeString(headPicFileName);
        dest.writeString(hospital);
        dest.writeString(id);
        dest.writeString(invitationDoctorUrl);
        dest.writeInt(isExpert);
        dest.writeString(name);
        dest.writeLong(operationDate);
        dest.writeInt(recommend);
        dest.writeInt(role);
        dest.writeString(superiorId);
        dest.writeString(telephone);
        dest.writeString(title);
        dest.writeString(unionId);
        dest.writeString(letter);
        dest.writeString(superiorName);
        // Stored as one byte, 1 for true and 0 for false, because the Parcel constructor reads it
        // back with readByte.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(timeDesc);
        dest.writeLong(authTime);
        dest.writeInt(userType);
        dest.writeInt(hospitalIs3A);
    }

    /**
     * 是否是专家 常量定义
     */
    public static class IsSpecialist {
        //是
        public static final int YES = 1;
        //不是
        public static final int NO = 2;
    }


}
