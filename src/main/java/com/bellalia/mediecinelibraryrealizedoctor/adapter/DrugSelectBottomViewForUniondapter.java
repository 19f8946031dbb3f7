/*
 * Feeds a list view with the medicines chosen in the union drug library, one row each. A row shows
 * the name, maker, spec, an optional type badge, a Glide-loaded image, a usage-and-dosage line and
 * a delete icon. setList replaces the rows, and getView binds each row through a cached
 * ViewHolder. Tapping the delete icon asks UnionDrugLibBox's shared instance to remove that
 * MedicineInfo, then calls the optional DrugSelectBottomViewListener with it. The click handler
 * itself leaves the adapter's list untouched, so rows change only through setList or the list
 * returned by getList.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.DrugSelectBottomView;

import java.util.ArrayList;
import java.util.List;

public class DrugSelectBottomViewForUniondapter extends BaseAdapter {
    private Context context;
    /**
     * Refilled in place by setList, which turns a null argument into an empty list.
     */
    private List<MedicineInfo> list = new ArrayList<>();
    private DrugSelectBottomView.DrugSelectBottomViewListener drugSelectBottomViewListener;

    public DrugSelectBottomViewForUniondapter(Context context) {
        this.context = context;
    }

    public void setDrugSelectBottomViewListener(DrugSelectBottomView.DrugSelectBottomViewListener drugSelectBottomViewListener) {
        this.drugSelectBottomViewListener = drugSelectBottomViewListener;
    }

    public void setList(List<MedicineInfo> list) {
        if(list == null) list = new ArrayList<>();
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy. getCount and getView read changes made through
     * it at once, but the list view redraws only after notifyDataSetChanged.
     */
    public List<MedicineInfo> getList() {
        return list;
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
        // Ids are positions and shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when nothing can be recycled. A reused row brings its ViewHolder
        // in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cart_item_union_drug_select, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_drug_type = (TextView) convertView.findViewById(R.id.tv_drug_type);
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tv_factory = (TextView) convertView.findViewById(R.id.tv_factory);
            holder.tvUsageDes = (TextView) convertView.findViewById(R.id.tvUsageDes);
            holder.drugImage = (ImageView) convertView.findViewById(R.id.img_listview);
            holder.drugDelImage = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据

        final MedicineInfo media = (MedicineInfo) getItem(position);
        String drugType = media.getDrugType();
        // Visibility is set in both branches, because a recycled row may still be hidden from an
        // earlier item with no type.
        if(TextUtils.isEmpty(drugType)){
            holder.tv_drug_type.setVisibility(View.GONE);
        }else{
            holder.tv_drug_type.setVisibility(View.VISIBLE);
            holder.tv_drug_type.setText(drugType);
        }
        holder.tv_weight.setText(media.getDrugSpec());
        final String url = media.getDrugImageUrl();
        // The failure icon doubles as placeholder and error image. Decoded resources are cached on
        // disk, and dontAnimate avoids a fade on recycled rows.
        RequestBuilder<Drawable> request= Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.image_download_fail_icon)
                .error(R.drawable.image_download_fail_icon)
                .dontAnimate();
        request.into(holder.drugImage);

        holder.tv_name.setText(media.title);
        holder.tv_factory.setText(media.goods$manufacturer);

        // An existing usage text on the item takes precedence. Otherwise the first usage entry is
        // formatted, and with no entries only the label remains.
        if (!TextUtils.isEmpty(media.usageDes)){
            holder.tvUsageDes.setText("用法用量：" + media.usageDes);
        }else{
            if(media.goods_usages_goods != null && media.goods_usages_goods.size() > 0){
                GoodsUsagesGoods usagesGoods = media.goods_usages_goods.get(0);
                StringBuilder s = new StringBuilder("");
                String quantity = usagesGoods.quantity;//一次2片
                String psdNumber = "" + usagesGoods.patients;
                int number = usagesGoods.period.number;
                String unit = usagesGoods.period.unit;
                String times = usagesGoods.times;
                String u = usagesGoods.period.medieUnit;
                // medieUnit is appended directly. With number 1, unit 日, times 3, quantity 2 and
                // medieUnit 片, the part after the patients text and two spaces reads 1日3次  每次2片.
                s.append(psdNumber + "  ").append(number).append(unit).append(times).append("次  每次").append(quantity).append(u);

                //一日3次   每次2片
                holder.tvUsageDes.setText("用法用量：" + s.toString());
                // The result goes to the usage entry, not to media.usageDes, so the line is
                // rebuilt on every binding.
                usagesGoods.usageDes = s.toString();
            }else{
                holder.tvUsageDes.setText("用法用量：");
            }
        }



        // Replaced on each binding so that a recycled delete icon removes the item now shown in
        // this row. The listener is told after the removal call.
        holder.drugDelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionDrugLibBox.getInstance().removeDrug(media);
                if(drugSelectBottomViewListener != null){
                    drugSelectBottomViewListener.onDrugChange(media);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_weight;
        ImageView drugImage;
        ImageView drugDelImage;
        TextView tv_factory;
        TextView tvUsageDes;
        TextView tv_drug_type;
    }
}
