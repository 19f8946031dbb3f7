/*
 * Shows search results for doctors, devices and groups as a checkable list, and turns the checked
 * entries into the JSON body for adding them to a meeting. Entries whose key is in the disable
 * list get a disabled checkbox. A click on any other row toggles its key in selectMap, updates the
 * count label and redraws that row. setSelectUI must be called with the label before any row is
 * clicked, and getParamJson reads selectMap to build the request.
 */
package com.bellalia.meet.patient.adapter;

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
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.OtherJoinBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherJoinSearchAdapter extends OtherJoinBaseAdapter {

    /**
     * Section title rows. Every type other than TYPE_ITEM gets the title layout in
     * onCreateViewHolder.
     */
    public static final int TYPE_TITLE = 1;

    private BellaLiaBaseActivity mContext;
    private TextView selectText;
    /**
     * Item keys that may not be selected, compared against itemKey in setItemUI.
     */
    private ArrayList<String> disable;

    /**
     * The selected rows, keyed by itemKey with the itemId as value. The key decides which array
     * getParamJson puts the id in.
     */
    private ArrayMap<String, String> selectMap = new ArrayMap<>();

    public OtherJoinSearchAdapter(BellaLiaBaseActivity context, ArrayList<String> disable, String meetingId) {
        super(meetingId);
        this.mContext = context;
        this.disable = disable;
    }

    private View getInflaterView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemHolder(getInflaterView(R.layout.activity_other_join_search_item, parent));
        }
        return new EmptyHolder(getInflaterView(R.layout.activity_other_join_search_title, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.titleText.setText(mAdapterList.get(position).content);
        } else if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            ItemViewType item = mAdapterList.get(position);
            if (item.obj instanceof OtherJoinBean) {
                setItemUI(itemHolder, (OtherJoinBean) item.obj, position);
            }
            // Same divider rule as the join list: the divider is hidden when the next row is not
            // an item or there is no next row.
            boolean last = true;
            int nextPoi = position + 1;
            if (nextPoi < mAdapterList.size()) {
                ItemViewType next = mAdapterList.get(nextPoi);
                if (next.type == TYPE_ITEM) {
                    last = false;
                }
            }
            itemHolder.dividerView.setVisibility(last ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The checkbox state is derived from disable and selectMap on every bind rather than kept in
     * the view, so recycled rows reflect the current selection.
     */
    private void setItemUI(final ItemHolder holder, final OtherJoinBean bean, final int pos) {
        GlideUtils.loadCircle(mContext, bean.gpic, holder.headImg);
        holder.nameText.setText(bean.name);
        final String key = bean.itemKey();
        if (disable.contains(key)) {
            holder.checkBox.setEnabled(false);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(selectMap.containsKey(key));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a disabled row do nothing. For an enabled row, the key is removed if
                // present and added otherwise. Then the label count is refreshed and only this row
                // is rebound, which re-runs setItemUI and sets the checkbox from selectMap.
                if (holder.checkBox.isEnabled()) {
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
     * Uses selectText, so setSelectUI must have run first. Zero selected shows the prompt text;
     * otherwise the count is shown, so three selected entries produce the text with 3 in it.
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
     * Stores the label and resets it to the zero-selection state.
     */
    public void setSelectUI(TextView textView) {
        this.selectText = textView;
        setSelectContent(0);
    }

    /**
     * Returns null when nothing is selected or building the JSON fails. Otherwise each key is
     * routed by which parameter name it contains, and all three arrays are written even when
     * empty. Selecting one doctor and one group gives compereIds and imGroupIds with one id each,
     * an empty deviceIds, and meetingId.
     */
    public String getParamJson() {
        if (selectMap.size() == 0) {
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("meetingId", meetingId);
            JSONArray arrayCompere = new JSONArray();
            JSONArray arrayDevice = new JSONArray();
            JSONArray arrayGroup = new JSONArray();
            for (Map.Entry<String, String> entry : selectMap.entrySet()) {
                String key = entry.getKey();
                // The checks run in order, so a key containing more than one parameter name goes
                // to the first match. Keys containing none of them are left out of the body.
                if (key.contains(PARAM_COMPERE)) {
                    arrayCompere.put(entry.getValue());
                } else if (key.contains(PARAM_DEVICE)) {
                    arrayDevice.put(entry.getValue());
                } else if (key.contains(PARAM_GROUP)) {
                    arrayGroup.put(entry.getValue());
                }
            }
            params.put(PARAM_COMPERE, arrayCompere);
            params.put(PARAM_DEVICE, arrayDevice);
            params.put(PARAM_GROUP, arrayGroup);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return params.toString();
    }

    /**
     * Unlike the join list, only non-empty categories appear, each after its own title row, with
     * no placeholder rows. An empty result shows a toast instead.
     */
    public void adapterData() {
        mAdapterList.clear();
        notifyDataSetChanged();
        int compereSize = (compereList != null) ? compereList.size() : 0;
        if (compereSize > 0) {
            mAdapterList.add(new ItemViewType(OtherJoinSearchAdapter.TYPE_TITLE, "医生"));
            mAdapterList.addAll(compereList);
        }
        int deviceSize = (deviceList != null) ? deviceList.size() : 0;
        if (deviceSize > 0) {
            mAdapterList.add(new ItemViewType(OtherJoinSearchAdapter.TYPE_TITLE, "设备"));
            mAdapterList.addAll(deviceList);
        }

        int groupSize = (imGroupIdList != null) ? imGroupIdList.size() : 0;
        if (groupSize > 0) {
            mAdapterList.add(new ItemViewType(OtherJoinSearchAdapter.TYPE_TITLE, "群"));
            mAdapterList.addAll(imGroupIdList);
        }
        int size = mAdapterList.size();
        if (size == 0) {
            ToastUtil.show(mContext.getApplication(), "搜索结果无数据");
        }
        notifyDataSetChanged();
    }

    /**
     * Views for a search result row, including the checkbox that the row click toggles through
     * selectMap.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView headImg;
        TextView nameText;
        TextView removeBtn;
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
