package com.bellalia.im.entity;

import java.io.Serializable;

/**
 * Serializable; serialVersionUID is pinned to the default ID of the shape before familyUserId was
 * added, so copies serialized under that shape still read back.
 */
public class ImBussinessPo implements Serializable{
    private static final long serialVersionUID = 7436945250657535875L;

    /**
     * 订单所属家庭成员的用户id
     */
    public String familyUserId;

    /**
     * 订单id
     */
    public String orderId;

    /**
     * 订单类型
     */
    public int orderType;

    /**
     * 医生id
     */
    public String doctorId;

    /**
     * 医生所属机构id
     */
    public String unionId;

    /**
     * 病例id
     */
    public String illCaseId;

    /**
     * 病人id
     */
    public String patientId;

    /**
     * 病人名字
     */
    public String patientName;

    /**
     * 病人头像
     */
    public String patientHeadPic;

    /**
     * 复诊剩余次数
     */
    public int leftAskTimes;

    /**
     * recordStatus, relatedType, userId and hasInviteUser are not printed by toString.
     */
    public int recordStatus;
    public String relatedType;
    /**
     * 支付时间
     */
    public long payTime;

    /**
     * 收费类型
     */
    public int chargeMode;

    public String userId;//当前用户id
    public boolean hasInviteUser;//true 有邀请用户  false 没有邀请的用户

    //未完成的业务数量
    public int unfinishedCount;

    public String imGroupId;
    public int sourceType;//1 健康计划  2 服务包
    public String patientUserId;


    @Override
    public String toString() {
        return "ImBussinessPo{" +
                "orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", doctorId='" + doctorId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", illCaseId='" + illCaseId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientHeadPic='" + patientHeadPic + '\'' +
                ", leftAskTimes=" + leftAskTimes +
                ", payTime=" + payTime +
                ", chargeMode=" + chargeMode +
                ", unfinishedCount=" + unfinishedCount +
                '}';
    }
}
