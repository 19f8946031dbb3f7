/*
 * Lists search results for doctors, devices and groups under title rows and lets the user tick
 * entries to add as meeting guests. The disable list holds the keys of entries already added, and
 * those rows get a disabled checkbox. Ticked entries live in selectMap, keyed by itemKey with the
 * item id as value. Every toggle updates the counter text set through setSelectUI and rebinds the
 * row. getParamJson turns the selection into a request body, grouping ids by the PARAM_ name found
 * in each key.
 */
package com.bellalia.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.live.R;
import com.bellalia.live.model.OtherJoinBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherJoinSearchAdapter extends OtherJoinBaseAdapter {
    /**
     * Every non-item row type, this one included, gets the title layout in onCreateViewHolder.
     */
    public static final int TYPE_TITLE = 1;
    private BellaLiaBaseActivity mContext;
    /**
     * Selection keyed by itemKey with itemId as value; ArrayMap lets a toggle find and remove an
     * entry by index.
     */
    private ArrayMap<String, String> selectMap = new ArrayMap<>();
    /**
     * Counter label supplied by setSelectUI. It must be set before any row is tapped, since
     * setSelectContent writes to it.
     */
    private TextView selectText;
    private ArrayList<String> disable;

    public OtherJoinSearchAdapter(BellaLiaBaseActivity context, ArrayList<String> disable, String meetingId) {
        super(meetingId);
        mContext = context;
        this.disable = disable;
    }

    private View getInflaterView(int resId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(resId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(getInflaterView(R.layout.bl_activity_other_join_search_item, parent));
        } else {
            return new EmptyHolder(getInflaterView(R.layout.bl_activity_other_join_search_title, parent));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            ItemViewType itemViewType = mAdapterList.get(position);
            emptyHolder.titleText.setText(itemViewType.content);
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            ItemViewType itemViewType = mAdapterList.get(position);
            if (itemViewType.obj instanceof OtherJoinBean) {
                setItemUI(itemHolder, (OtherJoinBean) itemViewType.obj, position);
            }
            // Same divider rule as the guest list: hidden when the next row is a title or the list
            // ends.
            int nextPosition = position + 1;
            boolean isLast = nextPosition >= mAdapterList.size() || mAdapterList.get(nextPosition).type != TYPE_ITEM;
            itemHolder.dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Binds one result row and wires its tap to toggle selection.
     */
    private void setItemUI(ItemHolder holder, OtherJoinBean bean, int pos) {
        GlideUtils.loadCircle(mContext, bean.gpic, holder.headImg);
        holder.nameText.setText(bean.name);
        String key = bean.itemKey();
        // Items that were already added can't be selected again
        if (disable.contains(key)) {
            holder.checkBox.setEnabled(false);
        } else {
            // The checked state is re-read from selectMap on every bind, so a recycled view shows
            // this row's selection rather than the previous row's.
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(selectMap.containsKey(key));
        }
        // Taps on a disabled row do nothing. Otherwise the key is added or removed, the counter is
        // updated, and notifyItemChanged rebinds this row so the checkbox matches selectMap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isEnabled()) {
                    // indexOfKey gives a negative number when the key is absent, so a first tap
                    // puts the key and a second tap removes it.
                    int index = selectMap.indexOfKey(key);
                    if (index >= 0) {
                        selectMap.removeAt(index);
                    } else {
                        selectMap.put(key, bean.itemId);
                    }
                    setSelectContent(selectMap.size());
                    notifyItemChanged(pos);
                }
            }
        });
    }

    /**
     * Grey placeholder text when nothing is picked, otherwise blue text with the count.
     */
    private void setSelectContent(int size) {
        if (size == 0) {
            selectText.setTextColor(0xffcccccc);
            selectText.setText("还没选择对象");
        } else {
            selectText.setTextColor(0xff3462ff);
            selectText.setText("已选择" + size + "个对象");
        }
    }

    /**
     * Attaches the counter label and resets it to the empty-selection text.
     */
    public void setSelectUI(TextView textView) {
        selectText = textView;
        setSelectContent(0);
    }

    /**
     * Returns null when nothing is selected or JSON building fails. Otherwise all three arrays are
     * present next to meetingId, possibly empty, and an entry whose key contains none of the
     * PARAM_ names is left out. For example, one doctor and two groups give one id in compereIds,
     * none in deviceIds and two in imGroupIds.
     */
    public String getParamJson() {
        if (selectMap.size() == 0) return null;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meetingId", meetingId);
            JSONArray array1 = new JSONArray();
            JSONArray array2 = new JSONArray();
            JSONArray array3 = new JSONArray();
            for (Map.Entry<String, String> entry : selectMap.entrySet()) {
                if (entry.getKey().contains(PARAM_COMPERE)) {
                    array1.put(entry.getValue());
                } else if (entry.getKey().contains(PARAM_DEVICE)) {
                    array2.put(entry.getValue());
                } else if (entry.getKey().contains(PARAM_GROUP)) {
                    array3.put(entry.getValue());
                }
            }
            jsonObject.put(PARAM_COMPERE, array1);
            jsonObject.put(PARAM_DEVICE, array2);
            jsonObject.put(PARAM_GROUP, array3);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds the rows as a title followed by results for each non-empty section, in the order
     * doctors, devices, groups. Sections with no results get no title. When all three are empty,
     * the list stays empty and a toast reports that the search found nothing.
     */
    @Override
    public void adapterData() {
        mAdapterList.clear();
        notifyDataSetChanged();

        int sizeCompere = compereList == null ? 0 : compereList.size();
        if (sizeCompere > 0) {
            mAdapterList.add(new ItemViewType(TYPE_TITLE, "医生"));
            mAdapterList.addAll(compereList);
        }
        int sizeDevice = deviceList == null ? 0 : deviceList.size();
        if (sizeDevice > 0) {
            mAdapterList.add(new ItemViewType(TYPE_TITLE, "设备"));
            mAdapterList.addAll(deviceList);
        }

        int sizeGroup = imGroupIdList == null ? 0 : imGroupIdList.size();
        if (sizeGroup > 0) {
            mAdapterList.add(new ItemViewType(TYPE_TITLE, "群"));
            mAdapterList.addAll(imGroupIdList);
        }

        if (mAdapterList.size() == 0) {
            ToastUtil.show(mContext.getApplication(), "搜索结果无数据");
        }
        notifyDataSetChanged();
    }

    /**
     * Views of one result row; the divider is looked up under divider_line, unlike the guest
     * list's dividerView.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView headImg;
        TextView nameText, removeBtn;
        View dividerView;

        public ItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            headImg = itemView.findViewById(R.id.head_img);
            nameText = itemView.findViewById(R.id.name_text);
            removeBtn = itemView.findViewById(R.id.remove_btn);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }
}
