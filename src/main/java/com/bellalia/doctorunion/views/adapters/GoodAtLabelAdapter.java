/*
 * Renders disease labels as styled tags in an AdapterView, using the inherited dataSet, mInflater
 * and mContext. getView reuses convertView through a tagged ViewHolder, writes each disease name
 * and styles the first tag differently from the rest. resetData swaps in a new list and refreshes
 * the view.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodAtLabelAdapter extends BaseAdapter<UnionDiseaseInfo> {

    /**
     * A single field that is overwritten on every getView call; it only carries the current row's
     * views during that call.
     */
    private ViewHolder holder;

    public GoodAtLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating without a parent means the item root's layout attributes are not applied
            // by a parent.
            convertView = mInflater.inflate(R.layout.union_good_at_label_item, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_txt);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UnionDiseaseInfo dataItem = dataSet.get(position);
        // A null item returns the view as is, so a recycled tag keeps its earlier text and style.
        if (dataItem == null){
            return convertView;
        }
        holder.tagView.setText(TextUtils.isEmpty(dataItem.getDiseaseName())? "" : dataItem.getDiseaseName());
        setTextStyle(position, holder.tagView);
        return convertView;
    }

    private void setTextStyle(int position, TextView tagView) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.union_gray_twelve);
        int color = mContext.getResources().getColor(R.color.color_666666);
        // Only position 0 gets the light blue background and blue text; every other tag stays
        // grey.
        if (position == 0){
            drawable = mContext.getResources().getDrawable(R.drawable.union_light_blue_twelve);
            color = mContext.getResources().getColor(R.color.color_3462FF);
        }
        tagView.setBackground(drawable);
        tagView.setTextColor(color);
    }

    @Override
    public void resetData(List<UnionDiseaseInfo> dataSet) {
        // Null or empty input becomes a new empty list. Otherwise the caller's list is kept by
        // reference, so later edits to it show after the next refresh.
        if (dataSet == null || dataSet.isEmpty()) {
            this.dataSet = new ArrayList<>();
        } else {
            this.dataSet = dataSet;
        }
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        TextView tagView;
        ImageView imgDelete;
        RelativeLayout tagLayout;
    }
}
