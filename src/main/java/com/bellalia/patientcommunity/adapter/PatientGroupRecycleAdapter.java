/*
 * Lists patient group chats with a title, an introduction, doctor avatars and a join or message
 * button. The button carries its group as a tag. A tap hands that group to
 * LargeCommunityActivity.groupClick when the adapter was built with that activity.
 */
package com.bellalia.patientcommunity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.LargeCommunityActivity;
import com.bellalia.patientcommunity.model.GroupVO;
import com.bellalia.patientcommunity.view.CustomImageLayout;

public class PatientGroupRecycleAdapter extends XBaseRecyclerViewAdapter<GroupVO, PatientGroupRecycleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and the instanceof check then makes button taps do nothing.
     */
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    public PatientGroupRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public PatientGroupRecycleAdapter(Context context, Activity activity) {
        // Reuses the one-argument constructor to set up the context and inflater.
        this(context);
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_patient_group_chat,
                parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        GroupVO groupModel = getItem(position);
        holder.item_tv_title.setText(groupModel.getName());
        holder.item_tv_introduce.setText(groupModel.getIntroduction());

        if (groupModel.getDoctorImages() != null && groupModel.getDoctorImages().size() > 0) {                  //若群聊成员有医生时，显示群聊成员头像
            holder.group_member_lay.setImageList(groupModel.getDoctorImages());
            holder.group_member_lay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the avatar area's space, so rows without doctors
            // keep the same layout.
            holder.group_member_lay.setVisibility(View.INVISIBLE);
        }
        // A hasJoin of 1 gets the message label, and any other value gets the join label.
        if(groupModel.getHasJoin()==1){
            //进群发消息
            holder.tv_add.setText("发消息");
        }else{
            holder.tv_add.setText("+ 加入");
        }
        // The listener reads the group back from the tag instead of capturing it, so a tap uses
        // the group from the button's latest bind.
        holder.tv_add.setTag(groupModel);
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupVO groupVO=  (GroupVO) v.getTag();
                if(mActivity instanceof LargeCommunityActivity){
                    ((LargeCommunityActivity)mActivity).groupClick(groupVO);
                }

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv_introduce;
        TextView item_tv_title;
        TextView tv_add;
        CustomImageLayout group_member_lay;

        ViewHolder(View view) {
            super(view);
            item_tv_introduce = (TextView) view.findViewById(R.id.item_tv_introduce);
            item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
            group_member_lay = (CustomImageLayout) view.findViewById(R.id.group_member_lay);
        }
    }
}
