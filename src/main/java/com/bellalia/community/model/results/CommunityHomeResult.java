/*
 * Carries a flat list of entries, each with a name, an id string and an int sign. There are no
 * page or total fields, so the whole list arrives in one response and callers read it straight
 * from getData().
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a CommunityHomeResult as exchanged with the server (JSON). */
public class CommunityHomeResult extends BaseResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String name;
        private String id;
        /**
         * An int that reads 0 until set; no value is checked here, so any int passes through
         * unchanged.
         */
        private int sign;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }
    }
}
