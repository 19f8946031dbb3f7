/*
 * One service sub-item of a purchased service pack order, with its planned and completed counts.
 */
package com.bellalia.servicespack.model.bean;

import com.bellalia.common.http.BaseModel;

public class OrderDetailInfo extends BaseModel {

    public String id; // 服务子项订单ID
    public String servicePackageOrderId; // 购买的服务包订单ID
    public int serviceType; // 服务类型
    public String serviceName; // 服务名称
    public String serviceDesc; // 服务描述
    public int times; // 次数(服务次数)
    public int complete; // 完成状态
    public int completeTimes; // 完成次数
    /**
     * The price is kept as a String, so any arithmetic needs parsing first.
     */
    public String price; // 购买价格
    public long updateTime;

}
