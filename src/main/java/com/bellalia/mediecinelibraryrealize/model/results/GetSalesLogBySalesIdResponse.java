/*
 * Holds the drugs sold on one sales order as a DrugBean list. getSalesLogListBySalesOrderId parses
 * into it, and data stays null until it is set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;
import java.util.List;

/**
 * The drugs sold on an order.
 */
public class GetSalesLogBySalesIdResponse extends BaseResponse {
    private List<DrugBean> data;

    public List<DrugBean> getData() {
        return data;
    }

    public void setData(List<DrugBean> data) {
        this.data = data;
    }
}
