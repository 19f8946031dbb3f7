package com.bellalia.yiyaoren.videomeeting.utils.http;

import com.google.gson.JsonElement;

/**
 * The envelope of a reply body: status, result code and message, and the data left unparsed.
 */
public class ResultBase {

    private int status;
    private int resultCode;
    private String resultMsg;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public JsonElement getData() {
        return data;
    }
}
