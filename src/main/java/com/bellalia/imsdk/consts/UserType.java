package com.bellalia.imsdk.consts;

/**
 * IM用户类型
 */
public class UserType {

    /**
     * 未知
     */
    public static final int NotKnow = 0;
    /**
     * 患者
     */
    public static final int Patient = 1;
    /**
     * 医生助理
     */
    public static final int Assistant = 2;
    /**
     * 医生
     */
    public static final int Doctor = 3;

    /**
     * 医生的导医（在线导医或电话导医）
     **/
    public static final int Doctor_Guide = 6;
    /**
     * 客户
     */
    public static final int Customer = 7;
    /**
     * 公众号
     */
    public static final int Public = 8;
    /**
     * 医药公司
     */
    public static final int MedCompany=10;

    /**
     * 微接药（医生）
     */
    public static final int Weijieyao = 16;

    /**
     * 视频连接
     */
    public static final int VideoLink = 17;

}
