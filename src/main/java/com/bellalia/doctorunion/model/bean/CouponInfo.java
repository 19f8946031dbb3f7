/*
 * Models a coupon: identity, owning doctor and union, a price kept as a String, lifecycle times,
 * status and use status, issue counters and validity rules. Its methods turn these fields into
 * display text, each taking a Context to load string resources and passing price through
 * CommonUtils.getNormalMoney. getCouponDialogText builds on getPackTypeName and getCouponTypeName,
 * and the nested classes hold the integer codes that couponType, useStatus, status and
 * validityType take.
 */
package com.bellalia.doctorunion.model.bean;

import android.content.Context;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;

import java.io.Serializable;

public class CouponInfo extends BaseModel implements Serializable {

    public String id;
    //优惠卷名称
    public String couponName;
    //    优惠卷类型 1 体验卷 2医院抵用券
    public int couponType;
    public int packType;

    public String doctorName;
    public String unionName;
    public String doctorId;
    public String unionId;
    public String remark;
    public String price;

    //    优惠卷的创建时间
    public long createTime;
    //    优惠卷开始时间-优惠券生效时间
    public long startTime;
    //    优惠卷截止时间
    public long endTime;
    //优惠卷状态
    public int status;
    //    使用状态   0 未使用 1 已使用 2 已过期
    public int useStatus;
    //    优惠券是否被选中
    public boolean isCheck;
    public long useTime;
    // 发券总数
    public int total;
    // 领取数
    public int grantNum;
    // 已使用数
    public int usedNum;
    // 优惠券有效期类型 1 固定日期(有效期开始时间、截止时间都有) 2 发放券开始计算(有效天数) 3 即时开始(有效天数)
    public int validityType;

    // 有效天数
    public int validityDay;

    public String shareShortUrl;

    public String activityId;

    /**
     * Formats the normalized price into the union money unit resource string.
     */
    public String getDisplayCouponInfo(Context context){
        return  String.format(context.getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(price));
    }

    /**
     * Builds the price tip once and passes it twice to union_tip_coupon after couponName, so the
     * template can show the amount in two places.
     */
    public String getDisplayCouponTip(Context context){
        String normalMoney = CommonUtils.getNormalMoney(price);
        String tipStr = String.format(context.getString(R.string.price_tip_string_str), normalMoney);
        return  String.format(context.getString(R.string.union_tip_coupon), couponName,tipStr,tipStr);
    }


    /**
     * Starts from the new user text and overrides it only for EXPERIENCE (1) or VOUCHER (2); any
     * other couponType, such as 3, keeps the default text.
     */
    public String getCouponTypeName(Context context){
       String typeName =  context.getString(R.string.union_coupon_new_tip_str);//默认新学者专享的类型
        switch (couponType){
            case CouponType.EXPERIENCE:
                typeName =  context.getString(R.string.union_coupon_experience_tip_str);
                break;
            case CouponType.VOUCHER:
                typeName = context.getString(R.string.union_coupon_voucher_tip_str);
                break;
        }
        return typeName;
    }


    /**
     * Maps packType 1, 2, 9 and 6 to their resource names; any other value, such as 5, returns an
     * empty string.
     */
    public String getPackTypeName(Context context){
        String packName = "";
        switch (packType){
            // 在线复诊
            case 1:
                packName = context.getString(R.string.union_by_consulting_tip_str);
                break;
            // 健康管家
            case 2:
                packName = context.getString(R.string.union_health_care_tip_str);
                break;
            // 续方
            case 9:
                packName = context.getString(R.string.common_continue_medicine);
                break;
            // 服务包
            case 6:
                packName = context.getString(R.string.union_service_package_tip);
                break;
        }
        return packName;
    }

    /**
     * Joins pack name, price tip and coupon type name with no separators; with packType 5 the pack
     * name is empty, so the text begins directly with the price tip.
     */
    public String getCouponDialogText(Context context) {
        String normalMoney = CommonUtils.getNormalMoney(price);
        String tipStr = String.format(context.getString(R.string.price_tip_string_str), normalMoney);
        String packTypeName = getPackTypeName(context);
        return packTypeName+tipStr+getCouponTypeName(context);
    }

    public static class UseStatus {
        /**
         * 未使用
         */
        public static final int UN_USE = 0;
        /**
         * 已使用
         */
        public static final int USED = 1;
        /**
         * 已过期
         */
        public static final int OVERDUE = 2;
        /**
         * 不能使用
         */
        public static final int CAN_NOT_USE = -1;
    }

    public static class CouponType {
        /**
         * 体验券 新用户专享
         */
        public static final int EXPERIENCE = 1;
        /**
         * 抵用券
         */
        public static final int VOUCHER = 2;
    }

    // 优惠券状态
    public static class Status{

        //      从来没有领取过(非优惠券,默认信息)
        public static final int NONE = 3;
        //     未启用
        public static final int NOT_ENABLED = 0;
        //     已启用
        public static final int START = 1;
        //   已停用
        public static final int STOP = 2;
        //   全部(非优惠券状态,帅选数据)
        public static final int ALL = -1;
    }

    /**
     * Values for validityType; FIXED uses startTime and endTime, while the other two rely on
     * validityDay.
     */
    public static class ValidityType {
        /**
         * 固定日期
         */
        public static final int FIXED = 1;
        /**
         * 发券开始计算
         */
        public static final int SEND_START = 2;
        /**
         * 即时开始
         */
        public static final int CURRENT_TIME = 3;
    }
}
