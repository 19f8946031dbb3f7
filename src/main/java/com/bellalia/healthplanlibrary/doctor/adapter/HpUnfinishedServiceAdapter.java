package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HpTodo;

public class HpUnfinishedServiceAdapter extends QuickRecyclerAdapter<HpTodo> {

    public static final int TYPE_VISIT = 1;//需要随访
    public static final int TYPE_FACE = 2;//需要面访

    /**
     * Each callback receives the bound HpTodo. Rows with the visit layout call only onSetting and
     * onContinueUse, and rows with the other layout call only onConfirmSheet.
     */
    public interface UnfinishedServiceItemListener {
        void onSetting(HpTodo carePlan);//随访设置
        void onContinueUse(HpTodo carePlan);//继续使用
        void onConfirmSheet(HpTodo carePlan);//确认表单
    }

    private UnfinishedServiceItemListener unfinishedServiceItemListener;

    public HpUnfinishedServiceAdapter(Context context) {
        // This is the same layout that onCreateViewHolder inflates for every view type other than
        // TYPE_VISIT.
        super(context, R.layout.hp_item_unfinished_service);
    }

    public void setUnfinishedServiceItemListener(UnfinishedServiceItemListener unfinishedServiceItemListener) {
        this.unfinishedServiceItemListener = unfinishedServiceItemListener;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VISIT) {
            View view = inflater.inflate(R.layout.hp_item_unfinished_service_visit, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        } else {
            View view = inflater.inflate(R.layout.hp_item_unfinished_service, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        HpTodo carePlan = getList().get(position);
        if (carePlan.todoType == TYPE_FACE) {
            return TYPE_VISIT;
        } else {
            return TYPE_FACE;
        }
    }


    @Override
    public void convert(QuickRecyclerHolder holder, final HpTodo item, int position) {
        // 通过positon来区别item
        if (getItemViewType(position) == TYPE_VISIT) {
            // With no care plan name, a fixed placeholder text is shown and the continue-use
            // button is hidden. Otherwise the name gets a suffix and the button is shown again,
            // which matters because holders are recycled between rows.
            String carePlanName = item.carePlanName;
            TextView numText = (TextView) holder.getView(R.id.num_text);
            TextView settingText = (TextView) holder.getView(R.id.tv_setting);
            TextView continueText = (TextView) holder.getView(R.id.tv_continue_use);
            if (TextUtils.isEmpty(carePlanName)) {
                numText.setText("该计划暂未设置随访模板");
                numText.setTextColor(Color.parseColor("#666666"));
                holder.setVisibility(R.id.tv_continue_use, View.GONE);
            } else {
                numText.setText(carePlanName + "随访使用中");
                numText.setTextColor(Color.parseColor("#24BC92"));
                holder.setVisibility(R.id.tv_continue_use, View.VISIBLE);
            }

            // Listeners are replaced on every bind, so a recycled holder reports the item it shows
            // now rather than an earlier one.
            settingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (unfinishedServiceItemListener != null) {
                        unfinishedServiceItemListener.onSetting(item);
                    }
                }
            });
            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (unfinishedServiceItemListener != null) {
                        unfinishedServiceItemListener.onContinueUse(item);
                    }
                }
            });
        } else {
            TextView numText = (TextView) holder.getView(R.id.num_text);
            // The remaining count is total minus completed: count 5 and completeCount 2 give 3.
            // Both numbers fill the hp_todo_num format string, total first.
            int leftCount = item.count - item.completeCount;
            numText.setText(getResources().getString(R.string.hp_todo_num, item.count, leftCount));
            TextView statusText = (TextView) holder.getView(R.id.status_text);
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (unfinishedServiceItemListener != null) {
                        unfinishedServiceItemListener.onConfirmSheet(item);
                    }
                }
            });
        }
    }
}
