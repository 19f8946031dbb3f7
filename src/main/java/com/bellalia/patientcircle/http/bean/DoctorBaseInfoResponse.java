/*
 * Puts a doctor's card in a data field on top of what BaseResponse carries. The nested
 * DoctorBaseData keeps name, title, department, hospital and head picture file name as plain
 * strings.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * A doctor's card: name, title, department, hospital and head picture.
 */
public class DoctorBaseInfoResponse extends BaseResponse {

    /**
     * Stays null until setData is called, so readers check it before reaching into the card.
     */
    private DoctorBaseData data;

    public DoctorBaseData getData() {
        return data;
    }

    public void setData(DoctorBaseData data) {
        this.data = data;
    }

    /**
     * Static, so a card can be built and filled without an outer response.
     */
    public static class DoctorBaseData {
        private String name;
        private String title;
        /**
         * One string rather than a list, so several departments, if any, arrive already joined.
         */
        private String departments;
        private String hospital;
        private String headPicFileName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDepartments() {
            return departments;
        }

        public void setDepartments(String departments) {
            this.departments = departments;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getHeadPicFileName() {
            return headPicFileName;
        }

        public void setHeadPicFileName(String headPicFileName) {
            this.headPicFileName = headPicFileName;
        }
    }
}
