/*
 * Binds order detail items, one drug line each, into item_drug_info rows showing the factory name
 * and logo, drug title, specification, maker, quantity, price and a picture loaded by Glide. Rows
 * from one factory share a single header: each row hides its factory block when the row before it
 * in the adapter list has the same factory name. Grouping therefore only looks right when items of
 * one factory sit next to each other in the list. getTotalPrice reads that same list to sum price
 * times number.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ToOrderResponse;

public class DetailDrugAdapter extends QuickRecyclerAdapter<ToOrderResponse.ToOrder.ToOrderDetailBean> {
    public DetailDrugAdapter(Context context) {
        super(context, R.layout.item_drug_info);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ToOrderResponse.ToOrder.ToOrderDetailBean item, int position) {
        String name = item.drugFactory;
        holder.setText(R.id.drug_factory_name, name);
        // Only these two factory names map to a logo; for any other name the image view is
        // cleared.
        if ("国药网".equals(name)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.icon_gy);
        } else if ("阿康药房".equals(name)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.icon_akang);
        } else {
            ((ImageView) holder.getView(R.id.drug_factory_pic)).setImageDrawable(null);
        }
        holder.setText(R.id.drug_name, item.title);
        // When packSpecification is null or empty, only specification is shown; otherwise the two
        // are joined by a space, so "10mg" and "20 tablets" give "10mg 20 tablets".
        holder.setText(R.id.drug_packages, TextUtils.isEmpty(item.packSpecification) ? item.specification : item.specification + " " + item.packSpecification);
        holder.setText(R.id.drug_company, item.manufacturer);
        holder.setText(R.id.drug_count, "x" + item.number);
        holder.setText(R.id.drug_money, "¥" + MiscUitl.getScalePrice(item.price));
        ImageView imageView = (ImageView) holder.getView(R.id.drug_pic);
        // DiskCacheStrategy.DATA keeps the fetched source data on disk, and default_img is shown
        // both while loading and when the load fails.
        Glide.with(context).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(imageView);
        RelativeLayout rlFactory = (RelativeLayout) holder.getView(R.id.rl_factory);
        // The factory header is shown only when the factory differs from the previous item's
        if (position > 0) {
            String lastName = getList().get(position - 1).drugFactory;
            if (lastName.equals(name)) {
                rlFactory.setVisibility(View.GONE);
            } else {
                rlFactory.setVisibility(View.VISIBLE);
            }
        } else {
            rlFactory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds price × number for every item in the list; an empty list gives 0. For example, items
     * (price 1200, number 2) and (price 300, number 1) give 2700.
     */
    public int getTotalPrice() {
        int totalPrice = 0;
        for (int i = 0; i < getList().size(); i++) {
            ToOrderResponse.ToOrder.ToOrderDetailBean bean = getList().get(i);
            totalPrice += bean.price * bean.number;
        }
        return totalPrice;
    }
}
