/*
 * Response model for an order's care team: the patient, the family user account, the main doctor
 * id, the assistants and the doctors attached to the order. The classes have only public fields
 * and no logic. Each nested class mirrors one nested object of the payload.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.List;

public class OrderDoctorResponse {

    public PatientBean patient;
    public String mainDoctorId;
    public FamilyUserBean familyUser;
    public List<AssistantsBean> assistants;
    public List<DoctorListBean> doctorList;

    public static class PatientBean {
        public int idType;
        /**
         * bindFamilyUserId is an int, while FamilyUserBean.id is a String.
         */
        public int bindFamilyUserId;
        public String idNum;
        public int sex;
        public String telephone;
        public int relatedType;
        public String area;
        public String name;
        public String id;
        public String headPic;
        public String age;
        public String userId;
    }

    public static class FamilyUserBean {
        public String telephone;
        public String id;
        public String name;
        public String realName;
        public String headPic;
        public int userType;
    }

    public static class AssistantsBean {
        public String image;
        public String realName;
        public String telephone;
        public String id;
        public String name;
        public int userType;
        public String userId;
        public String headPic;
    }

    public static class DoctorListBean {
        public String createTime;
        public String orderId;
        public String name;
        public String hospital;
        public String department;
        public String receiveRemind;
        /**
         * splitRatio is a String here but an int in OpenServiceBody.MembersBean, so moving a value
         * between the two needs a conversion.
         */
        public String splitRatio;
        public String doctorId;
        public String title;
        public String headPic;

        /**
         * 是否可以移除
         */
        public boolean canRemove;
    }
}
