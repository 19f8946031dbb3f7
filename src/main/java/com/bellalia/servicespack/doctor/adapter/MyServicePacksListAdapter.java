/*
 * Shows a doctor's own service packs in a RecyclerView with three kinds of row: an assistant row
 * with a tip link and a switch at position 0, one row per pack, and a create row at the end.
 * getItemViewType maps each position to a kind, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder fills the row. Pack rows read mPacksListItems at position minus
 * one. The switch shows isCheck, which only setCheck changes. Tip taps and switch toggles go out
 * through the AssistantListener, and pack and create rows open other screens directly from the
 * given context.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.activity.DServicePackDetailActivity;
import com.bellalia.servicespack.doctor.activity.ServicePackSettingActivity;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;

import java.util.List;

public class MyServicePacksListAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Kept by reference, not copied. Item count and positions are derived from its size, so a
     * caller that changes it must notify the adapter.
     */
    private List<MyServicePacksListItem> mPacksListItems;
    /**
     * These view type keys are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_ASSISTANT = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CREATE = 2;
    private AssistantListener assistantListener;

    public MyServicePacksListAdapter(Context context, List<MyServicePacksListItem> mPacksListItems) {
        this.context = context;
        this.mPacksListItems = mPacksListItems;
    }

    /**
     * This is the state the assistant switch should show; each bind of the assistant row writes it
     * onto the switch.
     */
    private boolean isCheck;

    public void setCheck(boolean check) {
        this.isCheck = check;
        // Rebinds every row so the assistant row picks up the new state.
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one pack row so binding does not search the view tree again.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView mNameText;
        public TextView mStatusText;
        public TextView mPriceText;
        public TextView mCostPriceText;
        public TagCloudLayout mSearchTag;
        public View mRangeLayout;
        public TextView mRangeText;
        public TextView mServiceSettingText;

        public ItemHolder(View itemView) {
            super(itemView);
            mNameText = itemView.findViewById(R.id.name_text);
            mStatusText = itemView.findViewById(R.id.status_text);
            mPriceText = itemView.findViewById(R.id.price_text);
            mCostPriceText = itemView.findViewById(R.id.cost_price_text);
            mSearchTag = itemView.findViewById(R.id.search_tag);
            mRangeLayout = itemView.findViewById(R.id.range_layout);
            mRangeText = itemView.findViewById(R.id.range_text);
            mServiceSettingText = itemView.findViewById(R.id.service_setting_text);
            // The OR keeps any paint flags the view already has while adding the strike-through.
            mCostPriceText.setPaintFlags(mCostPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
        }
    }

    public static class CreateHolder extends RecyclerView.ViewHolder {
        public TextView mCreateText;
        public TextView mDescriptionText;

        /**
         * Both click listeners capture the context and are attached here once per holder, since
         * binding sets nothing on this row.
         */
        public CreateHolder(View itemView, final Context context) {
            super(itemView);
            mCreateText = itemView.findViewById(R.id.create_text);
            mDescriptionText = itemView.findViewById(R.id.description_text);
            mCreateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServicePackPaths.ActivityCreateServicePack
                            .create()
                            .start(context);
                }
            });

            mDescriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnionPaths.ActivityPackOpenIntroduce
                            .create()
                            .setIsOpen(true)
                            .setPackType(6)
                            .start(context);
                }
            });
        }
    }

    public static class AssistantHolder extends RecyclerView.ViewHolder {
        public TextView tipTv;
        public Switch switchButton;

        public AssistantHolder(View itemView) {
            super(itemView);
            tipTv = itemView.findViewById(R.id.tv_tip);
            switchButton = itemView.findViewById(R.id.sb_helper);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the assistant header and one for the create footer, so an empty list
        // still shows two rows.
        return mPacksListItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three packs: the count is 5, position 0 is the assistant, positions 1 to 3
        // are packs and position 4 is the create row.
        if (position == 0) return TYPE_ASSISTANT;
        if (position <= mPacksListItems.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_CREATE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_CREATE) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.activity_my_service_packs_list_create, parent, false);
            return new CreateHolder(inflate, context);
        }

        if (viewType == TYPE_ITEM) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.activity_my_service_packs_list_item, parent, false);
            return new ItemHolder(inflate);
        }
        if (viewType == TYPE_ASSISTANT) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.activity_my_service_packs_list_assistant, parent, false);
            return new AssistantHolder(inflate);
        }
        // getItemViewType only yields the three types above, so it never leads here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (holder instanceof CreateHolder) {
            // 创建入口的点击事件已在 CreateHolder 中绑定
        } else if (holder instanceof ItemHolder) {
            setItemHolderData(((ItemHolder) holder), position);
        } else if (holder instanceof AssistantHolder) {
            // The old change listener is removed before setChecked, so writing isCheck onto a
            // recycled switch does not fire onCheckChange. The new listener is attached afterwards
            // and reports only later toggles.
            AssistantHolder assistantHolder = (AssistantHolder) holder;
            // Each bind replaces the tip listener. assistantListener is read at click time, so a
            // listener set after binding still receives the event.
            assistantHolder.tipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (assistantListener != null) {
                        assistantListener.onTips();
                    }
                }
            });
            ((AssistantHolder) holder).switchButton.setOnCheckedChangeListener(null);
            ((AssistantHolder) holder).switchButton.setChecked(isCheck);
            ((AssistantHolder) holder).switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (assistantListener != null) {
                        // Only reports the new state; isCheck is not updated here and changes only
                        // through setCheck.
                        assistantListener.onCheckChange(((AssistantHolder) holder).switchButton, b);
                    }
                }
            });
        }

    }

    private void setItemHolderData(ItemHolder holder, int position) {
        // Minus one skips the assistant row, so position 1 maps to list index 0.
        final MyServicePacksListItem item = mPacksListItems.get(position - 1);
        holder.mNameText.setText(item.packageName);
        // The parsed value is divided by 100 with integer division, so 12050 shows as ¥120 and any
        // remainder is dropped.
        holder.mPriceText.setText("¥" + CommonUtils.parseInt(item.sellingPrice) / 100);
        holder.mCostPriceText.setText("¥" + CommonUtils.parseInt(item.originalPrice) / 100);
        // A fresh tag adapter is built on every bind from this pack's service contents.
        holder.mSearchTag.setAdapter(new ServiceTagAdapter(context, item.serviceContents));
        // Holders are recycled, so the status text and range visibility are reset first. A status
        // other than "0", "1" or "2" leaves the status empty.
        holder.mStatusText.setText("");
        holder.mRangeLayout.setVisibility(View.VISIBLE);
        // Under review: the range line says the sale range takes effect only after approval.
        if ("0".equals(item.status)) {
            holder.mStatusText.setText("审核中");
            holder.mStatusText.setTextColor(Color.parseColor("#FDA343"));
            holder.mRangeText.setText("出售范围：审核通过后，设置生效");
            holder.mRangeText.setTextColor(Color.LTGRAY);
        } else if ("2".equals(item.status)) {
            // Rejected packs hide the range line entirely.
            holder.mStatusText.setText("未通过");
            holder.mStatusText.setTextColor(Color.parseColor("#F85D5D"));
            holder.mRangeLayout.setVisibility(View.GONE);
        } else if ("1".equals(item.status)) {
            // For approved packs, sellStatus chooses between not on sale, with range "none", and
            // on sale, with the union names from getSellRange.
            if ("0".equals(item.sellStatus)) {
                holder.mStatusText.setText("未出售");
                holder.mStatusText.setTextColor(Color.parseColor("#999999"));
                holder.mRangeText.setText("出售范围：无");
                holder.mRangeText.setTextColor(Color.LTGRAY);
            } else if ("1".equals(item.sellStatus)) {
                holder.mStatusText.setText("出售中");
                holder.mStatusText.setTextColor(Color.parseColor("#4BA7F7"));
                holder.mRangeText.setText(getSellRange(item));
                holder.mRangeText.setTextColor(Color.parseColor("#666666"));
            }
        }

        // item is final, so each listener captures this row's pack, and rebinding replaces the
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DServicePackDetailActivity.class);
                // The detail screen and the setting screen both receive the pack id under the same
                // extras_id key.
                intent.putExtra("extras_id", item.id);
                context.startActivity(intent);
            }
        });

        holder.mServiceSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServicePackSettingActivity.class);
                intent.putExtra("extras_id", item.id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Joins union names with "、" after the range label. For unions A and B the result is the label
     * followed by "A、B"; a null or empty list gives the label followed by "无".
     */
    private String getSellRange(MyServicePacksListItem item) {
        StringBuilder sb = new StringBuilder();
        sb.append("出售范围：");
        if (item.unions == null || item.unions.size() <= 0) {
            sb.append("无");
        } else {
            int size = item.unions.size();
            for (int i = 0; i < size; i++) {
                sb.append(item.unions.get(i).name);
                if (i < size - 1) {
                    sb.append("、");
                }
            }
        }
        return sb.toString();
    }

    /**
     * May be called at any time because the listener is looked up when the event fires.
     */
    public void setAssistantListener(AssistantListener listener) {
        this.assistantListener = listener;
    }

    /**
     * 监听查看全部和开关状态改变
     */
    public interface AssistantListener {
        void onTips();

        void onCheckChange(Switch switchButton, boolean b);

    }

}
