/*
 * Holds route strings for order-related pages. Each is annotated with the one string parameter key
 * that its route declares.
 */
package com.bellalia.router.helper;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

final class HelperPaths {
    @DcPath(
            params = {@Key(key = "doctorId", type = Type.STRING)}
    )
    public static final String ActivityOrderList = "/activity/OrderListActivity";
    @DcPath(
            params = {@Key(key = "orderId", type = Type.STRING)}
    )
    public static final String ActivityServicePackOrderDetail = "/activity/ServicePackOrderDetailActivity";
    /**
     * The drug order detail route is keyed by prescriptionId, not by an order id, so callers
     * supply the prescription identifier here.
     */
    @DcPath(
            params = {@Key(key = "prescriptionId", type = Type.STRING)}
    )
    public static final String ActivityDrugOrderDetail = "/activity/DrugOrderDetailActivity";
}
