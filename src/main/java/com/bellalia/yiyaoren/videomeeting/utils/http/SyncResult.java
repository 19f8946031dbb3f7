package com.bellalia.yiyaoren.videomeeting.utils.http;

/**
 * The outcome of a synchronous request: the parsed data and the reply's code and message.
 */
public class SyncResult<T> {

    private T result;
    private int resultCode;
    private String resultMsg;

    public void setResult(T result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
