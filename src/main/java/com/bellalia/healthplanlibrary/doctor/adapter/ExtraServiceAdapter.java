/*
 * Lists extra service packages using one of two row layouts, chosen by each item's enable flag.
 * getItemViewType decides the type from enable, onCreateViewHolder inflates the matching layout,
 * and convert asks getItemViewType again so each row is filled to fit its layout. Enabled rows get
 * an icon, the name, a price description and a remark; disabled rows show only the name.
 * getParamPacks hands the items to callers either as the adapter's list or as a new copy.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.OpenServiceBody;

import java.util.ArrayList;
import java.util.List;

public class ExtraServiceAdapter extends QuickRecyclerAdapter<OpenServiceBody.ExtPacksBean> {

    /**
     * These view types are returned by getItemViewType and tested in both onCreateViewHolder and
     * convert, so all three must agree on them.
     */
    private static final int TYPE_OPEN = 1;
    private static final int TYPE_UNOPEN = 2;

    public ExtraServiceAdapter(Context context) {
        super(context, R.layout.hp_item_extra_service_open);
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_OPEN) {
            View view = inflater.inflate(R.layout.hp_item_extra_service_open, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        } else if (viewType == TYPE_UNOPEN) {
            View view = inflater.inflate(R.layout.hp_item_extra_service_unopen, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        }
        // getItemViewType only returns TYPE_OPEN or TYPE_UNOPEN, so this base-class fallback is
        // reached only if another view type is passed in.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (getList().get(position).enable) {
            return TYPE_OPEN;
        } else {
            return TYPE_UNOPEN;
        }
    }

    /**
     * With select true, the caller gets whatever getList returns. With select false, the caller
     * gets a new ArrayList holding the same item references in the same order, so adding to or
     * removing from it leaves getList unchanged.
     */
    public List<OpenServiceBody.ExtPacksBean> getParamPacks(boolean select) {

        if (select) {
            return getList();
        } else {
            List<OpenServiceBody.ExtPacksBean> selectPack = new ArrayList<>();
            for (int j = 0; j < getList().size(); j++) {
                selectPack.add(getList().get(j));
            }
            return selectPack;
        }
    }


    @Override
    public void convert(QuickRecyclerHolder holder, OpenServiceBody.ExtPacksBean item, int index) {
        // The view type is recomputed from the index instead of being stored on the holder, so it
        // matches the layout chosen for this position.
        if (getItemViewType(index) == TYPE_OPEN) {
            // extType 1 selects one icon and a description formatted with both price and askTimes.
            // Every other extType value uses the second icon and a string formatted with the price
            // only.
            if (item.extType == 1) {
                holder.setImageResource(R.id.iv_extra_service, R.drawable.hp_icon_image_text);
            } else {
                holder.setImageResource(R.id.iv_extra_service, R.drawable.hp_icon_jzmz);
            }
            holder.setText(R.id.tv_extra_service_name, item.name);
            String moneyStr = CommonUtils.getNormalMoney("" + item.price);
            TextView textView = (TextView) holder.getView(R.id.tv_service_desc);
            if (item.extType == 1) {
                // The formatted resource string is parsed with Html.fromHtml before display, so
                // markup inside the string resource is rendered.
                textView.setText(Html.fromHtml(getResources().getString(R.string.hp_extra_service_info, moneyStr, item.askTimes)));
            } else {
                textView.setText(Html.fromHtml(getResources().getString(R.string.hp_extra_service_info_face, moneyStr)));
            }
            holder.setText(R.id.tv_extra_service_desc, item.remark);
        } else {
            // Disabled rows use the unopen layout, where only the name is bound.
            holder.setText(R.id.tv_extra_service_name, item.name);
        }
    }
}
