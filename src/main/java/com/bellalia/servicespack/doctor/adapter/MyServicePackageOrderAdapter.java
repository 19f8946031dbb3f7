/*
 * Shows each service-package order as a sentence naming the buyer and the bracketed package name,
 * with a time string from TimeUtils.mutual_wechat_comment_str.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.MyServicePacksOrderResponse;

public class MyServicePackageOrderAdapter extends QuickRecyclerAdapter<MyServicePacksOrderResponse.Data.ServicePackOrder> {

    public MyServicePackageOrderAdapter(Context context) {
        super(context, R.layout.sp_item_service_package_order);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, MyServicePacksOrderResponse.Data.ServicePackOrder data, int position) {

        StringBuilder sb = new StringBuilder();
        // data.patient is dereferenced directly, so every order needs a non-null patient. Buyer
        // "A" with package "Basic" gives "A 购买了 [Basic]".
        sb.append(data.patient.name).append(" 购买了 ");
        sb.append("[");
        sb.append(data.packageName);
        sb.append("]");
        String time = TimeUtils.mutual_wechat_comment_str(data.createTime);
        holder.setText(R.id.tv_order_name, sb.toString());
        holder.setText(R.id.tv_order_time, time);
    }
}
