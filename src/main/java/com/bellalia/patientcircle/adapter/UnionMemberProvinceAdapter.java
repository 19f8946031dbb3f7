/*
 * Displays a flat list of province entries as a mix of section titles and clickable city rows.
 * getItemViewType classifies each entry by whether its code is empty, onCreateViewHolder inflates
 * the matching layout for that type, and onBindViewHolder fills it. Only city rows forward clicks,
 * to the listener inherited from BaseRecyclerAdapter. The list given to the constructor is kept as
 * is, so its size and contents decide both the row count and each row's type.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.UnionMemberProvinceItem;

import java.util.ArrayList;

public class UnionMemberProvinceAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * The empty list assigned here is replaced by the constructor argument, so it only matters if
     * that argument is the list to be shown.
     */
    private ArrayList<UnionMemberProvinceItem> mAdapterList =  new ArrayList<>();

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CITY = 1;

    public UnionMemberProvinceAdapter(Context context,ArrayList<UnionMemberProvinceItem> provinces){
        this.mContext = context;
        this.mAdapterList = provinces;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        UnionMemberProvinceItem item = mAdapterList.get(position);

        // An entry with a null or empty code becomes a title row and any other entry a city row;
        // for example, an item named for a province with code "" renders as a header.
        if (TextUtils.isEmpty(item.code)) {
            return TYPE_TITLE;
        } else {
            return TYPE_CITY;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // getItemViewType only returns TYPE_TITLE or TYPE_CITY, so one of these two branches
        // always creates the holder.
        if (viewType == TYPE_TITLE) {
            View view = inflater.inflate(R.layout.activity_member_province_title, parent, false);
            holder = new TitleHolder(view);
        } else if (viewType == TYPE_CITY) {
            View view = inflater.inflate(R.layout.city_item_layout, parent, false);
            holder = new CityHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        final UnionMemberProvinceItem item =  mAdapterList.get(position);

        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
             titleHolder.titleText.setText(item.name);
        } else if (holder instanceof CityHolder) {
            CityHolder cityHolder = (CityHolder) holder;
            cityHolder.mAreaText.setText(item.name);
            // The arrow shows only for city entries with a non-empty pcode, and it is set on every
            // bind because a recycled holder may still show the previous row's arrow.
            if (TextUtils.isEmpty(item.pcode)) {
              cityHolder.mArrowText.setVisibility(View.GONE);
            } else {
              cityHolder.mArrowText.setVisibility(View.VISIBLE);
            }
            // Each bind installs a fresh listener on the recycled view, capturing this bind's item
            // and position for the callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(item, v, position);
                    }

                }
            });
        }

    }

    /**
     * Header row showing just the entry's name in the province_title view.
     */
    private static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.province_title);
        }
    }

    /**
     * City row with the entry's name and an arrow view whose visibility onBindViewHolder controls.
     */
    private static class CityHolder extends RecyclerView.ViewHolder {

        TextView mAreaText;
        TextView mArrowText;

        public CityHolder(View itemView) {
            super(itemView);
            mAreaText = itemView.findViewById(R.id.tv_area);
            mArrowText = itemView.findViewById(R.id.tv_arrow);
        }
    }

}
