/*
 * Response type with a static nested Data. Data holds one DoctorBaseInfo, a list of further
 * DoctorBaseInfo entries and a list of ServicesPackModel packs.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.ArrayList;

public class GraphicConsultRecommendResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public DoctorBaseInfo doctor;
        public ArrayList<DoctorBaseInfo> others;
        public ArrayList<ServicesPackModel> selfPacks;
    }


}
