package com.bellalia.projectshare.http.bean;

/**
 * The answer to a scanned code; resultCode 1 is success, the data is read from the raw reply.
 */
public class QRCodeScanner2Bean {
    public int resultCode;
    public String resultMsg;
}
