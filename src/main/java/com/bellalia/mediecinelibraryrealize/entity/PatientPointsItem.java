package com.bellalia.mediecinelibraryrealize.entity;

import java.util.List;

/**
 * The user's points, by drug.
 */
public class PatientPointsItem {
    public List<Data> userGoodsPointsList;

    /** The points left on a drug, the doctors and the community column that go with it. */
    public static class Data {
        public String userPointsId;
        public String goodsGroupId;
        public String title;
        public String manufacturer;
        public int leftPointsNum;
        public List<DoctorInfo> diagnoseInfos;
        public List<CommunityData> communityColumn;

        public static class CommunityData {
            public String name;
        }
    }
}
