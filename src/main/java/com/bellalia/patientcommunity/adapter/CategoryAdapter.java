/*
 * ListView adapter that shows CommunityData category names and gives selected entries a different
 * background and text style. It uses the convertView and tag holder pattern, reading items from
 * the inherited dataSet.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.CommunityData;

public class CategoryAdapter extends BaseAdapter<CommunityData> {

    /**
     * A field rather than a local variable: every getView call overwrites it, so it only refers to
     * the row currently being built.
     */
    private ViewHolder holder;
    private Context mContext;

    public CategoryAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout params from
            // item_community_category are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_category, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommunityData data = dataSet.get(position);
        // An empty or null column name shows a fixed placeholder text instead.
        if(TextUtils.isEmpty(data.getColumnName())) {
            holder.tv_name.setText("服务器没给大社区名字");
        } else {
            holder.tv_name.setText(data.getColumnName());
        }
        // Both branches set the background and the text style, so a recycled row never keeps the
        // previous row's selection look.
        if(data.isSelected()) {
            holder.tv_name.setBackgroundResource(R.drawable.share_icon_select);
            holder.tv_name.setTextAppearance(mContext, R.style.category_txt_select);
        } else {
            holder.tv_name.setBackgroundResource(R.color.bg_color);
            holder.tv_name.setTextAppearance(mContext, R.style.category_txt_unselect);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }

}
