/*
 * Carries a flat list of DataBean items, each holding topTypeName, topType, title and id, all as
 * Strings. There is no page or total field, so the response holds the full list and callers
 * iterate getData() directly. Every member is a plain getter or setter.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a RecomendResult as exchanged with the server (JSON). */
public class RecomendResult extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String topTypeName;
        /**
         * topType is a String, not an int, so a check against a code needs string comparison, such
         * as "1".equals(topType), or parsing first.
         */
        private String topType;
        private String title;
        private String id;

        public String getTopTypeName() {
            return topTypeName;
        }

        public void setTopTypeName(String topTypeName) {
            this.topTypeName = topTypeName;
        }

        public String getTopType() {
            return topType;
        }

        public void setTopType(String topType) {
            this.topType = topType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
