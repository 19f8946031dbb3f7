/*
 * Holds the state shared by the join list and the search list. That state is the meeting id, the
 * three category lists of doctors, devices and groups, and the flat row list mAdapterList that
 * RecyclerView reads. setSourceList fills the categories from server models, and each subclass's
 * adapterData then flattens them into rows.
 */
package com.bellalia.meet.patient.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.OtherJoinDevice;
import com.bellalia.meet.patient.model.OtherJoinGroup;
import com.bellalia.meet.patient.model.UserVO;

import java.util.ArrayList;
import java.util.List;

public abstract class OtherJoinBaseAdapter extends BaseRecyclerAdapter {

    /**
     * Item rows share type 0 in both subclasses. The PARAM values are handed to each item through
     * setViewItem and reused as JSON keys when selections are sent.
     */
    protected static final int TYPE_ITEM = 0;
    protected static final String PARAM_COMPERE = "compereIds";
    protected static final String PARAM_DEVICE = "deviceIds";
    protected static final String PARAM_GROUP = "imGroupIds";

    protected final String meetingId;
    /**
     * The flat rows as displayed. The item count and view type come straight from this list, so it
     * must be rebuilt with adapterData after the categories change.
     */
    protected ArrayList<ItemViewType> mAdapterList;

    protected ArrayList<ItemViewType> compereList = new ArrayList<>();
    protected ArrayList<ItemViewType> deviceList = new ArrayList<>();
    protected ArrayList<ItemViewType> imGroupIdList = new ArrayList<>();

    public OtherJoinBaseAdapter(String meetingId) {
        this.meetingId = meetingId;
        this.mAdapterList = new ArrayList<>();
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
     * Replaces all three categories, and a null list counts as empty. Each model gets its id and
     * category parameter through setViewItem before it is wrapped as a TYPE_ITEM row; groups skip
     * setJoinUI. mAdapterList is not touched here, so adapterData has to follow.
     */
    public void setSourceList(List<UserVO> compereIds, List<OtherJoinDevice> deviceIds, List<OtherJoinGroup> imGroupIds) {
        compereList.clear();
        int size = compereIds != null ? compereIds.size() : 0;
        for (int i = 0; i < size; i++) {
            UserVO userVO = compereIds.get(i);
            userVO.setViewItem(userVO.userId, PARAM_COMPERE);
            userVO.setJoinUI(userVO.headPicFileName);
            compereList.add(new ItemViewType(TYPE_ITEM, userVO));
        }

        deviceList.clear();
        size = deviceIds != null ? deviceIds.size() : 0;
        for (int i = 0; i < size; i++) {
            OtherJoinDevice deviceVO = deviceIds.get(i);
            deviceVO.setViewItem(deviceVO.accountUserId, PARAM_DEVICE);
            deviceVO.setJoinUI(deviceVO.accountName, deviceVO.accountHeadImgUrl);
            deviceList.add(new ItemViewType(TYPE_ITEM, deviceVO));
        }

        imGroupIdList.clear();
        size = imGroupIds != null ? imGroupIds.size() : 0;
        for (int i = 0; i < size; i++) {
            OtherJoinGroup groupVO = imGroupIds.get(i);
            groupVO.setViewItem(groupVO.id, PARAM_GROUP);
            imGroupIdList.add(new ItemViewType(TYPE_ITEM, groupVO));
        }
    }

    public abstract void adapterData();

    /**
     * Holder for any row that only shows a title text. The join adapter's TitleHolder extends it.
     */
    protected static class EmptyHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public EmptyHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }
}
