/*
 * Holds the result of a combined search in one Data object, which groups separate result lists for
 * topics, unions, posts, meetings, drugs, patient groups, disease types, users, disease
 * communities and post videos.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.patientlibrary.model.PLDiseaseItemModel;

import java.util.List;

public class SearchAllResponse extends BaseResponse{
        public Data data;

        /**
         * Each list is its own public field, and any list that is never assigned stays null.
         */
        public static class Data {
            public List<TopicInfo> topicInfos;
            public List<UnionListItem> unionInfos;
            public List<HomePageVo> postSearches;

            public List<SearchMeetBean> imMeetings;
            public List<SearchDrugBean> goodsDicts;
            public List<SearchImGroupBean> patientGroups;
            public List<PLDiseaseItemModel> diseaseTypes;
            public List<MyDoctorItem> users;

            public List<SimpleCommunity> diseaseCommunitys;

            public List<CommunityVideoModel> postVideoSearches;
        }


}
