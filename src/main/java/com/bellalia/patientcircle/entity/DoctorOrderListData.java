/*
 * Paged list of doctor orders: the current page's DoctorOrderVo entries plus page index, size,
 * count, start offset and total.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class DoctorOrderListData extends BaseModel {



    public int pageCount;
    public List<DoctorOrderVo> pageData;
    public int pageIndex;
    public int pageSize;
    public int start;
    public int total;

    public DoctorOrderListData() {
    }
}
