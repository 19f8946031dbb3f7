package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * Coupon shown in a selection dialog. useStatus takes a UseStatus value, and isCheck tracks the
 * user's choice in the dialog rather than server state.
 */
public class CouponDialogInfo extends BaseModel {

    /**
     * useStatus : -1 --不能使用，可以用即将上线的那种方式
     * useStatus : 0 --未使用
     * useStatus : 1 --已使用
     * useStatus : 2 --已过期
     * id :
     * createTime : 2016-11-17 00:26:16
     * doctorId : 546688ee0cf2c8c6a58eb284
     * remark :
     * price : 1.00
     * useTime : 
     * startTime : 14777778788
     * doctorName : xxx
     * unionName : ddads
     * couponType : 1
     * userTime
     * unionId : 566029ca6fbb8d000b5eb4b7
     * packType : 2
     * desc : 适用于健康管家服务
     * couponName :
     * isCheck : false 是否选中的优惠券 在对话框里面进行操作
     */
    public String id;
    public long createTime;
    public String doctorId;
    public String remark;
    public String price;
    public long useTime;

    public long startTime;
    public long endTime;
    public String doctorName;
    public String unionName;
    //    优惠卷类型 1 体验卷
    public int couponType;
    public String unionId;
    public String couponName;
    //    服务类型,1:会诊单,2:健康管家
    public int packType;
    //使用状态   0 未使用 1 已使用 2 已过期
    public int useStatus;
    //是否选中
    public boolean isCheck;
    public List<String> desc;

    /**
     * CAN_NOT_USE is -1, so it cannot collide with the 0 to 2 codes. 0 is also the int default, so
     * an absent useStatus reads as unused.
     */
    public static class UseStatus {
        public static final int UN_USE = 0;
        public static final int USED = 1;
        public static final int OVERDUE = 2;
        //        还有一种情况 就是可能即将上线的一种类型 不能使用
        public static final int CAN_NOT_USE = -1;
    }

    public static class CouponType {
        public static final int EXPERIENCE = 1;
    }
}
