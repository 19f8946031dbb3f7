/*
 * Binds one row for each drug whose supplier lacks enough stock, and offers one alternative
 * supplier taken from getOtherValidSupplier. Taps on the check icon and changes on the quantity
 * stepper are written straight into that supplier bean's otherCheck and toBuyNumber fields.
 * Whoever holds the same beans reads the user's choices from them, and a tap on the icon triggers
 * a full rebind so the icon is redrawn from the toggled flag.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditViewV2;

/**
 * 库存不足的adapter
 */

public class DrugNotEnoughStockAdapter extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean> {

    public DrugNotEnoughStockAdapter(Context context) {
        super(context, R.layout.item_drug_not_enough_stock);
    }

    /**
     * Binds one row for a drug that is short of stock. Only name and image are filled when the drug
     * has no other valid supplier; its price, supplier name, check icon and listeners are cleared.
     * Otherwise it also shows that supplier's price, check state and a quantity stepper.
     */
    @Override
    public void convert(QuickRecyclerHolder holder, com.bellalia.doctorunion.model.ToOrderVO2.DrugsBean drug, int position) {

        holder.setText(R.id.tv_drug_name,drug.title);

        ImageView ivDrugPic = (ImageView) holder.getView(R.id.drug_pic);
        Glide.with(context).
                load(drug.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_img).error(R.drawable.default_img).
                into(ivDrugPic);

        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        // The shortfall from getDeltaNumber is used below to seed the alternative supplier's
        // purchase quantity.
        final ToOrderVO2.DrugsBean.SuppliersBean otherSupplier = drug.getOtherValidSupplier();
        int notEnoughNumber = drug.getDeltaNumber();

        if (otherSupplier != null) {
            tvPrice.setText("¥ " + otherSupplier.getGoodsPrice());
            holder.setText(R.id.tv_supplier_name, otherSupplier.supplierName);

            ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
            if (otherSupplier.otherCheck) {
                ivCheck.setBackgroundResource(R.drawable.union_share_icon_choice_h);
            } else {
                ivCheck.setBackgroundResource(R.drawable.union_share_icon_choice);
            }

            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is toggled on the bean itself, then every row is rebound so that
                    // convert redraws this icon from the new value.
                    otherSupplier.otherCheck = !otherSupplier.otherCheck;
                    notifyDataSetChanged();
                }
            });

            GoodsCarEditViewV2 addView = (GoodsCarEditViewV2) holder.getView(R.id.subview_add);

            // A default is filled only while toBuyNumber is 0, so a quantity the user already
            // chose survives later rebinds. The default is the smaller of the shortfall and the
            // supplier's store: a shortfall of 5 with store 3 gives 3, and a shortfall of 2 with
            // store 3 gives 2.
            if (otherSupplier.toBuyNumber == 0) {
                if (notEnoughNumber < otherSupplier.store) {
                    otherSupplier.toBuyNumber = notEnoughNumber;
                } else {
                    otherSupplier.toBuyNumber = otherSupplier.store;
                }
            }

            // The supplier's store and 1 are passed as the stepper's limits before the number is
            // set, so the seeded quantity is shown within them.
            addView.setNumberLimit(otherSupplier.store, 1);
            addView.setNumber(otherSupplier.toBuyNumber);
            addView.setOnNumberChangeListener(new GoodsCarEditViewV2.OnNumberChangerListener() {
                @Override
                public void onBeyondLimit() {

                    // Called by the stepper when its limit is passed. Only a toast is shown here,
                    // and toBuyNumber keeps its last value.
                    ToastUtil.show(context, "已添加到库存最大数");
                }

                @Override
                public void onNumberChange(int number) {
                    // Each accepted change is written back at once, so the bean always holds what
                    // the stepper shows.
                    otherSupplier.toBuyNumber = number;
                }

                @Override
                public void onClickNumber(int num) {

                }
            });

        } else {
            // A recycled row may still show another drug's supplier, so its texts, icon and
            // listeners are reset here. Without the reset, a tap on this row could change a
            // supplier bean that belongs to a different row.
            tvPrice.setText("");
            holder.setText(R.id.tv_supplier_name, "");
            ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
            ivCheck.setBackgroundResource(R.drawable.union_share_icon_choice);
            ivCheck.setOnClickListener(null);
            ((GoodsCarEditViewV2) holder.getView(R.id.subview_add)).setOnNumberChangeListener(null);
        }
    }
}
