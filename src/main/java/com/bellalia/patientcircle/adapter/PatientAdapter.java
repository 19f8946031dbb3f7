/*
 * Lists family members by name, marking the member whose relatedType is "0" with the me flag and
 * members whose bindStatus is "3" with the bound flag. Clicks and long clicks are passed, with the
 * member, view and position, to the item listeners held in BaseRecyclerAdapter.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patient.login.response.MyFamilyMemberItem;
import com.bellalia.patientcircle.R;

import java.util.List;

public class PatientAdapter extends BaseRecyclerAdapter {

    private List<MyFamilyMemberItem> datas;
    private Context context;

    public PatientAdapter(Context context,List<MyFamilyMemberItem> data){
        this.datas = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_patient,parent,false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;

        // Divider under every row but the last; with 4 members, positions 0 to 2 show it and
        // position 3 hides it.
        if(position < datas.size() - 1){
            viewHolder.isMainDivide.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isMainDivide.setVisibility(View.GONE);
        }

        final MyFamilyMemberItem info = datas.get(position);
        viewHolder.name.setText(info.name);
        // Comparing against the constant first means a null relatedType hides the flag instead of
        // throwing; the same holds for bindStatus below.
        viewHolder.meFlagText.setVisibility("0".equals(info.relatedType) ? View.VISIBLE:View.GONE);
        boolean match = "3".equals(info.bindStatus);
        viewHolder.bindFlagText.setVisibility(match?View.VISIBLE:View.GONE);

        // The listener uses the member and position captured at this bind and does nothing when no
        // click listener is set.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener == null) {
                return;
            }
            mOnItemClickListener.onItemClick(info, v, position);
        });

        // Returns true even with no listener set, so a long press is always consumed and never
        // also fires a click.
        viewHolder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener == null) {
                return true;
            }
            mOnItemLongClickListener.onItemLongClick(info, v, position);
            return true;
        });

    }

    private static class ViewHolder extends RecyclerView.ViewHolder{

        TextView name,meFlagText,bindFlagText;
        View isMainDivide;
        public ViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.name);
            meFlagText = (TextView)view.findViewById(R.id.meFlagText);
            bindFlagText = (TextView)view.findViewById(R.id.bindFlagText);
            isMainDivide  = view.findViewById(R.id.isMainDivide);

        }
    }
}
