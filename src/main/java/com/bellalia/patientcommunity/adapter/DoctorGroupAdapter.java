/*
 * Shows UnionInfo entries as selectable rows with a circular logo, a name, a member-count tip and
 * a checkbox. Selection is stored on each UnionInfo item, not in the checkbox, so after a click
 * the whole list is redrawn from the items and recycled rows show the right state. Two
 * constructors let callers start with or without an initial list.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.UnionInfo;

import java.util.List;

public class DoctorGroupAdapter extends BaseAdapter<UnionInfo> {

    private ViewHolder holder;
    private Context mContext;
    protected LayoutInflater mInflater;

    public DoctorGroupAdapter(Context context, List<UnionInfo> data) {
        super(context, data);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public DoctorGroupAdapter(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_recommend_doctor_group, null);
            holder.item_iv = (CircleImageView) convertView.findViewById(R.id.iv_cover);
            holder.item_txt = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_member_count = (TextView) convertView.findViewById(R.id.tv_member_count);
            holder.iv_check = (CheckBox) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UnionInfo item = dataSet.get(position);

        holder.item_txt.setText(item.getName());
        // Building the member-count text is left to the item, which is given the context and the
        // target view.
        item.setUnionCountTip(mContext, holder.tv_member_count);

        GlideUtils.loadCircle(mContext, item.getLogoUrl() , holder.item_iv, R.drawable.ic_default_circle_head);

        // The checkbox is set from the item on every bind, so a recycled row never keeps another
        // item's checked state.
        holder.iv_check.setChecked(item.isSelected());

        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's item, flips its selected flag and refreshes the
                // list; for example, an unselected item becomes selected and every visible row is
                // bound again, this checkbox included.
                item.setSelected(!item.isSelected());

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView item_iv;
        TextView item_txt;
        TextView tv_member_count;
        CheckBox iv_check;
    }
}
