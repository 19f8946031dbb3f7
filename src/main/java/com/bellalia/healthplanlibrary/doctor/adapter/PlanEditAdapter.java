/*
 * A list adapter for the items of a care plan, grouped under date headers, where each item's
 * numeric type picks its icon, its title source and the screen opened when it is tapped. Rows read
 * from the inherited data list; a row shows a header when its date key differs from the row before
 * it. The click handler gets its item from the row's tag and starts a screen from the host
 * activity that the constructor set. SectionIndexer is implemented only for position lookup by the
 * first character of the date key.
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
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemsActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDetailActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.router.mutual.proxy.MutualPaths;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlanEditAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer {

    /**
     * Null when the context-only constructor is used, so item taps that start screens from it
     * would then fail.
     */
    private Activity mActivity;
    private PlanEditActivity planEditActivity;
    private ViewHolder holder;
    private PlanDetailActivity planDetailActivity;

    /**
     * The two activity constructors set mActivity and also keep the activity in a field of its own
     * type.
     */
    public PlanEditAdapter(Context context, PlanDetailActivity ac) {
        super(context);
        mActivity = ac;
        planDetailActivity = ac;

    }

    public PlanEditAdapter(Context context, PlanEditActivity ac) {
        super(context);
        mActivity = ac;
        planEditActivity = ac;
    }

    public PlanEditAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);

            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);

            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.img_day_arrow = (ImageView) convertView.findViewById(R.id.img_day_arrow);
            holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);


            holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);

            holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
            // The info block is hidden once at inflation and not touched again on rebind.
            holder.layout_item_info.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.img_day_arrow.setVisibility(View.INVISIBLE);
        final CareTemplateDetailDataNewCareItems data = dataSet.get(position);
        // The item is stored on the clickable area so the listener reads the item bound at click
        // time, not a captured one.
        holder.layout_item_top.setTag(data);
        holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareTemplateDetailDataNewCareItems tmp = (CareTemplateDetailDataNewCareItems) view.getTag();
                // Types 10, 30 and 40 open the item list screen for a result with request code
                // 100, with deletion allowed.
                if (tmp.getType() == 10
                        || tmp.getType() == 30
                        || tmp.getType() == 40
                ) {
                  // 随访问卷、量表、调查
                    Intent intent = new Intent(mActivity, PlanItemListActivity.class);
                    intent.putExtra("title", getTitle(tmp));
                    intent.putExtra("careItemId", tmp.getId());
                    intent.putExtra("canDel", true);
                    intent.putExtra("type", tmp.getType());
                    mActivity.startActivityForResult(intent, 100);
                }
                if (tmp.getType() == 20) {
                    Intent intent = new Intent(mActivity, PlanMedicineManagerActivity.class);
                    intent.putExtra("careItemId", tmp.getId());
                    intent.putExtra("CarePlanId", tmp.getCarePlanId());
                    mActivity.startActivity(intent);
                }
                if (tmp.getType() == 50) {
                    // With no check list, or an empty one, the tap does nothing.
                    if (tmp.getCheckItem() == null || tmp.getCheckItem().getChecks() == null || tmp.getCheckItem().getChecks().size() <= 0) {
                    } else {
                        Map<String, Object> hashMap = new HashMap<>();
                        ChecksItem checksItem = tmp.getCheckItem().getChecks().get(0);
                        hashMap.put("checkItemId", checksItem.getCheckItemId());
                        // More than one check opens the multi-check screen with the whole list,
                        // started from mContext. Exactly one check opens the single detail screen
                        // by careItemId.
                        if (tmp.getCheckItem().getChecks().size() > 1) {
                            Intent intent = new Intent(mContext, PlanCheckItemsActivity.class);
                            intent.putExtra("isHaveCheckBillId", false);
                            intent.putExtra("listChecks", (Serializable) tmp.getCheckItem().getChecks());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, PlanCheckItemActivity.class);   //这里跳转到检查明细
                            intent.putExtra("title", getTitle(tmp));
                            intent.putExtra("careItemId", tmp.getId());
                            mActivity.startActivity(intent);
                        }
                    }
                }
                if (tmp.getType() == 80) {
                    // Type 80 opens the article screen through the router using the document id.
                    MutualPaths.UNION_ARTICLE_ACTIVITY.create().setId(tmp.getDocumentItem().getDocumentId()).start(getContext());
                }
            }
        });
        // The first row always shows its header.
        if (position == 0) {
            holder.layout_item_head.setVisibility(View.VISIBLE);
            holder.catalog.setText(data.getDateSeqStr());
        } else {
            // Later rows show a header only when their date key differs from the previous row's.
            // Example: keys "A","A","B" show headers on rows 0 and 2. If the previous element is
            // null, visibility is left as the recycled row had it.
            if (dataSet.get(position - 1) != null) {
                String mCatalog = dataSet.get(position - 1).getDateSeq();
                String currentCatalog = data.getDateSeq();
                // Needs a non-null date key on the current item.
                if (currentCatalog.equals(mCatalog)) {
                    holder.layout_item_head.setVisibility(View.GONE);
                } else {
                    holder.layout_item_head.setVisibility(View.VISIBLE);
                    holder.catalog.setText(data.getDateSeqStr());
                }
            }
        }
        // Single-line mode and the arrow are reset on every bind because types 50 and 60 change
        // them on recycled rows.
        holder.tv_item_title.setSingleLine(false);
        holder.img_right.setVisibility(View.VISIBLE);
        if (data.getType() == 10) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
        }
        if (data.getType() == 20) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }
        if (data.getType() == 30) {
            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
        }
        if (data.getType() == 40) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
        }
        if (data.getType() == 50) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            holder.tv_item_title.setSingleLine(true);
            // Check items keep the title to one line, cut at the end.
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        if (data.getType() == 60) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            // Type 60 items have no arrow, and tapping them starts nothing.
            holder.img_right.setVisibility(View.GONE);
        }
        if (data.getType() == 70) {
            holder.item_img.setBackgroundResource(R.drawable.article_icon);
        }
        if (data.getType() == 80) {
            holder.item_img.setBackgroundResource(R.drawable.article_icon);
        }
        holder.tv_time.setText(data.getSendTime());
        holder.tv_item_title.setText(getTitle(data));
        return convertView;
    }

    /**
     * Each type reads a different sub-object that must be non-null for that type. Type 20 uses a
     * fixed label. An unknown type gives "".
     */
    private String getTitle(CareTemplateDetailDataNewCareItems data) {
        String s = "";
        if (data.getType() == 10) {
            s = data.getIllnessTrack().title;
        }
        if (data.getType() == 20) {
            s = "用药关怀";
        }
        if (data.getType() == 30) {
            s = data.getLifeScaleItem().getLifeScaleName();
        }
        if (data.getType() == 40) {
            s = data.getSurveyItem().getSurveyName();
        }
        if (data.getType() == 50) {
            s = data.getCheckItem().getCheckName();
        }
        if (data.getType() == 60) {
            s = data.getOtherRemind().getContent();
        }
        if (data.getType() == 70) {
            s = data.getArticleItem().getArticleName();
        }
        if (data.getType() == 80) {
            s = data.getDocumentItem().getTitle();
        }
        return s;
    }


    class ViewHolder {
        ImageView item_img;
        LinearLayout layout_item_info;
        TextView tv_item_title, catalog;
        ImageView img_day_arrow, img_right;
        LinearLayout layout_item_head, layout_item_top;
        TextView tv_time;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index of 33 maps straight to position 0 without a search.
        if (sectionIndex == 33)
            return 0;
        else {
            // Returns the first index whose upper-cased date key starts with the char equal to
            // sectionIndex, plus one. Example: if item 2 starts with 'A', an input of 65 returns
            // 3. Returns -1 when nothing matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = dataSet.get(i).getDateSeq();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided.
        return null;
    }
}
