/*
 * Lists the suppliers of one drug. Whether rows are enabled and the quantity that is needed are
 * fixed at construction. Enabled rows show the check mark, normal colours and a stock warning,
 * while disabled rows are all greyed out with no check or warning. resetCheck clears the check
 * flag on the other suppliers, and the caller must refresh the list for the change to show.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ToOrderVO2;

public class DrugSupplyAdapter extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean.SuppliersBean> {

    /**
     * Colour values are parsed once per adapter, not on every bind.
     */
    private int color66 = Color.parseColor("#666666");
    private int color99 = Color.parseColor("#999999");
    private int color17 = Color.parseColor("#171717");
    private int colorf6 = Color.parseColor("#F65843");
    private boolean isEnable;
    private int number;

    public DrugSupplyAdapter(Context context, boolean isEnable, int number) {
        super(context, R.layout.union_item_drug_supply);
        this.isEnable = isEnable;
        this.number = number;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final ToOrderVO2.DrugsBean.SuppliersBean supplier, final int position) {
        final TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_drug_money);
        TextView drugPrice = (TextView) holder.getView(R.id.tv_price_info);
        TextView stockWaringTv = (TextView) holder.getView(R.id.tv_stock_warning);
        tvName.setText(supplier.supplierName);
        tvMoney.setText("¥ " + supplier.getGoodsPrice());
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        // When enabled, a check mark shows only for the supplier whose check flag is set.
        // INVISIBLE keeps the icon's space, so names stay aligned across rows.
        if (isEnable) {
            if (supplier.check) {
                ivCheck.setVisibility(View.VISIBLE);
                ivCheck.setImageResource(R.drawable.union_icon_check_supply);
            } else {
                ivCheck.setVisibility(View.INVISIBLE);
            }
            tvName.setTextColor(color66);
            tvMoney.setTextColor(colorf6);
            drugPrice.setTextColor(color66);

            /*库存小于所需数量时显示库存紧张提示*/
            int suppliersStore = supplier.store;
            // The warning shows only when stock is strictly below the needed number: number 5 with
            // store 4 warns, and store 5 does not.
            if (suppliersStore < number) {
                stockWaringTv.setVisibility(View.VISIBLE);
                stockWaringTv.setText("库存紧张 余量" + supplier.store);
            } else {
                stockWaringTv.setVisibility(View.GONE);
            }

        } else {
            stockWaringTv.setVisibility(View.GONE);
            ivCheck.setVisibility(View.INVISIBLE);
            tvName.setTextColor(color99);
            tvMoney.setTextColor(color99);
            drugPrice.setTextColor(color99);
        }

        // Every row but the last shows a divider line below it.
        holder.setVisibility(R.id.line, position < getList().size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets check to false on every supplier whose supplierCoId differs from the given one. The
     * matching supplier's flag is left as it is, and no rebind is triggered here.
     */
    public void resetCheck(ToOrderVO2.DrugsBean.SuppliersBean supplier) {
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i).supplierCoId != supplier.supplierCoId) {
                getList().get(i).check = false;
            }
        }
    }


}
