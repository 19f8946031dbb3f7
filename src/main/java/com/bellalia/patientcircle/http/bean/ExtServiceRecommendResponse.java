/*
 * Holds a doctor's base info and the extension packs on offer. Each pack has an id, type, pack id,
 * name, ask count, price, remark and enabled flag.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ExtServiceRecommendResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public DoctorBaseInfo doctor;
        public List<ExtPacksBean> extPacks;

        public static class ExtPacksBean {
            public String id;
            public int extType;
            /**
             * packId is a string here, whereas OrderVo in DiseaseDataResponse holds packId as an
             * int.
             */
            public String packId;
            public String name;
            public int askTimes;
            /**
             * A long, matching the long price in OrderVo.
             */
            public long price;
            public String remark;
            public boolean enable;
        }
    }
}
