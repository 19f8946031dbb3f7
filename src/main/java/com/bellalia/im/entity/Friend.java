/*
 * A contact as the address book returns it, which is also a row of the Friend table. FriendDao
 * keys rows on ownerId and userId and reuses _id to update in place. Fields marked DatabaseField
 * are stored; doctor and groupList are not, so they are lost after a round trip through the table.
 */
package com.bellalia.im.entity;

import com.bellalia.common.media.entity.Doctor;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A contact (patient or doctor) of the logged-in user, as the address book answers it.
 */
@DatabaseTable
public class Friend {

    /** a group of hospital departments the doctor belongs to */
    public static class FriendGroup {
        private String name;
        /**
         * Holds the same type, so groups can nest to any depth.
         */
        private FriendGroup[] departmentList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public FriendGroup[] getDepartmentList() {
            return departmentList;
        }

        public void setDepartmentList(FriendGroup[] departmentList) {
            this.departmentList = departmentList;
        }
    }

    /**
     * Made by the database on create. FriendDao copies an existing row's value here before
     * updating it.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * Together with userId, this is the key FriendDao looks contacts up by. Both are indexed.
     */
    @DatabaseField(index = true)
    private String ownerId;
    @DatabaseField(index = true)
    private String userId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String headPicFileName;
    @DatabaseField
    private int userType;
    @DatabaseField
    private String doctorNum;
    @DatabaseField
    public String hospital;
    @DatabaseField
    public String departments;
    @DatabaseField
    public String title;
    @DatabaseField
    private String skill;
    @DatabaseField
    private String introduction;
    @DatabaseField
    private String groupName;
    @DatabaseField
    public String groupListName;
    @DatabaseField
    private String departmentListName;

    /**
     * Not annotated, so it is only held in memory and never saved.
     */
    private Doctor doctor;
    private FriendGroup[] groupList;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDoctorNum() {
        return doctorNum;
    }

    public void setDoctorNum(String doctorNum) {
        this.doctorNum = doctorNum;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupListName(String groupListName) {
        this.groupListName = groupListName;
    }

    public void setDepartmentListName(String departmentListName) {
        this.departmentListName = departmentListName;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public FriendGroup[] getGroupList() {
        return groupList;
    }

    public void setGroupList(FriendGroup[] groupList) {
        this.groupList = groupList;
    }
}
