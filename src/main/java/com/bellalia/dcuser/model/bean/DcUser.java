package com.bellalia.dcuser.model.bean;

import java.io.Serializable;

/**
 * The signed-in user as every module sees it; apps extend it with their own fields.
 */
public class DcUser implements Serializable {

    public CommonUser commonUser = new CommonUser();

    public static class CommonUser implements Serializable {
        public String userId;
        public String token;
        public String name;
        public String userType;
        public String telephone;
        public String sex;
        public String age;
        public String headPic;
        /** Set for a temporary user (signed in by a link, not an account). */
        public boolean tempUser;
    }
}
