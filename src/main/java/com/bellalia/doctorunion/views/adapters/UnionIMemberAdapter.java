/*
 * Lists union members paired with a role, showing each doctor's avatar, name and title plus a flag
 * for one role value. The list starts empty and is filled through setList, which replaces its
 * contents and redraws every row. Binding reads each RoleDoctorInfo's doctor and role fields
 * directly, and it tolerates a missing doctor.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.RoleDoctorInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;

import java.util.ArrayList;

public class UnionIMemberAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<RoleDoctorInfo> list = new ArrayList<RoleDoctorInfo>();

    /**
     * Only the context is stored, so the adapter shows nothing until setList supplies data.
     */
    public UnionIMemberAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears first, so repeated calls replace the contents rather than append to them. A null or
     * empty argument leaves zero rows. The argument's elements are copied into the adapter's own
     * list.
     */
    public void setList(ArrayList<RoleDoctorInfo> list) {
        if (null != this.list && this.list.size() > 0) {
            this.list.clear();
        }

        if (null != list && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The field is never reassigned, so this returns the current list size, which is zero
        // before setList is called.
        return null == list ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.union_i_member_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        RoleDoctorInfo item = list.get(position);
        UnionMemberInfo model = item.doctor;
        // The doctor can be null. In that case the name and title are cleared and the avatar shows
        // the default image, but the role flag below is still applied.
        if (null != model) {
            myHolder.mNameText.setText(model.getName());
            String url = model.getHeadPicFileName();
            GlideUtils.loadCircleHead(mContext, url, myHolder.memberImg, R.drawable.doctor_default);
            myHolder.titleTxt.setText(model.getTitle());
        } else {
            myHolder.mNameText.setText(null);
            GlideUtils.loadCircleHead(mContext, null, myHolder.memberImg, R.drawable.doctor_default);
            myHolder.titleTxt.setText(null);
        }
        // The flag shows only when role equals 2 and is explicitly hidden otherwise, so a recycled
        // row never keeps a flag from its previous item.
        myHolder.flagTxt.setVisibility(2 == item.role ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets their contents.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mNameText, titleTxt, flagTxt;
        CircleImageView memberImg;

        public MyViewHolder(View view) {
            super(view);
            mNameText = view.findViewById(R.id.tv_name);
            memberImg = view.findViewById(R.id.member_img);
            titleTxt = view.findViewById(R.id.title_txt);
            flagTxt = view.findViewById(R.id.flag_txt);
        }
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemSelected(int pos, RoleDoctorInfo model);
    }
}
