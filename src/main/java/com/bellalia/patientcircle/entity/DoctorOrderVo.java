/*
 * Doctor order list item with integer amounts; the two price getters divide by 100 using
 * BigDecimal to produce display strings.
 */
package com.bellalia.patientcircle.entity;

import java.math.BigDecimal;

public class DoctorOrderVo {

    public String id;
    public String userId;
    public String bizId;
    public String unionId;//套餐ID
    public String number;//订单编号
    public int orderType;//订单类型：1：图文咨询；2：健康关怀；3：问诊包；4：诊疗包；
    public String description;//订单描述
    public String thumbnail;//订单类型缩略图
    public int price;//单价
    public int qty;//数量
    public int totalAmount;//	int	总计
    public int payment;//实际支付金额
    public String remark;//备注（优惠信息）
    public int needPay;//	int	需要支付的金额
    public String createTime;//订单创建时间
    public int payType;//支付方式：1:微信，2:支付宝
    public int payStatus;
    public String payTime;//支付时间
    public String payNo;//第三方流水号
    public String goodsUnit;//	String	商品描述
    public String cancelTime;//取消时间
    public String finishTime;//结束时间
    public int status;//状态

    public String getGoodsPrice() {
        String aa = String.valueOf(price);
        // Dividing an integer by 100 always terminates, so divide never throws here. A price of
        // 1550 gives "15.5" and 1500 gives "15", because trailing zeros are not added.
        BigDecimal bigDecimal = new BigDecimal(aa);
        return ((bigDecimal.divide(new BigDecimal("100"))).toPlainString());
    }

    public String getTotalPrice() {
        String aa = String.valueOf(totalAmount);
        BigDecimal bigDecimal = new BigDecimal(aa);
        BigDecimal b = bigDecimal.divide(new BigDecimal("100"));
        // After dividing by 100 the scale is at most 2, so setScale(2) only pads and never needs
        // rounding. A totalAmount of 1500 gives "15.00".
        b = b.setScale(2);
        return (b.toPlainString());

    }

}
