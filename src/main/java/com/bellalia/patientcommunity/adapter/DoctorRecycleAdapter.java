/*
 * Binds AttentionUser records into the simpler item_attention_doctor rows: name, circular avatar,
 * department and a combined title-and-hospital line, with no click handling.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.AttentionUser;

public class DoctorRecycleAdapter extends XBaseRecyclerViewAdapter<AttentionUser, DoctorRecycleAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * The context must be non-null, since the inflater is obtained from it right away.
     */
    public DoctorRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_attention_doctor, viewGroup, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder viewHolder, int position) {
        AttentionUser item = getItem(position);

        viewHolder.tv_name.setText(item.getName());
        GlideUtils.loadCircleHead(mContext, item.getHeadPicFileName(), viewHolder.iv_cover);
        viewHolder.tv_department.setText(item.getDepartments());
        // Title and hospital are joined by a single space: "Chief Physician" and "City Hospital"
        // give "Chief Physician City Hospital"; an empty hospital leaves a trailing space, and
        // both empty give an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(item.getTitle())) {
            stringBuffer.append(item.getTitle() + " ");
        }
        if (!TextUtils.isEmpty(item.getHospital())) {
            stringBuffer.append(item.getHospital());
        }
        // The combined line goes into the view looked up as tv_count.
        viewHolder.tv_count.setText(stringBuffer.toString());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_count;
        TextView tv_department;

        /**
         * Child views are found once when the row is inflated and reused on every bind.
         */
        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_department = (TextView) view.findViewById(R.id.tv_department);
        }
    }
}
