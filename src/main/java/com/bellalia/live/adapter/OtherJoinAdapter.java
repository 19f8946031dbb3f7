/*
 * Shows a meeting's current guests and linked groups as a sectioned list, and lets the user remove
 * entries or open a search screen to add more. setSourceList in the base class fills the three
 * source lists, and adapterData flattens them into mAdapterList as title, subtitle, empty and item
 * rows. onCreateViewHolder and onBindViewHolder then map each row's type to a holder. A remove tap
 * posts a request and, on success, edits both the source list and mAdapterList. The add button
 * collects the keys of every listed item and passes them to the search screen so those entries
 * can't be picked again.
 */
package com.bellalia.live.adapter;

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
import com.bellalia.live.R;
import com.bellalia.live.model.OtherJoinBean;
import com.bellalia.live.model.OtherJoinDevice;
import com.bellalia.live.model.OtherJoinGroup;
import com.bellalia.live.model.UserVO;
import com.bellalia.live.ui.OtherJoinActivity;
import com.bellalia.live.ui.OtherJoinSearchActivity;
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
     * Row types follow TYPE_ITEM (0) from the base class, giving 1, 2 and 3, so all four stay
     * distinct in getItemViewType.
     */
    public static final int TYPE_TITLE_ADD = 1;
    public static final int TYPE_SUBTITLE = TYPE_TITLE_ADD + 1;
    public static final int TYPE_EMPTY = TYPE_SUBTITLE + 1;

    private OtherJoinActivity mContext;

    public OtherJoinAdapter(OtherJoinActivity context, String meetingId) {
        super(meetingId);
        mContext = context;
    }

    private View getInflaterView(int resId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(resId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Subtitle and empty rows share EmptyHolder and differ only in layout, and any other type
        // falls through to the empty layout. Title rows get TitleHolder, which extends
        // EmptyHolder, so onBindViewHolder binds them through the EmptyHolder branch.
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemHolder(getInflaterView(R.layout.bl_activity_other_join_item, parent));
            case TYPE_TITLE_ADD:
                return new TitleHolder(getInflaterView(R.layout.bl_activity_other_join_title, parent));
            case TYPE_SUBTITLE:
                return new EmptyHolder(getInflaterView(R.layout.bl_activity_other_join_subtitle, parent));
            default:
                return new EmptyHolder(getInflaterView(R.layout.bl_activity_other_join_empty, parent));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            ItemViewType itemViewType = mAdapterList.get(position);
            emptyHolder.titleText.setText(itemViewType.content);
            // Only TitleHolder instances get a click listener here; plain subtitle and empty rows
            // pass through untouched.
            setAddListener(emptyHolder);
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            ItemViewType itemViewType = mAdapterList.get(position);
            // Avatar and name come from the OtherJoinBean fields gpic and name, while the divider
            // and remove button below are set for every item row.
            if (itemViewType.obj instanceof OtherJoinBean) {
                OtherJoinBean bean = (OtherJoinBean) itemViewType.obj;
                GlideUtils.loadCircle(mContext, bean.gpic, itemHolder.headImg);
                itemHolder.nameText.setText(bean.name);
            }
            // The divider is hidden on the last item of a run. With rows [subtitle, A, B, title],
            // A keeps its divider because the next row is an item, while B's next row is a title,
            // so its divider is gone.
            int nextPosition = position + 1;
            boolean isLast = nextPosition >= mAdapterList.size() || mAdapterList.get(nextPosition).type != TYPE_ITEM;
            itemHolder.dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
            // The listener captures this row's ItemViewType, so requestRemove later removes that
            // object from the lists rather than whatever sits at the position by then.
            itemHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRemove(itemViewType);
                }
            });
        }
    }

    private void setAddListener(EmptyHolder holder) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gathers the itemKey of every doctor, device and group already shown; the
                    // search adapter disables the checkbox of any result whose key is in this
                    // list.
                    ArrayList<String> disable = new ArrayList<>();
                    for (ItemViewType viewType : compereList) {
                        disable.add(viewType.obj.itemKey());
                    }
                    for (ItemViewType viewType : deviceList) {
                        disable.add(viewType.obj.itemKey());
                    }
                    for (ItemViewType viewType : imGroupIdList) {
                        disable.add(viewType.obj.itemKey());
                    }
                    Intent intent = new Intent(mContext, OtherJoinSearchActivity.class);
                    intent.putExtra("meetingId", meetingId);
                    intent.putExtra("disable", disable);
                    // The search screen is started for a result with request code 9, so its
                    // outcome comes back to the hosting OtherJoinActivity.
                    mContext.startActivityForResult(intent, 9);
                }
            });
        }
    }

    /**
     * Posts a removal for one item. The body holds meetingId plus a one-element array under the
     * item's itemType, which setSourceList sets through setViewItem together with one of the
     * PARAM_ names. A JSONException is only printed, and the request is still sent.
     */
    private void requestRemove(ItemViewType viewType) {
        JSONObject jsonObject = new JSONObject();
        ItemGenerics itemGen = viewType.obj;
        try {
            JSONArray array = new JSONArray();
            array.put(itemGen.itemId);
            jsonObject.put(itemGen.itemType, array);
            jsonObject.put("meetingId", meetingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog shown here is dismissed in onFinish.
        ProgressDialogUtil.show(mContext.mDialog);
        RequestBean.Builder builder = RequestBean.builder().setUrl("/im-live/live/removeOtherParams").setMethod("POST").putParamJson(jsonObject.toString());
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mContext.mDialog);
            }

            @Override
            public void onFailure(int i, String s, String paramJson, ResponseBean<String> responseBean) {
                ToastUtil.show(mContext.getApplication(), s);
            }

            @Override
            public void onSuccessful(String s, String paramJson) {
                // Marks the activity as needing a refresh before the local lists are edited.
                mContext.setNeedRefresh(true);
                ToastUtil.show(mContext.getApplication(), "移除成功");
                // size is the remaining count of the list the item belonged to; it stays 0 if the
                // item matches none of the three types.
                int size = 0;
                if (itemGen instanceof UserVO) {
                    compereList.remove(viewType);
                    size = compereList.size();
                } else if (itemGen instanceof OtherJoinDevice) {
                    deviceList.remove(viewType);
                    size = deviceList.size();
                } else if (itemGen instanceof OtherJoinGroup) {
                    imGroupIdList.remove(viewType);
                    size = imGroupIdList.size();
                }
                // If that section still has entries, only the row is dropped. If the section is
                // now empty, adapterData rebuilds everything so its subtitle goes and an empty row
                // appears where needed. For example, removing the only group leaves imGroupIdList
                // empty, and the group section falls back to its empty row.
                if (size > 0) {
                    mAdapterList.remove(viewType);
                    notifyDataSetChanged();
                } else {
                    adapterData();
                }
            }
        });
    }

    /**
     * Rebuilds mAdapterList in a fixed order. The guest title comes first. It is followed either
     * by one empty row, when there are no doctors and no devices, or by a subtitle plus items for
     * each non-empty list. Then come the group title and either an empty row or a subtitle plus
     * the groups.
     */
    @Override
    public void adapterData() {
        mAdapterList.clear();
        notifyDataSetChanged();

        mAdapterList.add(new ItemViewType(TYPE_TITLE_ADD, "添加医生或设备(成为嘉宾)"));

        int sizeCompere = compereList.size();
        int sizeDevice = deviceList.size();
        if (sizeCompere == 0 && sizeDevice == 0) {
            mAdapterList.add(new ItemViewType(TYPE_EMPTY, "暂无信息"));
        } else {
            if (sizeCompere > 0) {
                mAdapterList.add(new ItemViewType(TYPE_SUBTITLE, "医生"));
                mAdapterList.addAll(compereList);
            }
            if (sizeDevice > 0) {
                mAdapterList.add(new ItemViewType(TYPE_SUBTITLE, "设备"));
                mAdapterList.addAll(deviceList);
            }
        }

        mAdapterList.add(new ItemViewType(TYPE_TITLE_ADD, "群联播(其他群可观看直播)"));
        if (imGroupIdList.size() == 0) {
            mAdapterList.add(new ItemViewType(TYPE_EMPTY, "暂无信息"));
        } else {
            mAdapterList.add(new ItemViewType(TYPE_SUBTITLE, "群"));
            mAdapterList.addAll(imGroupIdList);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one item row: avatar, name, remove button and the divider toggled by
     * onBindViewHolder.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameText, removeBtn;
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
     * A title row is an EmptyHolder with an extra add button, so it shares the title text binding.
     */
    private static class TitleHolder extends EmptyHolder {
        TextView addBtn;

        public TitleHolder(View itemView) {
            super(itemView);
            addBtn = itemView.findViewById(R.id.add_btn);
        }
    }
}
