/*
 * Response whose data is a list of area trees.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class AreaVoResponse extends BaseResponse {

    public List<AreaVo> data;


    /**
     * A node in the tree: it has a numeric code, a parent code pcode and nested children of the
     * same type.
     */
    public static class AreaVo {
        public int code;
        public int pcode;
        public String name;
        public String value;
        public List<AreaVo> children;
    }

}
