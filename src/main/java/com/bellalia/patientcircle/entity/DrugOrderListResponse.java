/*
 * Response whose data is a page of drug orders.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DrugOrderListResponse extends BaseResponse{
    public DrugOrderListData data;

    /**
     * Paging fields around pageData, the current page of simplified orders.
     */
    public static class DrugOrderListData extends BaseModel{
        public int pageCount;
        public List<SimpleOrder> pageData;
        public int pageIndex;
        public int pageSize;
        public int start;
        public int total;

        /**
         * One drug order row: a long createTime, drug image urls, the supplier name, an integer
         * status and total price, and an itemViewType int.
         */
        public static class SimpleOrder {
          public long createTime;
          public List<String> drugUrls;
          public String id;
          public int itemViewType;
          public int status;
          public String supplierName;
          public int totalPrice;
        }
    }
}
