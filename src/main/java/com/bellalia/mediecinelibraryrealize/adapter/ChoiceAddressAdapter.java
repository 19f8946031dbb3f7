/*
 * Binds each address row of a selection list to its consignee name, phone and full address, and
 * wires the row's right-hand area to editAddress, an empty method that a subclass can override.
 * Type-2 addresses are shown through the default_address format with the default_address_str part
 * coloured, and resetData swaps the backing list and refreshes the list.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址adapter
 *
 */
public class ChoiceAddressAdapter extends BaseAdapter<AddressInfo> {

    private ViewHolder holder;
    private Context context;
    private int yellowColor;

    public ChoiceAddressAdapter(Context context) {
        super(context);
        this.context = context;
        // The colour is resolved once here, so getView does not look it up for every row.
        yellowColor = context.getResources().getColor(R.color.color_FD8950);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; the holder stored as the tag
        // lets recycled rows skip the child lookups.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.mediec_choice_address_item, null);

            holder.consignee_name_txt = (TextView) getViewById(v, R.id.consignee_name_txt);
            holder.phone_txt = (TextView) getViewById(v, R.id.phone_txt);
            holder.address_txt = (TextView) getViewById(v, R.id.address_txt);
            holder.right_layout = (RelativeLayout) getViewById(v, R.id.right_layout);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final AddressInfo info = dataSet.get(position);
        if (info != null) {
            // Empty fields are set to "" rather than skipped, because a recycled row still shows
            // the previous row's text.
            if (!TextUtils.isEmpty(info.getName())) {
                holder.consignee_name_txt.setText(info.getName());
            } else {
                holder.consignee_name_txt.setText("");
            }
            if (!TextUtils.isEmpty(info.getContactPhone())) {
                holder.phone_txt.setText(info.getContactPhone());
            } else {
                holder.phone_txt.setText("");
            }
            if (!TextUtils.isEmpty(info.getAddress())) {
                // Type 2 joins the region text from AddressUtils with the street address, fills it
                // into default_address, and colours the default_address_str part with yellowColor.
                if (2 == info.getType()) {
                    String text = String.format(context.getString(R.string.default_address), AddressUtils.getAddress(mContext,
                            info.getAreaProvince(), info.getAreaCity(), info.getAreaCounty()) + info.getAddress());
                    holder.address_txt.setText(CommonUtils.getColorSpannBuilder(yellowColor, text,
                            new String[]{context.getString(R.string.default_address_str)}));
                } else {
                    holder.address_txt.setText(AddressUtils.getAddress(mContext, info.getAreaProvince(),
                            info.getAreaCity(), info.getAreaCounty()) + info.getAddress());
                }
            } else {
                holder.address_txt.setText("");
            }

            // The listener is replaced on every bind, so a recycled row edits its current item and
            // not an earlier one.
            holder.right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editAddress(info);
                }
            });
        }
        return v;
    }

    /**
     * 编辑地址
     */
    public void editAddress(AddressInfo info) {
    }

    @Override
    public void resetData(List<AddressInfo> dataSet) {
        // A null or empty list becomes a new empty list, so dataSet is never null after this call;
        // a non-empty list is kept by reference.
        if (null != dataSet && !dataSet.isEmpty()) {
            this.dataSet = dataSet;
        } else {
            this.dataSet = new ArrayList<AddressInfo>();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the four child views of one row, cached as that row's tag.
     */
    private class ViewHolder {
        TextView consignee_name_txt, phone_txt, address_txt;
        RelativeLayout right_layout;
    }
}
