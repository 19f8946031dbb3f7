/*
 * Binds each MedicineInfo search result into an item_search_drug_result row, showing spec, title
 * and manufacturer text plus a product image loaded through Glide. Tapping the row's selection
 * area wraps that one medicine in a list and posts it on the default EventBus as a
 * DrugSelectMedicinesEvent, so subscribers learn of the choice without holding a reference to this
 * adapter.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchDrugResultAdapter extends QuickRecyclerAdapter<MedicineInfo> {

    public SearchDrugResultAdapter(Context context) {
        super(context, R.layout.item_search_drug_result);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo media, int position) {
        holder.setText(R.id.tv_packages, media.getDrugSpec());
        holder.setText(R.id.tv_medicine_name, media.title);
        holder.setText(R.id.tv_company,media.goods$manufacturer);
        String url = media.getDrugImageUrl();
        ImageView imageView = (ImageView) holder.getView(R.id.img_listview);
        // Glide is only called for a non-empty url; otherwise any pending load is cleared and the fallback image is shown.
        if (!TextUtils.isEmpty(url))
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.image_download_fail_icon).error(R.drawable.image_download_fail_icon).dontAnimate().into(imageView);
        else {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.image_download_fail_icon);
        }
        final LinearLayout item = (LinearLayout) holder.getView(R.id.ll_select);
        // The listener is replaced on every bind, so a recycled row posts the medicine it
        // currently shows, not one from an earlier position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new one-element list is built per tap, so each posted event carries its own
                // list.
                ArrayList<MedicineInfo> list = new ArrayList<>();
                list.add(media);
                EventBus.getDefault().post(new DrugSelectMedicinesEvent(5, 10, list));
            }
        });
    }
}
