/*
 * Data shape whose data holds one pack setting. It reuses the region type nested in
 * LastUnionResponse.LastUnion, so a change to that class also changes this shape.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class UnionPackSettingResponse extends BaseResponse {

    public UnionPackSetting data;

    public static class UnionPackSetting {
        public boolean enable;
        public String packName;
        public LastUnionResponse.LastUnion.RegionBean region;
        public int superiorCutRatio;
        public int unionCutRatio;
        public String unionId;
        public int packType;
    }
}
