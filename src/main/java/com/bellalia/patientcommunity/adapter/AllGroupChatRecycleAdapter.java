/*
 * Binds a list of GroupVO groups into cards that show an avatar, name, member count and
 * introduction, plus a button whose label depends on whether the user has joined.
 * onCreateViewHolder inflates one card layout, and onBindViewHolderProxy fills it from getItem. A
 * button click reads the bound GroupVO back from the view's tag and passes it to the
 * AllGroupChatActivity given at construction. Each click is also reported to ViewTrack.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.AllGroupChatActivity;
import com.bellalia.patientcommunity.model.GroupVO;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AllGroupChatRecycleAdapter extends XBaseRecyclerViewAdapter<GroupVO, AllGroupChatRecycleAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set only by the two-argument constructor; the button's click handler calls groupClick on it.
     */
    private AllGroupChatActivity mActivity;


    public AllGroupChatRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Chains to the one-argument constructor so the context and inflater are set before the
     * activity is stored.
     */
    public AllGroupChatRecycleAdapter(Context content, AllGroupChatActivity activity) {
        this(content);
        this.mActivity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_all_group_chat, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        final GroupVO data = getItem(position);
        GlideUtils.loadItem(mContext,data.getImage(),holder.iv_avatar);
        holder.tv_name.setText(data.getName());
        // Appends the unit character to the count, so a count of 12 shows "12人".
        holder.tv_member_count.setText(data.getMemberCount()+"人");
        holder.tv_description.setText(data.getIntroduction());
        // A hasJoin value of 1 means the user is a member, and the button reads "send message"
        // (发消息); any other value shows "join" (加入).
        if (data.getHasJoin()==1){
            holder.add_group.setText("发消息");
        }else {
            holder.add_group.setText("加入");
        }
        // Stores the item as the tag so the listener reads the group from the clicked view itself.
        holder.add_group.setTag(data);
        holder.add_group.setOnClickListener(new View.OnClickListener() {
            // join point describing onClick, reported to ViewTrack for click tracking
            private final JoinPoint.StaticPart clickPart;

            {
                // Built once per listener: a static description of onClick taking a View, which
                // makeJP combines with each click's arguments.
                Factory factory = new Factory("AllGroupChatRecycleAdapter.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.bellalia.patientcommunity.adapter.AllGroupChatRecycleAdapter$1", "android.view.View", "v",
                                "", "void"), 61);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                // The ViewTrack report sits in finally, so the click is tracked even when
                // groupClick throws.
                try {
                    GroupVO tag = (GroupVO) v.getTag();
                    mActivity.groupClick(tag);
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_name;
        TextView tv_member_count;
        TextView tv_description;
        TextView add_group;

        ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_member_count = (TextView) itemView.findViewById(R.id.tv_member_count);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            add_group = (TextView) itemView.findViewById(R.id.add_group);
        }

    }

}
