/*
 * Lists bonus rules as one text row per BonusBean, showing its name, from a list fixed at
 * construction.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.BonusBean;

import java.util.List;

public class PointBonusAdapter extends android.widget.BaseAdapter {

    private final Context mContext;
    /**
     * The reference cannot change after construction; a null list yields an empty view.
     */
    private final List<BonusBean> mData;

    public PointBonusAdapter(Context mContext, List<BonusBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_point_bonus_layout, null);
            holder = new ViewHolder();
            // The view with id rule_tv holds the bonus name.
            holder.bonusTv = (TextView) convertView.findViewById(R.id.rule_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null) {
            BonusBean bonus = mData.get(position);
            if (bonus != null) {
                holder.bonusTv.setText(bonus.getName());
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView bonusTv;
    }
}
