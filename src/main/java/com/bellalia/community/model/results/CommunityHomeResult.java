package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

/** CommunityHomeResult as read from the server reply. */
public class CommunityHomeResult extends BaseResponse {


    public static class Data implements Serializable {

        private String name;
        private String id;
        private int sign;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public int getSign() {
            return sign;
        }
    }
}
