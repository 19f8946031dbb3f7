package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** MyCommentResult as read from the server reply. */
public class MyCommentResult extends BaseResponse {


    public static class DataBean implements Serializable {

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }
    }
}
