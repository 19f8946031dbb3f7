/*
 * A response whose private data holds one checkup record. The record has an id, a name, attention
 * text, chosen indicator ids, a suggested check time as a long, and a list of suggested check
 * items. Besides plain accessors, DataBean offers getResetCheckSuggestItems, which returns only
 * the items whose isDoctorCare is true. indicatorIds is stored but plays no part in that filter.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PateintDetailBean extends BaseResponse{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String checkupId;
        private String checkupName;
        private String attention;
        private List<String> indicatorIds;
        private long suggestCheckTime;
        /**
         * The elements are CheckSuggestItemResponse's nested DataBean, not this class's DataBean.
         */
        private List<CheckSuggestItemResponse.DataBean> checkSuggestItems;

        //根据医生选择的指标决定关注展示哪些
        public List<CheckSuggestItemResponse.DataBean> getResetCheckSuggestItems(){
            // Builds a new list on every call, so callers may change the result without touching
            // checkSuggestItems. A null or empty source yields an empty list, never null.
            List<CheckSuggestItemResponse.DataBean> list = new ArrayList<>();
            if (checkSuggestItems != null && !checkSuggestItems.isEmpty()) {
                // Keeps source order. For example, if items 0 and 2 of three have isDoctorCare
                // true, the result holds those two in that order.
                for (int i = 0; i < checkSuggestItems.size(); i++) {
                    CheckSuggestItemResponse.DataBean item = checkSuggestItems.get(i);
                    if(item.isDoctorCare()){
                        list.add(item);
                    }
                }
            }
            return list;
        }

        public String getCheckupName() {
            return checkupName;
        }

        public void setCheckupName(String checkupName) {
            this.checkupName = checkupName;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getCheckupId() {
            return checkupId;
        }

        public void setCheckupId(String checkupId) {
            this.checkupId = checkupId;
        }

        public long getSuggestCheckTime() {
            return suggestCheckTime;
        }

        public void setSuggestCheckTime(long suggestCheckTime) {
            this.suggestCheckTime = suggestCheckTime;
        }


        public List<CheckSuggestItemResponse.DataBean> getCheckSuggestItems() {
            return checkSuggestItems;
        }

        public void setCheckSuggestItems(List<CheckSuggestItemResponse.DataBean> checkSuggestItems) {
            this.checkSuggestItems = checkSuggestItems;
        }

        public List<String> getIndicatorIds() {
            return indicatorIds;
        }

        public void setIndicatorIds(List<String> indicatorIds) {
            this.indicatorIds = indicatorIds;
        }
    }
}
