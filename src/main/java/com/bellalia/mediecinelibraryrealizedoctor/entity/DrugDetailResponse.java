package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.http.BaseResponse;

/**
 * Answer of drug/goods/viewGoods: the drug.
 */
public class DrugDetailResponse extends BaseResponse {
    public DrugData data;
}
