/*
 * Holds the user's two status codes, authorityStatus and serviceStatus, as plain int fields. The
 * nested classes hold the numeric constants to compare each field against.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * 用户信息
 */
public class UserStatusModel extends BaseModel {

    /** 是否需要授权：1.正常, 2.审核中，3.未通过，4.未认证 */
    private int authorityStatus;

    /** 认证状态: 0.审核中,未通过 1.审核通过 */
    private int serviceStatus;

    public int getAuthorityStatus() {
        return authorityStatus;
    }

    public void setAuthorityStatus(int authorityStatus) {
        this.authorityStatus = authorityStatus;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    /**
     * Values for serviceStatus. Per the field comment, 0 covers both under review and not passed.
     */
    public static class ServiceStatus {
        public static final int NO_PASS = 0;
        public static final int PASS = 1;
    }

    /**
     * Values for authorityStatus run from 1 to 4. An int field left unset stays 0, which matches
     * none of them.
     */
    public static class AuthorityStatus {
        public static final int NORMAL = 1;
        public static final int AUDITING = 2;
        public static final int NO_PASS = 3;
        public static final int UNAUTHORIZED  = 4;
    }

}
