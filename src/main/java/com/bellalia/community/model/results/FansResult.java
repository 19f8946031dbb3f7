package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** FansResult as read from the server reply. */
public class FansResult extends BaseResponse {


    public static class DataBean implements Serializable {

        private List<String> pageData;

        public List<String> getPageData() {
            return pageData;
        }
    }
}
