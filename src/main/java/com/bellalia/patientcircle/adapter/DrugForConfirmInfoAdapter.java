/*
 * Shows the drugs picked for confirmation in a RecyclerView, one row per AddMedicalCaseItemModel,
 * with manufacturer, title, spec text and a Glide-loaded picture. Each row's delete icon removes
 * its model from the adapter's own list and redraws, so callers reading getList() see the shorter
 * list.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.patientcircle.R;

public class DrugForConfirmInfoAdapter extends QuickRecyclerAdapter<AddMedicalCaseItemModel> {

    public DrugForConfirmInfoAdapter(Context context) {
        super(context, R.layout.item_drug_for_confirm_info);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final AddMedicalCaseItemModel item, int position) {
        holder.setText(R.id.drug_factory,item.manufacturer);
        holder.setText(R.id.drug_name,item.title);
        // Null or empty spec fields are set to empty strings on the model itself before
        // getDrugSpec builds the spec text, and the change stays on the item.
        if (TextUtils.isEmpty(item.specification)) item.specification = "";
        if (TextUtils.isEmpty(item.packSpecification)) item.packSpecification = "";
        //规格
        holder.setText(R.id.drug_packages,item.getDrugSpec());

        ImageView picIv = (ImageView) holder.getView(R.id.drug_pic);;
        // DiskCacheStrategy.DATA caches the downloaded source bytes; defaultpic shows while
        // loading and also when the load fails.
        Glide.with(context).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.defaultpic).error(R.drawable.defaultpic).into(picIv);

        ImageView delIv = (ImageView) holder.getView(R.id.iv_del);
        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time is removed, not a position, so the right model
                // goes even if rows have shifted since binding.
                getList().remove(item);
                notifyDataSetChanged();
            }
        });


        // Hides the divider on the last row only; with 3 items, rows 0 and 1 show it and row 2
        // does not. The full refresh after a delete recomputes this.
        holder.setVisibility(R.id.line, position < getItemCount() - 1 ? View.VISIBLE : View.GONE);

    }


}
