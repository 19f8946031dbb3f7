/*
 * Lists group members with an avatar, a name and a radio-style check box for choosing one manager,
 * and hides the divider under the last row. Check box taps go to memberListClick on a hosting
 * ManagerChangeActivity. The checked state is always drawn from each UserInfo's selected flag, so
 * a selection change shows only after updateListView or another refresh.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ManagerChangeActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RadioManagerAdapter extends BaseAdapter<UserInfo> {
    /**
     * Scratch reference to the row being bound; every getView call overwrites it.
     */
    private ViewHolder holder;
    private Activity mActivity;

    public RadioManagerAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Runs the one-argument constructor first; with that one alone mActivity stays null and taps
     * are ignored.
     */
    public RadioManagerAdapter(Context mContext, Activity activity) {
        this(mContext);
        this.mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows cache their four views in a ViewHolder tag, so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_manager_member_radio, null);
            holder.iv_avatar = getViewById(convertView, R.id.iv_avatar);
            holder.tv_name = getViewById(convertView, R.id.tv_name);
            holder.iv_radio = getViewById(convertView, R.id.iv_radio);
            holder.split_line = getViewById(convertView, R.id.split_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo mBean = dataSet.get(position);
        GlideUtils.loadCircle(mContext, mBean.pic, holder.iv_avatar, R.drawable.ic_default_circle_head);
        holder.tv_name.setText(mBean.name);
        holder.iv_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof ManagerChangeActivity){
                    ((ManagerChangeActivity) mActivity).memberListClick(mBean);
                }
            }
        });
        // Set on every bind, so a recycled row never keeps another member's checked state.
        holder.iv_radio.setChecked(mBean.selected);
        // Example: with 5 members only position 4 hides split_line, and the else branch shows it
        // again on a recycled row that was last before.
        if(position == dataSet.size()-1){
            holder.split_line.setVisibility(View.GONE);
        }else{
            holder.split_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        CheckBox iv_radio;
        View split_line;
    }

    /**
     * A null list becomes an empty one, so dataSet.size() in getView stays valid; a given list is
     * kept, not copied.
     */
    public void updateListView(List<UserInfo> list) {
        if (list == null) {
            this.dataSet = new ArrayList<>();
        } else {
            this.dataSet = list;
        }
        notifyDataSetChanged();
    }
}
