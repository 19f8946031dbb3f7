package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class UnReadInfo extends BaseModel {

    public List<BusinessBean> business;
    public List<LabelBean> labels;

    public static class BusinessBean {
        /**
         * 历史会话: 1
         * 好友验证: 2
         * 加入七圈申请: 4
         * 移除好友提醒: 6
         * 通知: 7
         */
        public String businessType;
        public Integer times;
    }

    public static class LabelBean {
        public String labelType;
        public List<LabelIdsBean> labelIds;

        public static class LabelIdsBean {
            public String labelId;
            public List<BusinessBean> business;
        }
    }
}
