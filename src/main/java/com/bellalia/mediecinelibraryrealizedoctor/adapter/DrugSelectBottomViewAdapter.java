/*
 * Feeds a list view with the medicines currently chosen, one row each. A row shows the name,
 * maker, spec, an optional type badge, an image loaded through Glide, a usage-and-dosage line and
 * a quantity editor. setList replaces the rows and triggers a redraw, and getView binds each row
 * through a cached ViewHolder. When the quantity editor reports a new count, the row's
 * MedicineInfo is updated in place and DrugBox's shared instance is told. The optional
 * DrugSelectBottomViewListener then gets onDrugChange for the same item.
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
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.DrugSelectBottomView;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;

import java.util.ArrayList;
import java.util.List;

public class DrugSelectBottomViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter and never reassigned. setList only clears and refills it, so a list
     * passed in by a caller is not kept.
     */
    private List<MedicineInfo> list = new ArrayList<>();
    /**
     * May stay null. Quantity changes are then still written to the item and reported to DrugBox;
     * only this callback is skipped.
     */
    private DrugSelectBottomView.DrugSelectBottomViewListener drugSelectBottomViewListener;

    public DrugSelectBottomViewAdapter(Context context) {
        this.context = context;
    }

    public void setDrugSelectBottomViewListener(DrugSelectBottomView.DrugSelectBottomViewListener drugSelectBottomViewListener) {
        this.drugSelectBottomViewListener = drugSelectBottomViewListener;
    }

    public void setList(List<MedicineInfo> list) {
        // A null list is treated as empty, so the adapter shows zero rows instead of failing.
        if(list == null) list = new ArrayList<>();
        this.list.clear();
        this.list.addAll(list);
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
        // Row ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when the list view has none to recycle. A recycled row carries
        // its ViewHolder in its tag, which saves the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_hri_listview_been_choiced_medicine, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_drug_type = (TextView) convertView.findViewById(R.id.tv_drug_type);
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.subview_add = (GoodsCarEditView) convertView.findViewById(R.id.subview_add);
            holder.tv_factory = (TextView) convertView.findViewById(R.id.tv_factory);
            holder.tvUsageDes = (TextView) convertView.findViewById(R.id.tvUsageDes);
            holder.drugImage = (ImageView) convertView.findViewById(R.id.img_listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据

        final MedicineInfo media = (MedicineInfo) getItem(position);
        holder.tv_weight.setText(media.getDrugSpec());
        final String url = media.getDrugImageUrl();

        // The same failure icon serves as placeholder and error image. RESOURCE keeps the decoded,
        // resized image on disk rather than the original download, and dontAnimate stops a fade
        // when a recycled row gets a cached image.
        RequestBuilder<Drawable> request= Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.image_download_fail_icon)
                .error(R.drawable.image_download_fail_icon)
                .dontAnimate();
        request.into(holder.drugImage);

        holder.tv_name.setText(media.title);
        holder.tv_factory.setText(media.goods$manufacturer);
        String drugType = media.getDrugType();
        // The type label is hidden when the type is null or empty. Otherwise it must be made
        // visible again, because a recycled row may have been hidden for an earlier item.
        if(TextUtils.isEmpty(drugType)){
            holder.tv_drug_type.setVisibility(View.GONE);
        }else{
            holder.tv_drug_type.setVisibility(View.VISIBLE);
            holder.tv_drug_type.setText(drugType);
        }

        // A ready-made usage text on the item wins. Otherwise the first usage entry is formatted,
        // and with no entries only the label is shown.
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

                //支持不同的单位展示
                String quantityUnitString = "";
                // A null or empty unit becomes an empty string, so nothing is appended after the
                // quantity.
                if (!TextUtils.isEmpty(u)) {
                    quantityUnitString = u;
                }
                // After the patients text and two spaces, number 1, unit 日, times 3, quantity 2
                // and medieUnit 片 give 1日3次  每次2片.
                s.append(psdNumber + "  ").append(number).append(unit).append(times).append("次  每次").append(quantity).append(quantityUnitString);

                //一日3次   每次2片
                holder.tvUsageDes.setText("用法用量：" + s.toString());
                // The text is stored on the usage entry, not on media.usageDes. The check above
                // therefore still sees an empty text, and each binding rebuilds the line.
                usagesGoods.usageDes = s.toString();
            }else{
                holder.tvUsageDes.setText("用法用量：");
            }
        }



        //设置当前药品的数量
        holder.subview_add.setNumber(media.getNum());
        // A new listener is set on every binding, so a recycled editor reports to the item now at
        // this position, not to the one it showed before.
        holder.subview_add.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {
            @Override
            public void onNumberChange(int number) {
                // Reports that repeat the current count are ignored, so DrugBox and the listener
                // hear only real changes.
                if (media.getNum() != number) {
                    media.num = number;
                    DrugBox.getInstance().onDrugNumberChange(media);
                    if(drugSelectBottomViewListener != null){
                        drugSelectBottomViewListener.onDrugChange(media);
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_weight;
        ImageView drugImage;
        GoodsCarEditView subview_add;
        TextView tv_factory;
        TextView tvUsageDes;
        TextView tv_drug_type;
    }
}
