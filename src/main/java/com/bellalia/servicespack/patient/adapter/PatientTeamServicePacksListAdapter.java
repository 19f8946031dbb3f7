/*
 * Shows a doctor team's service packs in a RecyclerView, with one header row above the pack rows.
 * getItemViewType makes position 0 the header and every later position an item, so getItemCount
 * adds one to the list size and setItemHolderData reads the list at position minus one. The header
 * only toggles an empty-state layout, which is visible when the list has no packs. Each item row
 * shows the pack name, the selling price, the struck-through original price, the service tags, the
 * doctor's avatar, name and hospital, and the diseases the pack targets. Clicks go to the listener
 * inherited from BaseRecyclerAdapter.
 */
package com.bellalia.servicespack.patient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.DoctorItem;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;

import java.util.List;

public class PatientTeamServicePacksListAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_ITEM = 1;

    private static final int TYPE_HEAD = 0;

    private Context mContext;
    /**
     * Held by reference and not copied, so the caller's later changes to this list show up once
     * the adapter is notified. It must be non-null because getItemCount calls size() on it.
     */
    private List<MyServicePacksListItem> mPacksListItems;

    public PatientTeamServicePacksListAdapter(Context context, List<MyServicePacksListItem> packsListItemList) {
        this.mContext = context;
        this.mPacksListItems = packsListItemList;
    }
    @Override
    public int getItemCount() {
        // The extra one is the header row: with 3 packs the count is 4. With no packs the count is
        // 1, so the header still appears and shows its empty layout.
        return mPacksListItems.size() + 1;//head
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_patient_team_service_pack_list_item, parent, false);
            return new ItemHolder(mView);
        } else if (viewType == TYPE_HEAD) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_patient_team_service_pack_list_head, parent, false);
            return new HeadHolder(mView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return ;
        }
        if (holder instanceof ItemHolder) {
            setItemHolderData((ItemHolder) holder, position);
        } else if (holder instanceof HeadHolder){
            // The empty layout follows the list size only when the header is bound again, so a
            // change in the list needs a rebind of position 0.
            if (mPacksListItems.size() == 0) {
                ((HeadHolder) holder).mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                ((HeadHolder) holder).mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setItemHolderData(ItemHolder holder, int position) {
        // Shifts past the header: adapter position 1 reads list index 0, and position 3 reads
        // index 2.
        final MyServicePacksListItem item = mPacksListItems.get(position - 1);
        holder.mNameText.setText(item.packageName);
        holder.mPriceText.setText("¥" + CommonUtils.getNormalMoney(item.sellingPrice));
        holder.mCostText.setText("¥" + CommonUtils.getNormalMoney(item.originalPrice));
        // A new tag adapter is built on every bind from this pack's service contents, so a
        // recycled row never keeps the tags of the pack it showed before.
        PatientServiceTagAdapter patientServiceTagAdapter = new PatientServiceTagAdapter(mContext, item.serviceContents);
        holder.mSearchTag.setAdapter(patientServiceTagAdapter);
        if (item.doctor != null) {
            DoctorItem doctorBean = item.doctor;
            GlideUtils.loadCircleHead(mContext, doctorBean.headPic, holder.head_img);
            holder.mHospitalText.setText(CommonUtils.jointSomeString(mContext.getResources().getString(R.string.union_doctor_middle_style), doctorBean.name, doctorBean.hospital));

        } else {
            // Rows are recycled, so the avatar and hospital text are cleared here. Without this, a
            // pack with no doctor would show the previous row's doctor.
            holder.head_img.setImageDrawable(null);
            holder.mHospitalText.setText("");
        }
        // Joins disease names after a fixed label and puts the separator only between names:
        // diseases A and B give the label followed by A、B. A null or empty list hides the line
        // instead, which also resets a recycled row.
        if ( null != item.diseases && item.diseases.size() > 0 ){
            StringBuilder diseases_str = new StringBuilder("对症疾病：");
            final int size = item.diseases.size();
            for(int i=0;i<size;i++){
                diseases_str.append(item.diseases.get(i).diseaseName);
                if(i<size-1){
                    diseases_str.append("、");
                }
            }
            holder.mGoodText.setVisibility(View.VISIBLE);
            holder.mGoodText.setText(diseases_str.toString());
        }else{
            holder.mGoodText.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position passed is the adapter position, one above the list index
                    // because of the header. The pack itself is passed as item.
                    mOnItemClickListener.onItemClick(item,v,position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        private View mEmptyLayout;
        private TextView emptyText;
        public HeadHolder(View itemView) {
            super(itemView);
            mEmptyLayout = itemView.findViewById(R.id.emptyLayout);
            emptyText = (TextView) itemView.findViewById(R.id.emptyText);
            // Places the default file image above the empty-state text.
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.default_images_file,0,0);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView head_img;
        TextView mPriceText;
        TextView mCostText;
        TextView mNameText;
        TextView mHospitalText;
        TextView mGoodText;
        public TagCloudLayout mSearchTag;

        public ItemHolder(View view) {
            super(view);
            head_img = (ImageView) view.findViewById(R.id.head_img);
            mPriceText = (TextView) view.findViewById(R.id.price_text);
            mCostText = (TextView) view.findViewById(R.id.cost_text);
            mNameText = (TextView) view.findViewById(R.id.name_text);
            mHospitalText = (TextView) view.findViewById(R.id.hospital_text);
            mGoodText = (TextView) view.findViewById(R.id.good_text);
            mSearchTag = (TagCloudLayout) view.findViewById(R.id.search_tag);
            // ORs the strike-through flag into the original price's existing paint flags, so the
            // flags already set on that view are kept.
            mCostText.setPaintFlags(mCostText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
