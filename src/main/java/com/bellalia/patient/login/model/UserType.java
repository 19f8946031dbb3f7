/*
 * Integer codes for user roles. The values skip 4, 5 and 9, so compare against the named constants
 * rather than treating the codes as a continuous range.
 */
package com.bellalia.patient.login.model;

public class UserType {
    /** 0 未知 */
	public static final int NotKnow = 0;
    /** 1 普通患者 */
	public static final int Patient = 1;
    /** 2 助理 */
	public static final int Assistant = 2;
    /** 3 专业人士，包括医生、护士、营养师等 */
	public static final int Doctor = 3;
    /** 6 导诊医生 */
	public static final int Doctor_Guide=6;
    /** 7 私人健康顾问 */
    public static final int Customer = 7;
    /** 8 公众人物 */
    public static final int Public = 8;
    /** 10 医药公司 */
    public static final int MedCompany = 10;

}
