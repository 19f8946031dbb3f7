package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.http.BaseResponse;

/**
 * Answer to adding or removing a standing drug.
 */
public class DrugCollectResponse extends BaseResponse {
}
