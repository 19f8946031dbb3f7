/*
 * Renders a doctor's service package row with the name, the selling price, a struck-through
 * original price and a colored status label. The label is derived first from review status and
 * then, for approved packages, from sale status.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;

public class MyServicePackageAdapter extends QuickRecyclerAdapter<MyServicePacksListItem> {

    public MyServicePackageAdapter(Context context) {
        super(context, R.layout.sp_item_service_package);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, MyServicePacksListItem data, int position) {
        holder.setText(R.id.name_text, data.packageName);
        // Prices are parsed and divided by 100 in integer arithmetic, so a stored "19950" shows
        // "¥199" and the remainder is dropped.
        holder.setText(R.id.price_text, "¥" + CommonUtils.parseInt(data.sellingPrice) / 100);
        TextView cost_price_text = (TextView) holder.getView(R.id.cost_price_text);
        holder.setText(R.id.cost_price_text, "¥" + CommonUtils.parseInt(data.originalPrice) / 100);
        // OR-ing the strike-through flag keeps the view's other paint flags, and repeating it on a
        // recycled row has no further effect.
        cost_price_text.setPaintFlags(cost_price_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView statusText = (TextView) holder.getView(R.id.status_text);
        // Clearing first means a status combination with no match shows no label instead of a
        // recycled one.
        statusText.setText("");
        // Review status "0" is pending and "2" is rejected. Only "1" (approved) goes on to check
        // sellStatus, where "0" is off sale and "1" is on sale. Comparing from the literal side
        // means a null status matches nothing instead of throwing.
        if ("0".equals(data.status)) {
            statusText.setText("审核中");
            statusText.setTextColor(Color.parseColor("#FDA343"));
        } else if ("2".equals(data.status)) {
            statusText.setText("未通过");
            statusText.setTextColor(Color.parseColor("#F85D5D"));
        } else if ("1".equals(data.status)) {
            if ("0".equals(data.sellStatus)) {
                statusText.setText("停售");
                statusText.setTextColor(Color.parseColor("#999999"));
            } else if ("1".equals(data.sellStatus)) {
                statusText.setText("出售中");
                statusText.setTextColor(Color.parseColor("#4BA7F7"));
            }
        }
    }
}
