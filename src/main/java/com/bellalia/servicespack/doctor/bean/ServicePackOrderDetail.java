/*
 * One service line of a pack order. It holds the line's own times, its completion state and the
 * matching bill progress.
 */
package com.bellalia.servicespack.doctor.bean;

public class ServicePackOrderDetail {

    public int billcompleteTimes;//看过次数
    public int billstatus;
    /**
     * Bill counterparts of times and completeTimes, with billstatus as the bill's status code.
     */
    public int billtimes;

    public String complete;// 0 无需处理 1 待处理  2 已处理

    public int completeTimes; // 当前医生总共进行的会诊次数(面约会诊加语音变视频会诊）

    public String id;

    public String price;

    public String serviceDesc;

    public String serviceName;

    public String servicePackageOrderId;

    public String serviceType;

    /**
     * Number of times this service is included.
     */
    public int times;

    public long updateTime;
}
