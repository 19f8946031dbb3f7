/*
 * Response for a doctor's profile, nested as data, then doctor. It holds hospital, department,
 * title and location names, with numeric or string ids beside them, plus skill text, counts and a
 * list of expertise entries.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DoctorInfoResponse extends BaseResponse
{
    public DataBean data;

    public static class DataBean
    {

        public DoctorBean doctor;

        public static class DoctorBean
        {

            /**
             * Each location name has a matching numeric id field: countryId, provinceId and
             * cityId.
             */
            public String country;

            public String deptPhone;

            public String titleRank;

            public String skill;

            public int cureNum;

            /**
             * The department and hospital ids are strings, while the location ids are ints.
             */
            public String deptId;

            public String title;

            public String departments;

            public String hospital;

            public String province;

            public String hospitalId;

            public int assistantId;

            public int countryId;

            public int provinceId;

            public int serviceStatus;

            public String doctorNum;

            public int role;

            public String city;
            public List<String> expertise;// 擅长疾病
            public int cityId;
        }
    }
}
