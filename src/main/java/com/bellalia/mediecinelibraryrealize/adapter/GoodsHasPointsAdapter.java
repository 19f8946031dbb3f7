/*
 * Lists goods that earn points. Each row shows the product image, title, specifications,
 * manufacturer and point count, plus a nested list of bonus rules driven by PointBonusAdapter.
 * Data comes in through setData, addData and clear. None of these call notifyDataSetChanged, so
 * the caller must refresh the list after each change. A null list gives zero rows.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.GoodsHasPointResult;

import java.util.ArrayList;
import java.util.List;

public class GoodsHasPointsAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<GoodsHasPointResult.DataEntity.PageDataEntity> mData;
    public GoodsHasPointsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData != null? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_has_points_layout, null);
            holder = new ViewHolder();
            holder.mPicIv = (ImageView) convertView.findViewById(R.id.drug_pic_iv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.drug_name_tv);
            holder.mUnitTv = (TextView) convertView.findViewById(R.id.unit_tv);
            holder.mCompanyTv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.mRuleList = (NoScrollerListView) convertView.findViewById(R.id.rule_list_view);
            holder.mPointTv = (TextView) convertView.findViewById(R.id.point_tv);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData != null) {
            GoodsHasPointResult.DataEntity.PageDataEntity dataEntity = mData.get(position);
            if (dataEntity != null) {
                // 加载图片
                ImageLoaderHelper.getInstance().displayImage(dataEntity.getImageUrl(), holder.mPicIv);
                holder.mNameTv.setText(dataEntity.getTitle());
                // Specification and pack specification are joined by two spaces, for example "10mg
                // 24 tablets".
                String unitStr = dataEntity.getSpecification() + "  " +dataEntity.getPackSpecification();
                holder.mUnitTv.setText(unitStr);
                holder.mCompanyTv.setText(dataEntity.getManufacturer());
                // Appending "" turns the point count into text before it is set.
                holder.mPointTv.setText(dataEntity.getPointsNum() + "");
                // A new PointBonusAdapter on every bind makes a recycled row show the current
                // item's bonus rules.
                holder.mRuleList.setAdapter(new PointBonusAdapter(mContext, dataEntity.getBonusList()));
            }
        }
        return convertView;
    }

    /**
     * Stores the caller's list directly, so later addData and clear calls change that same list.
     */
    public void setData(List<GoodsHasPointResult.DataEntity.PageDataEntity> data){
        mData = data;
    }

    public List<GoodsHasPointResult.DataEntity.PageDataEntity> getData(){
        return mData;
    }

    public void addData(List<GoodsHasPointResult.DataEntity.PageDataEntity> data){
        // Created lazily so addData works before any setData call.
        if (mData == null){
            mData = new ArrayList<>();
        }
        mData.addAll(data);
    }

    public void clear(){
        // A list that was never set stays null, which keeps getCount at zero.
        if (mData != null) {
            mData.clear();
        }
    }
    /**
     * Holder for one row's views, stored in the row's tag.
     */
    class ViewHolder{
        ImageView mPicIv;
        TextView mNameTv;
        TextView mUnitTv;
        TextView mCompanyTv;
        NoScrollerListView mRuleList;
        TextView mPointTv;
    }
}
