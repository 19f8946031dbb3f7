/*
 * Lists paid membership entries in a RecyclerView. Each row shows the union name, with a default
 * VIP label when the name is empty, a VIP icon whose enabled state follows the status, a
 * description, and a flag icon chosen by the description status. addData loads the rows without
 * notifying the view. removeItem removes one row and notifies the view itself.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.PayMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class PayMemberInfoAdapter extends RecyclerView.Adapter<PayMemberInfoAdapter.MyViewHolder> {
    private Context context;
    private List<PayMemberInfo> list;

    public List<PayMemberInfo> getList() {
        return list;
    }

    public PayMemberInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_pay_member_info_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PayMemberInfo data = list.get(position);
        if (data == null) {
            return;
        }

        holder.unionNameTxt.setText(TextUtils.isEmpty(data.getUnionName()) ? context.getResources().getString(R.string.union_union_vip_str) : data.getUnionName());
        // A status of 0 disables the VIP icon, and any other value enables it.
        holder.vipImg.setEnabled(data.getStatus() != 0);

        if (!TextUtils.isEmpty(data.getDesc())){
            holder.validityTxt.setText(data.getDesc());
        }else {
            holder.validityTxt.setText("");
        }

        // Descriptor status 1 shows the flag enabled, 2 shows it disabled, and 0, 3 or any other
        // value hides it. Each branch sets visibility, so a recycled holder never keeps the
        // previous row's state.
        switch (data.getDescStatus()) {
            case 0:
                holder.flagImg.setVisibility(View.GONE);
                break;
            case 1:
                holder.flagImg.setVisibility(View.VISIBLE);
                holder.flagImg.setEnabled(true);
                break;
            case 2:
                holder.flagImg.setVisibility(View.VISIBLE);
                holder.flagImg.setEnabled(false);
                break;
            case 3:
                holder.flagImg.setVisibility(View.GONE);
                break;
            default:
                holder.flagImg.setVisibility(View.GONE);
                break;
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView unionNameTxt;
        protected ImageView vipImg;
        protected TextView validityTxt;
        protected ImageView flagImg;

        public MyViewHolder(View view) {
            super(view);
            unionNameTxt = view.findViewById(R.id.union_name_txt);
            vipImg = view.findViewById(R.id.vip_img);
            validityTxt = view.findViewById(R.id.validity_txt);
            flagImg = view.findViewById(R.id.flag_img);
        }
    }

    /**
     * Appends the batch, but a null or empty batch replaces the list with a new empty one and
     * clears every row. The caller must notify the adapter afterwards.
     */
    public void addData(List<PayMemberInfo> datas) {
        if (list == null) {
            list = new ArrayList<>();
        }

        if (datas == null || datas.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(datas);
        }
    }

    /**
     * The position must be a valid index, because list.remove throws for out-of-range values. The
     * range change after removal rebinds the rows that moved up by one.
     */
    public void removeItem(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

}
