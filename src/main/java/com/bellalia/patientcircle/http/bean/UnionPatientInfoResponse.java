/*
 * A patient's membership in a union, with memberStatus codes documented on the field and the
 * expiry given both as a long and as display text.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class UnionPatientInfoResponse extends BaseResponse {

	public Data data;

	public static class Data {
		public String unionId;
		public String name;
		/**
		 * 0 ->未开通 || 1 -> 已开通 || 2 ->到期
		 */
		public String memberStatus;
		public String id;
		public String headPicFileName;
		// 新用户 为1
		public String newUser;
		public String unionName;

        /**
         * 控制显示
         * 有效期文字描述
         */
        public String expirationDesc;

        /**
         * 有效期
         */
        public long expirationTime;

    }


}
