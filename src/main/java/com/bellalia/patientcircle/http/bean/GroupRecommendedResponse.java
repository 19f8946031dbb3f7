/*
 * Response whose data is a list of group entries, each with an id, text fields and int counts.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GroupRecommendedResponse extends BaseResponse {
    public List<Data> data;

    /**
     * Non-static inner class. Each Data instance needs an enclosing GroupRecommendedResponse, so
     * it cannot be built with a plain new outside one.
     */
    public class Data {
        public String logoUrl;
        public String introduction;
        public int groupCureNum;
        public String name;
        public String manager;
        public String managerTitle;
        public int memberNumber;
        public int weight;
        public String id; //group id
        public String skill;
    }
}
