/*
 * Describes one health-bean task, its bean reward and its completion state; status is meant to be
 * compared against the nested Status constants.
 */
package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * @描述 健康豆任务的信息
 */
public class HealthBeanActivityInfo extends BaseModel {
    public String id;
    public String sourceName;
    public String sourceDesc;
    public int beanNum;
    public int sourceType;
    public int status;// 任务状态：0未完成，1已完成
    public long updateTime;


    /**
     * 状态枚举类
     */
    public static class Status {
        public static final int NO = 0;
        public static final int YES = 1;
    }

}
