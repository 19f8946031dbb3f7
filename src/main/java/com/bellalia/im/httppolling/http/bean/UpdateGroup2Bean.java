package com.bellalia.im.httppolling.http.bean;

/**
 * Field names match the response JSON keys shown below, so renaming one changes parsing.
 */
public class UpdateGroup2Bean {

	/**
	 * data : {"gid":"55e5b2e007deeb6214b1bcf1","type":1,"status":0}
	 * resultCode : 1
	 * resultMsg :
	 * detailMsg :
	 */

	public data data;
	public int resultCode;
	public String resultMsg;
	public String detailMsg;

	public static class data {
		/**
		 * gid : 55e5b2e007deeb6214b1bcf1
		 * type : 1
		 * status : 0
		 */

		public String gid;
		public int type;
		public int status;


	}
}
