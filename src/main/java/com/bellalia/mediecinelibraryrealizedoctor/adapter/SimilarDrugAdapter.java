/*
 * Binds a list of MedicineInfo entries to item_similar_drug rows, each showing the spec, title,
 * manufacturer, a Glide-loaded image and a tag cloud. setMedicineInfoList supplies the list and
 * refreshes every row. Row taps go to an optional SimilarDrugClickListener along with the tapped
 * entry.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.List;

public class SimilarDrugAdapter extends RecyclerView.Adapter {

    private Context context;
    private SimilarDrugClickListener similarDrugClickListener;
    /**
     * Null until setMedicineInfoList is called. getItemCount treats null as zero rows, so no row
     * is bound before a list is set.
     */
    private List<MedicineInfo> medicineInfoList;
    public SimilarDrugAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later edits to that list appear
     * only after another notify.
     */
    public void setMedicineInfoList(List<MedicineInfo> medicineInfoList) {
        this.medicineInfoList = medicineInfoList;
        notifyDataSetChanged();
    }


    public void setSimilarDrugClickListener(SimilarDrugClickListener similarDrugClickListener) {
        this.similarDrugClickListener = similarDrugClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.item_similar_drug, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        MedicineInfo infoBean = medicineInfoList.get(position);
        viewHolder.tv_packages.setText(infoBean.getDrugSpec());
        viewHolder.tv_medicine_name.setText(infoBean.title);
        viewHolder.tv_company.setText(infoBean.goods$manufacturer);
        String url = infoBean.getDrugImageUrl();
        // A null or empty URL skips Glide and shows the failure icon directly. Otherwise that same
        // icon is the placeholder and error image, and DATA caching stores the original downloaded
        // bytes.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .dontAnimate()
                    .into(viewHolder.img_listview);
        } else {
            viewHolder.img_listview.setImageResource(R.drawable.image_download_fail_icon);
        }

        // A new tag adapter is built on every bind, so a recycled row never keeps the tags of a
        // previous drug.
        DrugDetailTagAdapter drugDetailTagAdapter = new DrugDetailTagAdapter(context);
        drugDetailTagAdapter.setList(infoBean.getDrugTagList());
        viewHolder.tagCloudLayout.setAdapter(drugDetailTagAdapter);
        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks. infoBean is captured per bind, so a recycled row reports its current drug.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (similarDrugClickListener != null) {
                    similarDrugClickListener.onDrugClick(infoBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return medicineInfoList == null ? 0 : medicineInfoList.size();
    }

    /**
     * Looks up the row's views once per inflated item so that each bind reuses them.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_listview;
        TextView tv_medicine_name;
        TextView tv_packages;
        TextView tv_company;
        TagCloudLayout tagCloudLayout;
        LinearLayout rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            img_listview = itemView.findViewById(R.id.img_listview);
            tv_medicine_name = itemView.findViewById(R.id.tv_medicine_name);
            tv_packages = itemView.findViewById(R.id.tv_packages);
            tv_company = itemView.findViewById(R.id.tv_company);
            tagCloudLayout = itemView.findViewById(R.id.search_tag);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }

    public interface SimilarDrugClickListener {
        void onDrugClick(MedicineInfo medicineInfo);
    }
}
