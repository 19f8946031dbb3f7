/*
 * Binds drug rows that show the manufacturer, name, package text and image. A divider line is
 * shown under every row except the last.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;

public class DrugForDrugServiceDetailAdapter extends QuickRecyclerAdapter<AddMedicalCaseItemModel>{
    public DrugForDrugServiceDetailAdapter(Context context) {
        super(context, R.layout.hp_item_drug_for_drug_service_detail);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, AddMedicalCaseItemModel item, int position) {
        holder.setText(R.id.drug_factory, item.manufacturer);
        holder.setText(R.id.drug_name, item.title);
        // A null or empty spec is set to the empty string on the item itself before getDrugSpec
        // builds the package text. The change stays on the model.
        if (TextUtils.isEmpty(item.specification)) {
            item.specification = "";
        }
        if (TextUtils.isEmpty(item.packSpecification)) {
            item.packSpecification = "";
        }
        holder.setText(R.id.drug_packages, item.getDrugSpec());
        ImageView imPic = (ImageView) holder.getView(R.id.drug_pic);
        // Glide caches the final decoded image on disk, and shows the default picture both while
        // loading and when loading fails.
        Glide.with(context).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.defaultpic).error(R.drawable.defaultpic).into(imPic);
        // With three rows, positions 0 and 1 show the divider and position 2, the last one, hides
        // it.
        holder.setVisibility(R.id.line, position < getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
