/*
 * Binds DoctorUnion items in a RecyclerView to rows with a name and a member line. The inflater
 * comes from the parent's context when each row is created, so the adapter holds no Context of its
 * own.
 */
package com.bellalia.patientcommunity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.DoctorUnion;

public class DetailDoctorUnionAdapter extends XBaseRecyclerViewAdapter<DoctorUnion, DetailDoctorUnionAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_doctor_union, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        DoctorUnion item = getItem(position);
        holder.tv_name.setText(item.getName());
        holder.tv_member_count.setText("成员 256  /  盟主 张三");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_member_count;

        /**
         * Each view is looked up once when the holder is created, so binding makes no findViewById
         * calls.
         */
        ViewHolder(View convertView) {
            super(convertView);
            iv_cover = convertView.findViewById(R.id.iv_cover);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_member_count = convertView.findViewById(R.id.tv_member_count);
        }
    }
}
