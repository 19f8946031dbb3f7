package com.bellalia.meet.patient.model;

/**
 * Every field is a string, so status codes compare as text, e.g. "1", not 1.
 */
public class JoinImData {
		/**
		 * 开播状态 INIT NORMAL FINISH
		 */
		public String meetingStatus;
		/**
		 * 准备状态 
		 * 0、正在准备
		 * 1、准备完毕 (开播)
		 */
		public String recordingProcess;
		/**
		 * 推流agora云端录制回看地址
		 */
		public String recordUrl;
		public String columnId;
		public String meetingId;
		public String unionId;
		public String code;
		public String msg;
}
