package com.bellalia.common.bean;

/** Outcome of a share: status 1 success. */
public class ShareResult {
    public int status;

    public ShareResult(int status) {
        this.status = status;
    }
}
