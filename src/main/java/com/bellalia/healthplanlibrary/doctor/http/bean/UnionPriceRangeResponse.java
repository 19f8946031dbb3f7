/*
 * Data shape holding int min and max bounds. Both are 0 until assigned.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class UnionPriceRangeResponse extends BaseResponse {

    public UnionPriceRange data;

    public static class UnionPriceRange {
        public int max;
        public int min;
    }
}
