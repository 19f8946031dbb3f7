/*
 * Binds order items to rows that let the user change an order's care date: a tap on a row's item
 * area passes that item to PlanOrderTimeActivity.adjustOrderCareDate. Consecutive items with the
 * same title keep only the first item area visible. Type "2" items show no status text and no
 * arrow. SectionIndexer support is partial: only position lookup by section is implemented,
 * searching titles by their first letter.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderTimeActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;

/**
 * @Description: 调整医嘱时间adapter
 */
public class PlanOrderTimeAdapter extends BaseAdapter<Ghnr> implements
        SectionIndexer {


    /**
     * No section labels are provided, and getSectionForPosition always returns 0.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {

        // A section value of 33 maps directly to position 0, before any title is checked.
        if (section == 33) {
            return 0;
        }

        // Returns one past the index of the first item whose upper-cased title starts with the
        // section char. For example, section 'B' (66) with "banana" at index 2 gives 3. Returns -1
        // when no title matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataSet.get(i).getTitle();

            if (sortStr.toUpperCase().charAt(0) == (section)) {
                return i + 1;
            }
        }
        return -1;

    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    private ViewHolder holder;
    private PlanOrderTimeActivity activity;

    /**
     * The activity receives the item of whichever row area is tapped.
     */
    public PlanOrderTimeAdapter(Context mContext, PlanOrderTimeActivity activity) {
        super(mContext);
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_plan_time_item_layout, null);
            holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.tv_item_statu = (TextView) view.findViewById(R.id.tv_item_statu);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            holder.img_time = (ImageView) view.findViewById(R.id.img_time);
            holder.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
            holder.layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            // Keeps the status view's original color list, so rows that were recolored for type
            // "2" can be restored after recycling.
            holder.statuColors = holder.tv_item_statu.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Ghnr item = dataSet.get(position);
        // Visibility is reset on every bind because recycled views keep whatever state the
        // previous item set.
        holder.img_time.setVisibility(View.VISIBLE);
        holder.tv_item_statu.setVisibility(View.VISIBLE);
        if ("2".equals(item.getType())) {
            holder.tv_item_statu.setText("");
            holder.img_arrow.setVisibility(View.GONE);
            holder.tv_item_statu.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        } else {
            holder.img_arrow.setVisibility(View.VISIBLE);
            holder.tv_item_statu.setTextColor(holder.statuColors);
        }
        // only the first item of each title group is shown
        if (position == 0) {
            holder.layout_item.setVisibility(View.VISIBLE);
        } else {
            // Compares with the previous item's title, so grouping relies on equal titles being
            // next to each other in dataSet.
            String catalog = dataSet.get(position - 1).getTitle();
            if (item.getTitle().equals(catalog)) {
                holder.layout_item.setVisibility(View.GONE);
            } else {
                holder.layout_item.setVisibility(View.VISIBLE);
            }
        }
        holder.layout_item.setTag(item);
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Ghnr tag = (Ghnr) v.getTag();
                activity.adjustOrderCareDate(tag);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_item_name, tv_item_statu, tv_time, catalog;
        ImageView img_time, img_arrow;
        LinearLayout layout_item;
        ColorStateList statuColors;
    }

}
