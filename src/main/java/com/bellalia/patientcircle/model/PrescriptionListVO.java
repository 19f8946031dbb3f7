/*
 * Holds one prescription: its id, status, creation time and a list of named items with quantities.
 */
package com.bellalia.patientcircle.model;

import java.util.List;

public class PrescriptionListVO {

    public String id;
    public int status;
    public long createTime;
    public List<DetailBean> detail;

    public static class DetailBean {

        public String name;
        public int number;
    }
}
