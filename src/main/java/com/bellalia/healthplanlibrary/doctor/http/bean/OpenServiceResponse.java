/*
 * Wraps one serializable OpenService record. It holds pack and union text fields, integer price
 * and counters, and an open flag, all public and unvalidated.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;

/**
 * Description:服务包详情
 */
public class OpenServiceResponse extends BaseResponse{
    public OpenService data;

    public static class OpenService  implements Serializable {
        public String id,userId, unionId, unionName,unionLogoUrl, packName, description;
        public int price, count, askTimes, packType, duration;
        public boolean open;
    }
}
