/*
 * Feature page data: a link, an introduction and a list of doctor tags.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.doctorunion.model.bean.CommendServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class FeatureDoctorServicePageDoctorTagWrapper {


    public String link;
    public String introduction;
    public List<DoctorTagsBean> doctorTags;

    /**
     * Each tag names a department and disease type and lists recommended doctors as
     * CommendServiceInfo entries.
     */
    public static class DoctorTagsBean {

        public String deptId;
        public String title;
        public String diseaseType;
        public Dept dept;
        public ArrayList<CommendServiceInfo> doctors;
        /**
         * Department node with a parent id, weight and an integer isLeaf flag.
         */
        public static class Dept {
            public String parentId;
            public String name;
            public String deptId;
            public int weight;
            public int isLeaf;
            public String id;
        }
    }
}
