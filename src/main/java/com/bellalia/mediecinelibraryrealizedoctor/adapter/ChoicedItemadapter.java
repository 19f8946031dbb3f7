/*
 * Lists the chosen drugs, one row each. refreshData replaces the adapter's own list with the given
 * drugs and redraws. getView fills a recycled row through its ViewHolder, with the picture loaded
 * by Glide, the name, the maker, the specification, the usage and the count.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The drugs chosen for a drug list: picture, name, maker, specification, usage and number.
 */
public class ChoicedItemadapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list holds the same entries as the caller's list. Drugs the caller adds or
     * removes later show only after the next refreshData.
     */
    private final List<MedicineInfo> list = new ArrayList<>();

    public ChoicedItemadapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<MedicineInfo> data) {
        list.clear();
        // null data leaves the list empty, so the adapter shows no rows.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id can change after refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse. Its views are looked up once and
        // kept in the tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choiced_medicine, null);
            holder = new ViewHolder();
            holder.drugImage = (ImageView) convertView.findViewById(R.id.img_listview);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_factory = (TextView) convertView.findViewById(R.id.tv_factory);
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tvUsageDes = (TextView) convertView.findViewById(R.id.tvUsageDes);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MedicineInfo media = list.get(position);
        // A reused row first shows the fail icon as the placeholder, so the picture from its last
        // drug never shows. The same icon stays when loading fails. dontAnimate shows the picture
        // without a fade.
        Glide.with(context).load(media.getDrugImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.image_download_fail_icon)
                .error(R.drawable.image_download_fail_icon)
                .dontAnimate()
                .into(holder.drugImage);
        holder.tv_name.setText(media.title);
        holder.tv_factory.setText(media.goods$manufacturer);
        // For example, specification "10mg" and pack specification "24片" give "10mg  24片".
        holder.tv_weight.setText(media.getDrugSpec());
        // A null usage still shows the label, with nothing after it, rather than "null".
        holder.tvUsageDes.setText("用法用量：" + (media.usageDes == null ? "" : media.usageDes));
        // num 2 shows as "x2".
        holder.tv_num.setText("x" + media.num);
        return convertView;
    }

    private static class ViewHolder {
        ImageView drugImage;
        TextView tv_name;
        TextView tv_factory;
        TextView tv_weight;
        TextView tvUsageDes;
        TextView tv_num;
    }
}
