/*
 * Lists service packs, each row showing name, description, selling price, struck-through original
 * price, and a tag cloud of the pack's diseases filled by PatientServiceDiseaseTagAdapter. Tapping
 * a row passes the item, view and position to the click listener inherited from
 * BaseRecyclerAdapter.
 */
package com.bellalia.servicespack.patient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;

import java.util.List;

public class PatientServicePacksListAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<MyServicePacksListItem> mPacksListItems;

    public PatientServicePacksListAdapter(Context context, List<MyServicePacksListItem> list) {
        this.mContext = context;
        this.mPacksListItems = list;
    }

    @Override
    public int getItemCount() {
        // Unlike the order page adapter, this does not guard against a null list, so the list must
        // be set.
        return mPacksListItems.size();
    }

    /**
     * Returns the entry at that index and throws for positions outside the list.
     */
    public MyServicePacksListItem getItemPosition(int position) {
        return mPacksListItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_patient_service_packs_list_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof ItemHolder) {
            setItemHolderData((ItemHolder) holder, position);
        }
    }

    private void setItemHolderData(ItemHolder holder, int position) {
        final MyServicePacksListItem item = mPacksListItems.get(position);
        holder.mNameText.setText(item.packageName);
        holder.mDesText.setText(item.desc);
        // Both prices are shown in yuan with their fen, so 1999 shows as ¥19.99. The original
        // price is drawn struck through.
        holder.mPriceText.setText("¥" + CommonUtils.getNormalMoney(item.sellingPrice));
        holder.mCostPriceText.setText("¥" + CommonUtils.getNormalMoney(item.originalPrice));
        // A new tag adapter is made on every bind because a reused row may now show a different
        // pack.
        holder.mSearchTag.setAdapter(new PatientServiceDiseaseTagAdapter(mContext, item.diseases));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnItemClickListener comes from BaseRecyclerAdapter, and taps do nothing when
                // none is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item, v, position);
                }
            }
        });
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView mNameText;
        public TextView mDesText;
        public TextView mPriceText;
        public TextView mCostPriceText;
        public TagCloudLayout mSearchTag;

        public ItemHolder(View view) {
            super(view);
            mNameText = (TextView) view.findViewById(R.id.name_text);
            mPriceText = (TextView) view.findViewById(R.id.price_text);
            mCostPriceText = (TextView) view.findViewById(R.id.cost_price_text);
            mSearchTag = (TagCloudLayout) view.findViewById(R.id.search_tag);
            mDesText = (TextView) view.findViewById(R.id.des_text);
            // The strike-through flag is set once per holder, since the flag stays on the TextView
            // when the row is reused.
            mCostPriceText.setPaintFlags(mCostPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
