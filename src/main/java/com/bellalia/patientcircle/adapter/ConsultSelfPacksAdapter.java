/*
 * Backs a ListView of service packs in which one pack is drawn as selected. selectPosition marks
 * the chosen row: getView uses it to pick each row's background and getSelectItem returns the pack
 * at it. Rows are recycled through convertView, with a ViewHolder stored as the view's tag to skip
 * repeated view lookups.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ServicesPackModel;

import java.util.ArrayList;

public class ConsultSelfPacksAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ServicesPackModel> mAdapterList;
    /**
     * Starts at 0, so the first pack counts as selected until setSelectPosition is called.
     */
    private int selectPosition = 0;

    public ConsultSelfPacksAdapter(Context context, ArrayList<ServicesPackModel> list) {
        mContext = context;
        mAdapterList = list;
    }

    /**
     * Only stores the index; the highlight moves when the list redraws, e.g. after
     * notifyDataSetChanged. There is no range check, so an out-of-range index makes getSelectItem
     * throw.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return mAdapterList.size();
    }

    @Override
    public ServicesPackModel getItem(int position) {
        return mAdapterList.get(position);
    }

    /**
     * On an empty list this throws IndexOutOfBoundsException, because ArrayList has no index 0.
     */
    public ServicesPackModel getSelectItem() {
        return getItem(selectPosition);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates its layout and tags its holder; a recycled row reuses the holder from
        // its tag, so every field below must be set on both paths.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.consult_self_packs_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicesPackModel item = mAdapterList.get(position);
        holder.mPackNameText.setText(item.packName);
        // A null or empty union name falls back to a fixed default label, shown inside full-width
        // parentheses.
        String unionName = TextUtils.isEmpty(item.unionName) ? "个人工作室" : item.unionName;
        holder.mUnionNameText.setText("（" + unionName + "）");
        holder.mPriceText.setText("¥" + CommonUtils.getNormalMoney(item.price));
        holder.mDesText.setText(item.description);

        // Only the row at selectPosition gets the blue background, and every other row is reset,
        // because a recycled view keeps its previous background.
        if (position == selectPosition) {
            holder.contentLayout.setBackgroundResource(R.drawable.shape_blue_corner);
        } else {
            holder.contentLayout.setBackgroundResource( R.drawable.shape_light_gray_corner_bg);
        }

        return convertView;
    }


    public static class ViewHolder{
        View contentLayout;
        TextView mPackNameText;
        TextView mUnionNameText;
        TextView mPriceText;
        TextView mDesText;

        public ViewHolder(View inflate) {
            contentLayout = inflate.findViewById(R.id.contentLayout);
            mPackNameText = (TextView) inflate.findViewById(R.id.pack_name_text);
            mUnionNameText = (TextView) inflate.findViewById(R.id.union_name_text);
            mPriceText = (TextView) inflate.findViewById(R.id.price_text);
            mDesText = (TextView) inflate.findViewById(R.id.des_text);
        }
    }

}
