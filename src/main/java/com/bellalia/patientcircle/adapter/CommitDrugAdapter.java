/*
 * Lists the drugs of an order being confirmed, one row per ToOrderDetailBean, with supplier
 * headers between groups. Each row's quantity editor writes the new count straight into its bean
 * and then calls the CommitDrugListener, whose handler can re-read getTotalPrice and
 * getTotalCount. Those totals and getSelectedDrug all read the beans' current number fields, so
 * they reflect every edit made through the rows. The store field decides whether a row counts
 * toward the totals and whether a supplier header is drawn.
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
import com.bellalia.common.widget.GoodsCarEditView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ToOrderResponse;
import com.bellalia.patientcircle.ui.DrugOrderCommitActivity;

import java.util.ArrayList;
import java.util.List;

public class CommitDrugAdapter extends QuickRecyclerAdapter<ToOrderResponse.ToOrder.ToOrderDetailBean> {

    /**
     * Optional; when unset, quantity edits still update the beans but no one is notified.
     */
    private CommitDrugListener commitDrugListener;

    public CommitDrugAdapter(Context context) {
        super(context, R.layout.item_commit_drug_info);
    }

    public void setCommitDrugListener(CommitDrugListener commitDrugListener) {
        this.commitDrugListener = commitDrugListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final ToOrderResponse.ToOrder.ToOrderDetailBean item, final int position) {
        holder.setText(R.id.drug_factory_name, item.supplierName);
        // The logo is picked by exact supplier-name match. An unmatched name clears the image.
        if ("国药网".equals(item.supplierName)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.icon_gy);
        } else if ("阿康药房".equals(item.supplierName)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.icon_akang);
        } else if("玄关健康".equals(item.supplierName)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.app_icon_logo);
        } else {
            ((ImageView) holder.getView(R.id.drug_factory_pic)).setImageDrawable(null);
        }

        holder.setText(R.id.drug_name, item.title);
        if (TextUtils.isEmpty(item.specification)) {
            // Null or empty specs become "" so the concatenation below shows a blank instead of
            // the text "null"; this also changes the bean itself.
            item.specification = "";
        }
        if (TextUtils.isEmpty(item.packSpecification)) {
            item.packSpecification = "";
        }
        holder.setText(R.id.drug_packages, item.specification + " " + item.packSpecification);
        holder.setText(R.id.drug_money, "¥" + MiscUitl.getScalePrice(item.price));

        ImageView drugPic = (ImageView) holder.getView(R.id.drug_pic);
        Glide.with(context).load(item.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.default_img).error(R.drawable.default_img).into(drugPic);

        GoodsCarEditView addView = (GoodsCarEditView) holder.getView(R.id.subview_add);
        // The editor starts at the bean's current count, and originNumber is passed as its upper
        // limit.
        addView.setNumber(item.number);
        addView.setUpLimitNum(item.originNumber);
        addView.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {
            @Override
            public void onNumberChange(int number) {
                // Mutates the shared bean, so totals computed later read the new count without any
                // further syncing.
                item.number = number;
                if (commitDrugListener != null) {
                    commitDrugListener.onDrugCountChange();
                }
            }
        });

        // When isDisplayQH is true the status label takes the place of both the quantity editor
        // and the price.
        boolean isQH = item.isDisplayQH();
        holder.setVisibility(R.id.drug_status, isQH ? View.VISIBLE : View.INVISIBLE);
        addView.setVisibility(isQH ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.drug_money, !isQH ? View.VISIBLE : View.INVISIBLE);
        RelativeLayout rlFactory = holder.getView(R.id.rl_factory);

        // Supplier headers: if the first row has no stock, no row shows one; otherwise row 0
        // always does, and a later row does only when it is in stock and its supplier differs from
        // the previous row's. E.g. suppliers A, A, B, all in stock, give headers at positions 0
        // and 2.
        if (getList().get(0).store <= 0) {
            rlFactory.setVisibility(View.GONE);
        } else if (position == 0) {
            rlFactory.setVisibility(View.VISIBLE);
        } else {
            ToOrderResponse.ToOrder.ToOrderDetailBean preItem = getList().get(position - 1);
            if (item.store <= 0) {
                rlFactory.setVisibility(View.GONE);
            } else {
                if (preItem.supplierName.equals(item.supplierName)) {
                    rlFactory.setVisibility(View.GONE);
                } else {
                    rlFactory.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sums price × number over in-stock rows only; e.g. rows (price 1500, number 2, store 5) and
     * (price 800, number 3, store 0) give 3000.
     */
    public int getTotalPrice() {

        int totalMoney = 0;
        for (int i = 0; i < getList().size(); i++) {
            ToOrderResponse.ToOrder.ToOrderDetailBean data = getList().get(i);
            if (data.store > 0) {
                int price = data.price;
                // price is the same int that is passed to MiscUitl.getScalePrice for display, so
                // the total is in the same units.
                int itemMoney = price * data.number;
                totalMoney = totalMoney + itemMoney;
            }
        }
        return totalMoney;
    }

    /**
     * Counts units, not rows, and skips rows whose store is 0 or below.
     */
    public int getTotalCount() {

        int totalCount = 0;
        for (int i = 0; i < getList().size(); i++) {

            ToOrderResponse.ToOrder.ToOrderDetailBean data = getList().get(i);

            if (data.store > 0) {
                totalCount = totalCount + data.number;
            }
        }
        return totalCount;
    }

    /**
     * Builds the order details from every row with a positive count; unlike the totals, it does
     * not check store.
     */
    public List<DrugOrderCommitActivity.SaveOrderBody.DetailsBean> getSelectedDrug() {
        List<DrugOrderCommitActivity.SaveOrderBody.DetailsBean> selectedDrug = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            ToOrderResponse.ToOrder.ToOrderDetailBean item = getList().get(i);
            if (item.number > 0)
                selectedDrug.add(new DrugOrderCommitActivity.SaveOrderBody.DetailsBean(item.drugId, item.number));
        }
        return selectedDrug;
    }

    /**
     * Fired after each quantity change, once the bean already holds the new count.
     */
    public interface CommitDrugListener {
        void onDrugCountChange();
    }
}
