/*
 * Response holding one Data object of string fields; the comments beside codeType and wxType give
 * their known values.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QRWXResponse extends BaseResponse {
	public Data data;
	public class Data {
		public String doctorId;
		public String key;
		public String unionId;
		public String val;  // 老患者专用
		public String codeType;  // 聊天消息用: 1 审方分享  2 服务包分享
		public String wxType;  // :1-->老系统2-->新服务包，处方推荐好友执行相同操作
	}
}
