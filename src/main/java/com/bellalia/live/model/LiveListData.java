package com.bellalia.live.model;

import com.bellalia.common.http.BaseModel;

/**
 * The data of a live list reply.
 */
public class LiveListData extends BaseModel {
}
