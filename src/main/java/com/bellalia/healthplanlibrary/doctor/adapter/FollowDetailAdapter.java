/*
 * Shows a plan's follow-up items as a list grouped under day headers, with one row per item whose
 * icon, title, send time and arrow depend on its type. getView recycles rows through a ViewHolder
 * kept in the view's tag, shows a header only when an item's day title differs from the previous
 * item's, and wires a click on the row's top area that opens a screen chosen by the item's type.
 * The activity given to a constructor is the one used to start those screens. It also implements
 * SectionIndexer, mapping a section character to a position by scanning day titles.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowDetailActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowEditActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowEditTimeActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;

public class FollowDetailAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
    private Activity mActivity;
    /**
     * Reassigned on every getView call, it holds the holder of the row currently being bound
     * rather than belonging to one row.
     */
    private ViewHolder holder;
    private FollowEditActivity editActivity;
    private FollowDetailActivity detailActivity;

    /**
     * The three constructors that take an activity store it as mActivity, which the click handler
     * uses to start screens.
     */
    public FollowDetailAdapter(Context context, FollowDetailActivity activity) {
        super(context);
        mActivity = activity;
    }

    public FollowDetailAdapter(Context context) {
        super(context);
    }

    public FollowDetailAdapter(Context context, FollowEditActivity activity) {
        super(context);
        mActivity = activity;
    }

    public FollowDetailAdapter(Context context, FollowEditTimeActivity activity) {
        super(context);
        mActivity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views looked up once; recycled rows reuse the holder
        // saved in their tag, so findViewById runs only on creation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
            holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
            holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
            // The info section is hidden only when a row is first created, and nothing later in
            // getView changes it.
            holder.layout_item_info.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Ghnr detail = dataSet.get(position);
        // The item is stored on the clickable view and read back in onClick, so a recycled row
        // opens the item it currently shows.
        holder.layout_item_top.setTag(detail);
        holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ghnr detail = (Ghnr) v.getTag();
                // 问诊表
                if (detail.getType() == 10 || detail.getType() == 30 || detail.getType() == 40) {
                    Intent intent = new Intent(mActivity, PlanItemListActivity.class);
                    intent.putExtra("title", detail.getTitle());
                    intent.putExtra("careItemId", detail.getId());
                    mActivity.startActivity(intent);
                }
                // 用药
                if (detail.getType() == 20) {
                    Intent intent = new Intent(mActivity, PlanMedicineManagerActivity.class);
                    intent.putExtra("careItemId", detail.getId());
                    mActivity.startActivity(intent);
                }
                // 检查
                if (detail.getType() == 50) {
                    Intent intent = new Intent(mActivity, PlanCheckItemActivity.class);
                    intent.putExtra("title", detail.getTitle());
                    intent.putExtra("careItemId", detail.getId());
                    mActivity.startActivity(intent);
                }
                // 医生科普
                if (detail.getType() == 70) {
                    // The article screen is reached through an implicit action limited to this
                    // app's package, and it is passed articleId rather than careItemId.
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.doctor.ui.education.InformationActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                    intent.putExtra("title", detail.getTitle());
                    intent.putExtra("articleId", detail.getArticleId());
                    mActivity.startActivity(intent);
                }
            }
        });

        // Example: for rows with day titles A, A, B, the header shows on rows 0 and 2 and is
        // hidden on row 1. The first row always shows its header.
        if (position == 0) {
            holder.layout_item_head.setVisibility(View.VISIBLE);
            holder.catalog.setText(detail.getDaytitle());
        } else {

            Ghnr pre = dataSet.get(position - 1);
            if (pre != null) {
                String preTitle = dataSet.get(position - 1).getDaytitle();

                // equals is called on the current item's day title, so a null day title on any row
                // after the first throws here.
                if (detail.getDaytitle().equals(preTitle)) {
                    holder.layout_item_head.setVisibility(View.GONE);
                } else {
                    holder.layout_item_head.setVisibility(View.VISIBLE);
                    holder.catalog.setText(detail.getDaytitle());
                }
            }
        }


        // Multi-line text and a visible arrow are restored first because rows are recycled.
        // Without this, a row reused from a type 50 or 60/70 item would keep its single line or
        // hidden arrow.
        holder.tv_item_title.setSingleLine(false);
        holder.img_right.setVisibility(View.VISIBLE);

        if (detail.getType() == 10) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
        }
        if (detail.getType() == 20) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }
        if (detail.getType() == 30) {
            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
        }
        if (detail.getType() == 40) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
        }

        // Check items alone are held to one line, cut off with an ellipsis at the end.
        if (detail.getType() == 50) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            holder.tv_item_title.setSingleLine(true);
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        // Types 60 and 70 hide the right arrow.
        if (detail.getType() == 60) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            holder.img_right.setVisibility(View.GONE);
        }
        if (detail.getType() == 70) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
            holder.img_right.setVisibility(View.GONE);
        }

        holder.tv_time.setText(detail.getSendTime());
        holder.tv_item_title.setText(detail.getTitle());


        return convertView;
    }

    class ViewHolder {
        TextView tv_item_title, tv_time;
        ImageView item_img, img_right;
        LinearLayout layout_item_head, layout_item_top, layout_item_info;
        TextView catalog;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Section '!' maps to position 0. Any other section scans rows in order, comparing the
     * upper-cased first character of each day title with the section, and -1 means no row matched.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section == '!') {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            char l = dataSet.get(i).getDaytitle().toUpperCase().charAt(0);
            if (l == section) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
