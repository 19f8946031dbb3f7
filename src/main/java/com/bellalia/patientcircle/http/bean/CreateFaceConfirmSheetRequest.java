/*
 * Request body fields for creating a face confirm sheet, all public. It implements Serializable
 * directly rather than through BaseModel.
 */
package com.bellalia.patientcircle.http.bean;

import java.io.Serializable;

public class CreateFaceConfirmSheetRequest implements Serializable {
	public String userId;  // 用户id
	public String patientName;  // 就诊人
	public String patientId;  // 就诊人id
	public String doctorId;  // 医生id
	public String address;  // 看诊地址
	public long diagnoseTime;  // 看诊时间
	public String timeQuantum;  // 看诊时间段（如上午，下午，全天）

	/**
	 * Left unset it stays 0, which is none of the values listed below.
	 */
	public int sourceType;
	// 2：聊天消息加面诊单（新增字段sourceId，聊天消息的id）
	// 3：根据面诊订单创建面诊单
	// 4：根据患者引用创建面诊单（新增字段caseId，病例id；unionId,集团id）
	// 5：根据关联集团创建面诊单（新增字段unionId,集团id）

	public String caseId;
	/**
	 * imGroupId is tied to no listed sourceType; like the other optional ids it stays null unless
	 * set.
	 */
	public String imGroupId;
	public String sourceId;
	public String unionId;
	public int inPracticeHospital;
}
