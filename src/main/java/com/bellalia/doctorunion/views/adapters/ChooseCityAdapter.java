/*
 * Backs a list of provinces or cities, one row per item showing its name and an arrow when the
 * item has children. setAdapterList replaces the data and setSelectCode records which item code is
 * highlighted. getView compares each row's code with that selection, drawing a match in 0xff24bc92
 * and every other row in 0xff666666. Neither setter notifies the list, so a refresh is left to the
 * caller.
 */
package com.bellalia.doctorunion.views.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.UnionMemberProvinceItem;

import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<UnionMemberProvinceItem> list;
    private String mSelectCode;

    public ChooseCityAdapter(Activity context) {
        mActivity = context;
    }

    public void setSelectCode(String code) {
        mSelectCode = code;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    public void setAdapterList(List<UnionMemberProvinceItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UnionMemberProvinceItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        // A new row is inflated and its holder stored in the tag only when no view is supplied; a
        // recycled view reuses the holder already in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.union_city_item_layout, parent, false);
            holder = new CityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        UnionMemberProvinceItem item = list.get(position);
        holder.onBindViewHolder(item);
        // An item with a null or empty code is never highlighted, even when the selected code is
        // also empty.
        if (!TextUtils.isEmpty(item.code) && item.code.equals(mSelectCode)) {
            holder.mAreaText.setTextColor(0xff24bc92);
        } else {
            holder.mAreaText.setTextColor(0xff666666);
        }
        return convertView;
    }

    private static class CityHolder {
        TextView mAreaText;
        TextView mArrowText;
        public CityHolder(View convertView) {
            mAreaText = (TextView) convertView.findViewById(R.id.tv_area);
            mArrowText = (TextView) convertView.findViewById(R.id.tv_arrow);
        }

        public void onBindViewHolder(UnionMemberProvinceItem item){
            mAreaText.setText(item.name);
            // The arrow shows only when children is non-null and non-empty; it is hidden otherwise
            // so a recycled row drops a previous item's arrow.
            if (item.children != null && item.children.size() != 0) {
                mArrowText.setVisibility(View.VISIBLE);
            } else {
                mArrowText.setVisibility(View.GONE);
            }
        }
    }
}
