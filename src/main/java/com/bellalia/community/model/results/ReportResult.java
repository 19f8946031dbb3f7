/*
 * Carries a flat list of type and name pairs, both held as Strings, with no total or paging
 * fields, so the full list comes in one response.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a ReportResult as exchanged with the server (JSON). */
public class ReportResult extends BaseResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * type is a String, so a numeric comparison needs parsing first; it is null until set.
         */
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
