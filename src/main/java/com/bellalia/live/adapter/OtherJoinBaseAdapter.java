/*
 * Holds the state shared by the guest list and guest search adapters: three source lists of
 * doctors, devices and groups, plus the flat mAdapterList that the RecyclerView actually shows.
 * setSourceList turns raw model lists into TYPE_ITEM rows, and each subclass's adapterData lays
 * them out with headers. Item count and view types are read straight from mAdapterList.
 */
package com.bellalia.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.live.R;
import com.bellalia.live.model.OtherJoinDevice;
import com.bellalia.live.model.OtherJoinGroup;
import com.bellalia.live.model.UserVO;

import java.util.ArrayList;
import java.util.List;

public abstract class OtherJoinBaseAdapter extends BaseRecyclerAdapter {
    /**
     * Flat list of rows in display order. getItemCount and getItemViewType read it, so adapterData
     * must rebuild it after the source lists change.
     */
    protected ArrayList<ItemViewType> mAdapterList;
    protected static final int TYPE_ITEM = 0;
    protected final String meetingId;
    protected ArrayList<ItemViewType> compereList = new ArrayList<>();
    protected ArrayList<ItemViewType> deviceList = new ArrayList<>();
    protected ArrayList<ItemViewType> imGroupIdList = new ArrayList<>();
    /**
     * These names are given to setViewItem as each item's type and are also the JSON keys used in
     * add requests.
     */
    protected static final String PARAM_COMPERE = "compereIds";
    protected static final String PARAM_DEVICE = "deviceIds";
    protected static final String PARAM_GROUP = "imGroupIds";

    public OtherJoinBaseAdapter(String meetingId) {
        this.meetingId = meetingId;
        mAdapterList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapterList.get(position).type;
    }

    /**
     * Replaces all three source lists, treating a null list as empty. Each entry is tagged through
     * setViewItem with its id and a PARAM_ name, then wrapped as a TYPE_ITEM row. Nothing is shown
     * until adapterData runs.
     */
    public void setSourceList(List<UserVO> listUser, List<OtherJoinDevice> listDevice, List<OtherJoinGroup> listGroup) {
        compereList.clear();
        int userSize = listUser == null ? 0 : listUser.size();
        for (int i = 0; i < userSize; i++) {
            UserVO vo = listUser.get(i);
            // Doctors use userId and their head picture; devices use accountUserId with account
            // name and image; groups only get an id and a key.
            vo.setViewItem(vo.userId, PARAM_COMPERE);
            vo.setJoinUI(vo.headPicFileName);
            compereList.add(new ItemViewType(OtherJoinAdapter.TYPE_ITEM, vo));
        }

        deviceList.clear();
        int deviceSize = listDevice == null ? 0 : listDevice.size();
        for (int i = 0; i < deviceSize; i++) {
            OtherJoinDevice vo = listDevice.get(i);
            vo.setViewItem(vo.accountUserId, PARAM_DEVICE);
            vo.setJoinUI(vo.accountName, vo.accountHeadImgUrl);
            deviceList.add(new ItemViewType(OtherJoinAdapter.TYPE_ITEM, vo));
        }

        imGroupIdList.clear();
        int groupSize = listGroup == null ? 0 : listGroup.size();
        for (int i = 0; i < groupSize; i++) {
            OtherJoinGroup vo = listGroup.get(i);
            vo.setViewItem(vo.id, PARAM_GROUP);
            imGroupIdList.add(new ItemViewType(OtherJoinAdapter.TYPE_ITEM, vo));
        }
    }

    public abstract void adapterData();

    /**
     * Header-style row holding a single title text, used for titles, subtitles and empty rows.
     */
    protected static class EmptyHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public EmptyHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }
}
