/*
 * Binds a flat list of order-detail beans into a sectioned list in which each bean's itemViewType
 * picks a header, drug item, footer or divider row. getItemViewType maps the bean field to a view
 * type, onCreateViewHolder inflates the matching layout, and convert fills it in. Link taps in
 * footer and item rows go to the DrugAdviceOrderListener set by the caller; with no listener set,
 * taps do nothing. convert also writes empty strings back into the bean's specification fields.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ToOrderResponse;

public class DrugAdviceOrderForPatientAdapter extends QuickRecyclerAdapter<ToOrderResponse.ToOrder.ToOrderDetailBean>{

    /**
     * These are the adapter's view types returned by getItemViewType; the raw itemViewType codes
     * 1, 2 and 3 happen to map to the same numbers.
     */
    public static final int TYPE_HEADER       = 1;
    public static final int TYPE_ITEM         = 2;
    public static final int TYPE_FOOTER       = 3;   //脚部
    public static final int TYPE_DIVIDE       = 4;   //分割线


    /**
     * Optional; it stays null until setDrugAdviceOrderListener is called, and both click handlers
     * check for null.
     */
    private DrugAdviceOrderListener drugAdviceOrderListener;

    public DrugAdviceOrderForPatientAdapter(Context context) {
        super(context, R.layout.item_drug_advie_order_for_patient);
    }

    public void setDrugAdviceOrderListener(DrugAdviceOrderListener drugAdviceOrderListener) {
        this.drugAdviceOrderListener = drugAdviceOrderListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final ToOrderResponse.ToOrder.ToOrderDetailBean item, int position) {
        // The type comes from the bean at this position, so one bean class serves every row kind;
        // a TYPE_DIVIDE row falls through every branch and binds nothing.
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER){
            TextView tv_link = (TextView) holder.getView(R.id.tv_link);
            // A footer row carries the supplier name of its section, so a tap reports the whole
            // supplier through onMultiLink rather than a single drug.
            tv_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (drugAdviceOrderListener!=null){
                       drugAdviceOrderListener.onMultiLink(item.supplierName);
                   }
                }
            });
        }else if (type == TYPE_HEADER){
            holder.setText(R.id.tv_supplier, item.supplierName);
            // Only these three supplier names set an icon; any other name clears iv_supplier.
            if ("康爱多".equals(item.supplierName)){
                holder.setImageResource(R.id.iv_supplier,R.drawable.union_icon_kad);
            }else if ("阿康药房".equals(item.supplierName)){
                holder.setImageResource(R.id.iv_supplier,R.drawable.union_icon_akang);
            }else if ("玄关健康".equals(item.supplierName)){
                holder.setImageResource(R.id.iv_supplier,R.drawable.union_icon_xgzy);
            }else{
                ((ImageView) holder.getView(R.id.iv_supplier)).setImageDrawable(null);
            }
        }else if (type == TYPE_ITEM){
            holder.setText(R.id.tv_drug_name, item.title);
            // Null or empty parts are written back as "" on the bean itself so the concatenation
            // never shows "null"; e.g. "10mg" with no pack text renders "10mg " with a trailing
            // space.
            if (TextUtils.isEmpty(item.specification)) item.specification = "";
            if (TextUtils.isEmpty(item.packSpecification)) item.packSpecification = "";
            holder.setText(R.id.tv_packages, item.specification+" "+item.packSpecification);
            holder.setText(R.id.tv_company,  item.manufacturer);

            //药品单价和 是否永久下架
            TextView tv_drug_money = (TextView) holder.getView(R.id.tv_drug_money);
            TextView tv_supplier_flag = (TextView) holder.getView(R.id.tv_supplier_flag);
            // INVISIBLE rather than GONE keeps the price slot's space when there is no price.
            if (TextUtils.isEmpty(item.getGoodsPrice())){
                tv_drug_money.setVisibility(View.INVISIBLE);
            }else {
                tv_drug_money.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_drug_money,"¥"+item.getGoodsPrice());
            }
            // The no-stock flag shows exactly when hasStock() is false.
            if (!item.hasStock()){
                tv_supplier_flag.setVisibility(View.VISIBLE);
            }else{
                tv_supplier_flag.setVisibility(View.GONE);
            }

            // default_img shows while the image loads and again if loading fails; DATA caches the
            // downloaded source bytes on disk.
            ImageView drugPic = (ImageView) holder.getView(R.id.drug_pic);
            //加载图片
            Glide.with(context).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(drugPic);
            holder.setText(R.id.tv_drug_num, "x "+item.number);
            holder.setText(R.id.tv_usage,  item.getDrugUsage());

            final TextView tv_link = (TextView) holder.getView(R.id.tv_link);
            // The per-drug link needs both the bean's isDisplayLink flag and stock; if either is
            // false the link is hidden.
            if (item.isDisplayLink && item.hasStock()){
                tv_link.setVisibility(View.VISIBLE);
            }else{
                tv_link.setVisibility(View.GONE);
            }

            // The listener is set even when the link is hidden, and it must be rebound on every
            // bind because views are recycled, so the tap reports this row's drugId and
            // supplierName.
            tv_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drugAdviceOrderListener!=null){
                        drugAdviceOrderListener.onSingleLink(item.drugId,item.supplierName);
                    }
                }
            });
        }
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than header, footer or divider, including TYPE_ITEM, inflates the
        // drug item layout, the same one passed to the constructor.
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_drug_advie_order_section_for_patient, parent,false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_drug_advie_order_section_foot_for_patient, parent,false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_DIVIDE){
            View view = inflater.inflate(R.layout.item_drug_advie_order_section_divide_for_patient, parent,false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }else {
            View view = inflater.inflate(R.layout.item_drug_advie_order_for_patient, parent,false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemViewType other than 1, 2 or 3, such as 0, becomes a divider row.
        ToOrderResponse.ToOrder.ToOrderDetailBean bean = getList().get(position);
        if (bean.itemViewType == 1){
            return TYPE_HEADER;
        }else if(bean.itemViewType == 3){
            return  TYPE_FOOTER;
        }else if(bean.itemViewType == 2) {
            return TYPE_ITEM;
        }else{
            return TYPE_DIVIDE;
        }
    }

    /**
     * Callback for link taps: onSingleLink fires for one drug row, and onMultiLink fires for a
     * supplier section's footer.
     */
    public interface DrugAdviceOrderListener {

        void onSingleLink(String drugId,String supplierName);

        void onMultiLink(String supplierName);
    }

}
