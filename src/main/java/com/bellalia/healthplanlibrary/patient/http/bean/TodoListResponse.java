package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;

import java.util.List;

public class TodoListResponse extends BaseResponse {

    /**
     * These are public fields with no accessors, so data and its list stay null unless something
     * fills them.
     */
    public TodoWrapper data;

    public static class TodoWrapper {
        public int taskCount;
        public int notifyCount;
        public List<Todo> carePlanTodoItems;
    }

    public static class Todo {
        public String id;
        public String patientId;
        public long createTime;
        public int type;
        public String targetId;
        public long endTime;
        public long deadlineTime;
        public String doctorName;
        public String headPicFileName;
        public String orderId;
        public int businessType;
        public String careItemId;
        public ContentBean content;
        public PatientUnfinishedData careItem;
        public int itemViewType;

        /**
         * Codes 1 to 11, which getProcessText compares businessType against.
         */
        public static class BussinessType {
            public static final int CREATE_PROFILE = 1;
            public static final int ILL_TRACK = 2;
            public static final int CHECK_ITEM = 3;
            public static final int ASK_TABLE = 4;
            public static final int PLAN_DRUG_NOTICE = 5;
            public static final int PLAN_DRUG_DAY_NOTICE = 6;
            public static final int OTHER_CONTENT_NOTICE = 7;
            public static final int ARTICAL_RECOMMEND_NOTICE = 8;
            public static final int UPLOAD_DATA = 9;
            public static final int TRIGGER_MESSAGE = 10;
            public static final int GROUP_LIFE_SCALE_QUESTION = 11;
        }

        /**
         * Six codes map to "立即查看" (view now), the two drug notice codes map to the drug details
         * label, and code 8 maps to the article details label. Codes 7 and 10 and any value
         * outside 1 to 11, including the default 0, return an empty string.
         */
        public String getProcessText() {
            switch (businessType) {
                case BussinessType.CREATE_PROFILE:
                case BussinessType.ASK_TABLE:
                case BussinessType.ILL_TRACK:
                case BussinessType.CHECK_ITEM:
                case BussinessType.UPLOAD_DATA:
                case BussinessType.GROUP_LIFE_SCALE_QUESTION:
                    return "立即查看";
                case BussinessType.PLAN_DRUG_DAY_NOTICE:
                case BussinessType.PLAN_DRUG_NOTICE:
                    return "点击查看用药详情";
                case BussinessType.ARTICAL_RECOMMEND_NOTICE:
                    return "点击查看文章详情";
                default:
                    return "";
            }
        }

        public static class ContentBean {
            public String title;
            public List<String> contents;

            public String getContent() {
                // An empty string comes back whenever MiscUitl.isEmpty reports the list as having
                // no items.
                if(MiscUitl.isEmpty(contents)) {
                    return "";
                } else {
                    StringBuilder contentBuilder = new StringBuilder();
                    // Separators go only between items, so ["a", "b", "c"] becomes "a\r\nb\r\nc"
                    // with no trailing break. A null item is appended as the text "null".
                    for(int i = 0; i < contents.size(); i++) {
                        if(i == contents.size() - 1) {
                            contentBuilder.append(contents.get(i));
                        } else {
                            contentBuilder.append(contents.get(i)).append("\r\n");
                        }
                    }
                    return contentBuilder.toString();
                }
            }
        }
    }
}
