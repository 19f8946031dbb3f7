/*
 * Describes one doctor taking part in a care package through public fields that also have plain
 * accessors, and derives a single expertise string through getExp. CareTemplateDetailData and
 * CareTemplateDetailDataNew hold lists of these.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.utils.MiscUitl;

import java.util.List;

public class DoctoreRatios extends BaseModel {

    public String departments;
    public String doctoreName;
    public String doctorePic;

    public int groupType;
    public int ratioNum;
    public int receiveRemind;
    public String skill;
    public String title;
    public List<String> expertise;
    public String userId;

    /**
     * Returns skill when it is non-empty, otherwise the expertise list joined with commas,
     * otherwise an empty string, so the result is never null. For example, a null skill with
     * expertise [a, b, c] gives "a,b,c", while a skill of "x" ignores the list entirely.
     */
    public String getExp() {
        String expStr = "";
        // TextUtils.isEmpty counts only null or zero length as empty, so a skill of only spaces
        // still takes priority over the list.
        if (!TextUtils.isEmpty(skill)) {
            expStr = skill;
        } else if (!MiscUitl.isEmpty(expertise)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < expertise.size(); i++) {
                // A comma goes before every element except the first, so no leading or trailing
                // separator appears; a null element is appended as the text "null".
                if (i > 0) {
                    sb.append(",")
                            .append(expertise.get(i));
                } else {
                    sb.append(expertise.get(i));
                }
            }
            expStr = sb.toString();
        }
        return expStr;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDoctoreName() {
        return doctoreName;
    }

    public void setDoctoreName(String doctoreName) {
        this.doctoreName = doctoreName;
    }

    public String getDoctorePic() {
        return doctorePic;
    }

    public void setDoctorePic(String doctorePic) {
        this.doctorePic = doctorePic;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getRatioNum() {
        return ratioNum;
    }

    public void setRatioNum(int ratioNum) {
        this.ratioNum = ratioNum;
    }

    public int getReceiveRemind() {
        return receiveRemind;
    }

    public void setReceiveRemind(int receiveRemind) {
        this.receiveRemind = receiveRemind;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
