/*
 * Paged list of union doctors, where data holds the page items plus the index, count, size and
 * total.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class UnionDoctorResponse extends BaseResponse{
    public UnionDoctorData data;
   /**
    * A non-static inner class, so each instance belongs to an enclosing UnionDoctorResponse.
    */
   public class UnionDoctorData extends BaseModel{
        public List<UnionDoctorModel> pageData;
        public int pageIndex;
        public int pageCount;
        public int pageSize;
        public int total;
    }
}
