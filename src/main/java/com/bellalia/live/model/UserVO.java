/*
 * User summary that extends OtherJoinBean, so it also carries gpic and name. hospitalIs3A is a
 * String here.
 */
package com.bellalia.live.model;

public class UserVO extends OtherJoinBean {
        public String userId;
        public int userType;
        public String headPicFileName ;
        public String hospitalIs3A;
        public String title;
        public String telephone;
        public String departments;
        public String hospital;
    }
