/*
 * Pairs a list of union members with a doctorType code, taking the DoctorType constants 0 or 1.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class DoctorByTypeInfo extends BaseModel {

    public List<UnionMemberInfo> doctorList;
    public int doctorType;

    public static class DoctorType {
        /**
         * 推荐
         */
        public static final int RECOMMEND = 0;
        /**
         * 关注
         */
        public static final int ATTENTION = 1;
    }

}
