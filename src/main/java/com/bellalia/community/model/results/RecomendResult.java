package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** RecomendResult as read from the server reply. */
public class RecomendResult extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String topTypeName;
        private String topType;
        private String title;
        private String id;

        public String getTopTypeName() {
            return topTypeName;
        }

        public String getTopType() {
            return topType;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
