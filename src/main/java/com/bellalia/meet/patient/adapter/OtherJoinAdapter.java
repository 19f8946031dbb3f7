/*
 * Shows a meeting's joined doctors, devices and broadcast groups as one flat RecyclerView list,
 * and lets the user remove entries or open the search screen to add more. The base class keeps the
 * three category lists. adapterData flattens them into mAdapterList with title, subtitle and
 * placeholder rows, and onBindViewHolder reads that flat list by position. A remove click posts
 * the item to the server; on success the item is dropped from its category list and from the flat
 * list, and the whole layout is rebuilt when a category becomes empty. setSourceList has to run
 * before adapterData for the categories to hold anything.
 */
package com.bellalia.meet.patient.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.bean.ItemGenerics;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.OtherJoinBean;
import com.bellalia.meet.patient.model.OtherJoinDevice;
import com.bellalia.meet.patient.model.OtherJoinGroup;
import com.bellalia.meet.patient.model.UserVO;
import com.bellalia.meet.patient.ui.OtherJoinActivity;
import com.bellalia.meet.patient.ui.OtherJoinSearchActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherJoinAdapter extends OtherJoinBaseAdapter {

    /**
     * These row types join TYPE_ITEM from the base class. TYPE_EMPTY has no case of its own in
     * onCreateViewHolder and gets the placeholder layout through the fall-through return.
     */
    public static final int TYPE_TITLE_ADD = 1;
    public static final int TYPE_SUBTITLE = 2;
    public static final int TYPE_EMPTY = 3;

    /**
     * Typed as the owning activity rather than a plain Context, because the adapter uses its
     * mDialog, setNeedRefresh and startActivityForResult.
     */
    private OtherJoinActivity mContext;

    public OtherJoinAdapter(OtherJoinActivity context, String meetingId) {
        super(meetingId);
        this.mContext = context;
    }

    private View getInflaterView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Subtitle rows reuse EmptyHolder since they only need a title text. Any type without a
        // case, including TYPE_EMPTY, gets the placeholder layout.
        switch (viewType) {
            case TYPE_TITLE_ADD:
                return new TitleHolder(getInflaterView(R.layout.activity_other_join_title, parent));
            case TYPE_SUBTITLE:
                return new EmptyHolder(getInflaterView(R.layout.activity_other_join_subtitle, parent));
            case TYPE_ITEM:
                return new ItemHolder(getInflaterView(R.layout.activity_other_join_item, parent));
        }
        return new EmptyHolder(getInflaterView(R.layout.activity_other_join_empty, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // TitleHolder extends EmptyHolder, so title, subtitle and placeholder rows all take this
        // branch. setAddListener then wires the add button only when the holder is a TitleHolder.
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.titleText.setText(mAdapterList.get(position).content);
            setAddListener(emptyHolder);
        } else if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final ItemViewType item = mAdapterList.get(position);
            // The avatar and name are filled only when the payload is an OtherJoinBean.
            if (item.obj instanceof OtherJoinBean) {
                OtherJoinBean bean = (OtherJoinBean) item.obj;
                GlideUtils.loadCircle(mContext, bean.gpic, itemHolder.headImg);
                itemHolder.nameText.setText(bean.name);
            }

            // The divider shows only when the next row is also an item, so the last entry of a
            // section and of the whole list has none. For rows [title, subtitle, A, B, title,
            // empty], A shows a divider and B hides it.
            boolean last = true;
            int nextPoi = position + 1;
            if (nextPoi < mAdapterList.size()) {
                ItemViewType next = mAdapterList.get(nextPoi);
                if (next.type == TYPE_ITEM) {
                    last = false;
                }
            }
            itemHolder.dividerView.setVisibility(last ? View.GONE : View.VISIBLE);

            // The listener passes the row's ItemViewType itself rather than its position, and
            // requestRemove removes that object from the category list and the flat list.
            itemHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRemove(item);
                }
            });
        }
    }

    private void setAddListener(EmptyHolder holder) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the exclusion list from the itemKey of every entry already joined in
                    // all three categories. It is sent with the meeting id to the search screen,
                    // and the result comes back to the activity under request code 9.
                    ArrayList<String> disable = new ArrayList<>();
                    for (ItemViewType item : compereList) {
                        disable.add(item.obj.itemKey());
                    }
                    for (ItemViewType item : deviceList) {
                        disable.add(item.obj.itemKey());
                    }
                    for (ItemViewType item : imGroupIdList) {
                        disable.add(item.obj.itemKey());
                    }
                    Intent intent = new Intent(mContext, OtherJoinSearchActivity.class);
                    intent.putExtra("meetingId", meetingId);
                    intent.putExtra("disable", disable);
                    mContext.startActivityForResult(intent, 9);
                }
            });
        }
    }

    private void requestRemove(final ItemViewType bean) {
        JSONObject params = new JSONObject();
        final ItemGenerics generics = bean.obj;
        try {
            // The body maps the item's itemType to a one-element array holding its itemId and adds
            // meetingId, giving {itemType: [itemId], meetingId: ...}. A JSONException is only
            // printed, and the request still goes out with whatever was put.
            params.put(generics.itemType, new JSONArray().put(generics.itemId));
            params.put("meetingId", meetingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog shown here is dismissed in onFinish, which runs after both failure
        // and success.
        ProgressDialogUtil.show(mContext.mDialog);
        final RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/im-live/live/removeOtherParams")
                .putParamJson(params.toString());
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mContext.mDialog);
            }

            @Override
            public void onFailure(int code, String msg, String error, ResponseBean<String> rsp) {
                ToastUtil.show(mContext.getApplication(), msg);
            }

            @Override
            public void onSuccessful(String data, String error) {
                // Flags the activity through setNeedRefresh before the local lists change.
                mContext.setNeedRefresh(true);
                ToastUtil.show(mContext.getApplication(), "移除成功");
                // size stays 0 when the payload matches none of the three model types, which leads
                // to a full rebuild.
                int size = 0;
                if (generics instanceof UserVO) {
                    compereList.remove(bean);
                    size = compereList.size();
                } else if (generics instanceof OtherJoinDevice) {
                    deviceList.remove(bean);
                    size = deviceList.size();
                } else if (generics instanceof OtherJoinGroup) {
                    imGroupIdList.remove(bean);
                    size = imGroupIdList.size();
                }
                // While the category still has entries, only this row is dropped. Once the
                // category is empty, adapterData rebuilds everything, so the section subtitle goes
                // away and a placeholder appears where a section is left empty. Removing the only
                // device while doctors remain drops the device subtitle and keeps the doctor
                // section.
                if (size > 0) {
                    mAdapterList.remove(bean);
                    notifyDataSetChanged();
                } else {
                    adapterData();
                }
            }
        });
    }

    /**
     * Rebuilds mAdapterList in a fixed order: the add title, then either a placeholder or the
     * doctor subtitle with doctors and the device subtitle with devices, then the group title
     * followed by a placeholder or the group subtitle with groups. It clears and notifies first,
     * then notifies again once the list is complete.
     */
    public void adapterData() {
        mAdapterList.clear();
        notifyDataSetChanged();

        mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_TITLE_ADD, "添加医生或设备(成为嘉宾)"));
        int compereSize = (compereList != null) ? compereList.size() : 0;
        int deviceSize = (deviceList != null) ? deviceList.size() : 0;
        // Doctors and devices share one title, so the placeholder appears only when both are
        // empty.
        if (compereSize == 0 && deviceSize == 0) {
            mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_EMPTY, "暂无信息"));
        } else {
            if (compereSize > 0) {
                mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_SUBTITLE, "医生"));
                mAdapterList.addAll(compereList);
            }
            if (deviceSize > 0) {
                mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_SUBTITLE, "设备"));
                mAdapterList.addAll(deviceList);
            }
        }

        mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_TITLE_ADD, "群联播(其他群可观看直播)"));
        int groupSize = (imGroupIdList != null) ? imGroupIdList.size() : 0;
        if (groupSize == 0) {
            mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_EMPTY, "暂无信息"));
        } else {
            mAdapterList.add(new ItemViewType(OtherJoinAdapter.TYPE_SUBTITLE, "群"));
            mAdapterList.addAll(imGroupIdList);
        }
        notifyDataSetChanged();
    }

    /**
     * Views for a joined entry row: the avatar, the name, the remove button and the divider that
     * onBindViewHolder toggles from the next row's type.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView nameText;
        TextView removeBtn;
        View dividerView;

        public ItemHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameText = itemView.findViewById(R.id.name_text);
            removeBtn = itemView.findViewById(R.id.remove_btn);
            dividerView = itemView.findViewById(R.id.dividerView);
        }
    }

    /**
     * A title row with an add button. As an EmptyHolder, it also gets titleText bound in
     * onBindViewHolder.
     */
    private static class TitleHolder extends EmptyHolder {

        TextView addBtn;

        public TitleHolder(View itemView) {
            super(itemView);
            addBtn = itemView.findViewById(R.id.add_btn);
        }
    }
}
