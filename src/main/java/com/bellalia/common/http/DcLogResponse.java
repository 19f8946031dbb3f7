package com.bellalia.common.http;

/** Data of the tracking-config save reply (nothing is read from it). */
public class DcLogResponse extends BaseModel {
}
