/*
 * Base of reply beans, holding the result code and messages; success is judged only from
 * resultCode.
 */
package com.bellalia.common.http;

import java.io.Serializable;

/**
 * Common part of every reply: resultCode ("1" is success), resultMsg and detailMsg.
 */
public class BaseResponse implements Serializable {

    public String resultCode;
    public String resultMsg;
    public String detailMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Only the exact string "1" counts as success; null, "0" or " 1" all give false.
     */
    public boolean isSuccess() {
        return "1".equals(resultCode);
    }
}
