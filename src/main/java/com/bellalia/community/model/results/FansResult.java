/*
 * Nests data three levels deep: the response holds a DataBean, which holds the pageData list, and
 * each PageDataBean item wraps one UserDetail. A caller reads a user as
 * getData().getPageData().get(i).getUserDetail(), and any link in that chain may be null if it was
 * never set. Unlike ReplyListResponse and TopicResult, DataBean has no total field.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** One page of a user's follows or fans. */
public class FansResult extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * Nested inside DataBean, so its full name is FansResult.DataBean.PageDataBean; it has no
         * fields besides the UserDetail it wraps.
         */
        public static class PageDataBean implements Serializable {

            private UserDetail userDetail;

            public UserDetail getUserDetail() {
                return userDetail;
            }

            public void setUserDetail(UserDetail userDetail) {
                this.userDetail = userDetail;
            }
        }
    }

    /**
     * Declared at the top level of FansResult rather than inside DataBean, so it is referenced as
     * FansResult.UserDetail.
     */
    public static class UserDetail implements Serializable {

        private String id;
        private String name;
        private String headPic;
        private String doctorTitle;
        /** 1 patient, 3 doctor */
        private int userType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
