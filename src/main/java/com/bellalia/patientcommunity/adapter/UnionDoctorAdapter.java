/*
 * Lists doctors in a RecyclerView. Each row gets a round avatar loaded through Glide with a
 * default drawable, the name, the departments, and a title and hospital line. The base adapter
 * holds the UnionDoctorModel list and supplies getItem, and it sets the row click listener after
 * onBindViewHolderProxy runs.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.AllGroupChatActivity;
import com.bellalia.patientcommunity.model.UnionDoctorModel;

public class UnionDoctorAdapter extends XBaseRecyclerViewAdapter<UnionDoctorModel, UnionDoctorAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AllGroupChatActivity mActivity;

    public UnionDoctorAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        final UnionDoctorModel bean = getItem(position);

        // Loads the avatar as a circle and passes a default drawable for the helper to use in its
        // place.
        GlideUtils.loadCircle(mContext, bean.getHeadPicFileName(), holder.iv_avatar, R.drawable.union_icon_default_image);

        holder.txt_name.setText(bean.getName());

        holder.txt_department.setText(bean.getDepartments());

        // Example: title Chief and hospital City give Chief / City.
        holder.txt_member.setText(bean.getTitle() + " / " + bean.getHospital());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView txt_name;
        TextView txt_member;
        TextView txt_department;
        RelativeLayout item_lay;

        /**
         * Each view is looked up once when the holder is created, so binding only sets values.
         */
        ViewHolder(View v) {
            super(v);
            iv_avatar = (CircleImageView) v.findViewById(R.id.iv_avatar);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_member = (TextView) v.findViewById(R.id.txt_member);
            txt_department = (TextView) v.findViewById(R.id.txt_department);
            item_lay = (RelativeLayout) v.findViewById(R.id.item_lay);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false keeps the parent's layout params without attaching
        // the row.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.union_doctor_item, parent, false));
    }
}
