/*
 * Order detail object whose helper methods turn integer codes into display strings.
 * getCouponContent builds its text from getPackTypeName, getCouponTypeName and couponPrice.
 * getPayStatusAndType checks status first and only then payment and payType. Amounts are ints, and
 * couponPrice is divided by 100 before display.
 */
package com.bellalia.patientcircle.entity;

public class DoctorOrderDetailVo {
    public String   id;
    public String   userId;
    public String   bizId;
    public String   unionId;
    public String   number;//编号
    public int      orderType;	// 订单类型 1：图文咨询；2：健康关怀；3：问诊包；4：诊疗包
    public String   description;//描述
    public String   thumbnail;//缩略图
    public String   remark;//订单备注
    public Integer  payStatus;//( 1:待退款, 2:已退款,3:退款中, 4:待支付 5:退款失败)
    public String   finishTime;
    public String   cancelTime;
    public String   payNo;
    public int      payType = -1;//(1:微信 2:支付宝 3:微信APP 4:微信公众号，5：支付宝APP,0:免费无右支付)-1 未知
    public String   payTime;
    public int      status;//状态(0:待支付 1：待咨询，2:进行中，3:已完成, 4:已过期, 5:已取消)
    public int      totalAmount;//	int	总计
    public int      couponPrice;//	int	优惠券金额
    public String   couponRecordId;//使用的优惠券ID
    public int      price;//单价
    public int      qty;//数量
    public String   goodsUnit;//	String	商品描述
    public int      payment;//实际支付金额
    public String   createTime;
    public String   payDeadline;
    public String   healthybean;
    public int      deduction;
    public int      askTimes;//剩余咨询次数
    public int      helpTimes;//剩余帮看次数
    public int      couponType;
    public int      needPay;//	int	需要支付的金额
    public String   refundTime;
    public String   doctorId;
    public String  imGroupId;
    public String  illCaseId;
    public String  userName;
    public String  packId;

    /**
     * Coupon type 1 and 2 map to their own labels, and every other value falls back to the generic
     * coupon label.
     */
    public String getCouponTypeName() {
        if (couponType == 1)
            return "体验券";
        else if (couponType == 2)
            return "抵扣券";
        else
            return "优惠券";
    }


    /**
     * Only order types 1, 2, 6 and 9 have labels, and any other type yields an empty string, which
     * then vanishes from getCouponContent.
     */
    public String getPackTypeName() {
        if (orderType == 1)
            return "图文咨询";
        else if (orderType == 2)
            return "健康关怀";
        else if (orderType == 6)//订单类型,1:普通咨询,2:关怀服务;3:问诊包(咨询类) 4:诊疗包 ;5RX单;6诊疗方案;7:心云报告 0 测试,8:健身关怀，9:续药服务
            return "定制诊疗方案";
        else if (orderType == 9)
            return "续药服务";
        else
            return "";
    }


    public String getCouponContent() {
        String packType = getPackTypeName();
        String couponType = getCouponTypeName();
        // Integer division drops the fraction, so a couponPrice of 1550 shows as "15元". With
        // orderType 1 and couponType 2, a couponPrice of 2000 gives "使用20元图文咨询抵扣券".
        String price = (couponPrice/100) + "元";
        return "使用" + price + packType + couponType;
    }

    public String getPayStatusAndType() {
        // Status 0 wins even when payment is set. After that, a zero payment gives "无" before
        // payType is looked at.
        if (status == 0) {
            return "未支付";
        } else {
            if (payment == 0) {
                return "无";
            } else {
                return getPayType();
            }
        }
    }

    private String getPayType() {
        // Codes 1, 3 and 4 are WeChat and 2 and 5 are Alipay. The default -1 and any unlisted code
        // fall through to "无".
        if (payType == 1 || payType==3 || payType==4 )
            return "微信支付";
        else if (payType == 2|| payType==5 )
            return "支付宝支付";
        else if (payType == 0){//体验用户
            return "免费无需支付";
        }else
            return "无";
    }


//    payStatus:( 1:待退款, 2:已退款,3:退款中, 4:待支付 5:退款失败)
    public String getRefundsStatus() {
        // payStatus is an Integer unboxed here, so it must be non-null. Only 3 and 5 give the
        // in-progress text, and every other value, including 1 and 4, gives the success text.
        if (payStatus != 3 && payStatus != 5) {
            return "退款成功";
        }else{
            return "退款中";
        }
    }


}
