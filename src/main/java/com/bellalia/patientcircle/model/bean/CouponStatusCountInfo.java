/*
 * Carries three coupon counts by state (unused, used and overdue) and has no logic.
 */
package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * @描述 优惠卷不同状态的数量信息
 */
public class CouponStatusCountInfo extends BaseModel {
    public int unUseCount;
    public int usedCount;
    public int overdueCount;
}
