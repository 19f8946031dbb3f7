package com.bellalia.common.media.entity;

import java.io.Serializable;

/**
 * The envelope of every answer of the drug and pay servers: resultCode 1 is success, any other
 * code comes with resultMsg. Answers that carry data extend it.
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;

	public int resultCode;
	public String resultMsg;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", resultMsg=" + resultMsg + "]";
	}
}
