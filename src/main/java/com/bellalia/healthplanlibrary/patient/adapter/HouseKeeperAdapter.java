package com.bellalia.healthplanlibrary.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;
import com.bellalia.healthplanlibrary.patient.http.bean.TodoListResponse;

public class HouseKeeperAdapter extends QuickRecyclerAdapter<TodoListResponse.Todo> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and convert.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_TRIGGER = 3;

    /**
     * May stay null; every callback site checks it before calling, so taps are ignored until a
     * listener is set.
     */
    private TodoListener todoListener;

    public void setTodoListener(TodoListener todoListener) {
        this.todoListener = todoListener;
    }

    private String gid;

    /**
     * The layout passed to super is the plain item layout, but onCreateViewHolder inflates the
     * layout for each type itself.
     */
    public HouseKeeperAdapter(Context context, String gid) {
        super(context, R.layout.hp_item_house_keeper);
        this.gid = gid;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false so the RecyclerView attaches it itself;
        // any type other than header or trigger falls through to the plain layout.
        if (viewType == TYPE_HEADER) {
            View itemView = inflater.inflate(R.layout.hp_item_house_keeper_task_header, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, itemView);
        } else if (viewType == TYPE_TRIGGER) {
            View itemView = inflater.inflate(R.layout.hp_item_house_keeper_trigger_message, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, itemView);
        }
        View itemView = inflater.inflate(R.layout.hp_item_house_keeper, parent, false);
        return QuickRecyclerHolder.getRecyclerHolder(context, itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so an entry with itemViewType 1 is a header even when its
        // businessType is 10; any other entry with businessType 10 is a trigger row.
        final TodoListResponse.Todo itemT = getList().get(position);
        if (itemT.itemViewType == 1) {
            return TYPE_HEADER;
        }
        if (itemT.businessType == 10) {
            return TYPE_TRIGGER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final TodoListResponse.Todo itemT, int position) {
        // The view type is recomputed here, so header rows match neither branch below and receive
        // no binding.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TRIGGER) {
            // Binding stops when the host Activity is finishing or destroyed; isDestroyed only
            // exists from API 17, hence the version check before calling it.
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()))
                return;
            TodoListResponse.Todo.ContentBean content = itemT.content;
            // Type 1 shows the task icon and a fixed label; any other type shows a circular head
            // image loaded from headPicFileName and the doctor's name. Both visibilities are set
            // every time because a recycled holder may still show the other flag.
            if (itemT.type == 1) {
                holder.setVisibility(R.id.iv_flag_task, View.VISIBLE);
                holder.setVisibility(R.id.iv_flag_notice, View.GONE);
                holder.setText(R.id.tv_flag, "任务");
            } else {
                holder.setVisibility(R.id.iv_flag_task, View.GONE);
                holder.setVisibility(R.id.iv_flag_notice, View.VISIBLE);
                final ImageView imageView = (ImageView) holder.getView(R.id.iv_flag_notice);
                GlideUtils.loadCircleHead(holder.itemView.getContext(), itemT.headPicFileName, imageView);
                holder.setText(R.id.tv_flag, itemT.doctorName);
            }

            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            // For a care item of type 10 the line shows remaining time from deadlineTime, and
            // INVISIBLE rather than GONE keeps its space when that text is empty; otherwise
            // createTime is formatted.
            if (itemT.careItem != null && itemT.careItem.getType() == 10) {
                String leaveTime = getLeaveTime(itemT.deadlineTime);
                if (TextUtils.isEmpty(leaveTime)) {
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    tvTime.setText(leaveTime);
                    tvTime.setVisibility(View.VISIBLE);
                }
            } else {
                tvTime.setText(TimeUtils.a1_long_2_str(itemT.createTime));
                tvTime.setVisibility(View.VISIBLE);
            }
            if (content != null) {
                holder.setText(R.id.tv_title, content.title);
            } else {
                holder.setText(R.id.tv_title, "");
            }

            // A new LinearLayoutManager and nested adapter are created on every bind, replacing
            // whatever a recycled holder carried for a previous entry.
            TextView tvNotProcess = holder.getView(R.id.tv_not_process);
            RecyclerView rvTriggerList = holder.getView(R.id.rv_trigger);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rvTriggerList.setLayoutManager(linearLayoutManager);
            HouseKeeperTriggerMessageAdapter triggerMessageAdapter = new HouseKeeperTriggerMessageAdapter(getContext());
            rvTriggerList.setAdapter(triggerMessageAdapter);
            // When careItem or its triggerInfo is null, setList is skipped on the fresh nested
            // adapter.
            if (itemT.careItem != null && itemT.careItem.triggerInfo != null) {
                triggerMessageAdapter.setList(itemT.careItem.triggerInfo.triggers);
            }
            triggerMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The clicked trigger is read from the nested adapter's own list and passed
                    // together with the outer entry.
                    TriggerInfoItem.TriggerLogic triggerLogic = triggerMessageAdapter.getList().get(position);
                    if (todoListener != null) {
                        todoListener.onTriggerMessage(itemT, triggerLogic);
                    }
                }
            });
            tvNotProcess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (todoListener != null) {
                        // The same callback is used with a null trigger, which is how the listener
                        // can tell this tap apart from a tap on a trigger message.
                        todoListener.onTriggerMessage(itemT, null);
                    }
                }
            });
        } else if (viewType == TYPE_ITEM) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()))
                return;
            TodoListResponse.Todo.ContentBean content = itemT.content;
            if (itemT.type == 1) {
                holder.setVisibility(R.id.iv_flag_task, View.VISIBLE);
                holder.setVisibility(R.id.iv_flag_notice, View.GONE);
                holder.setText(R.id.tv_flag, "任务");
            } else {
                holder.setVisibility(R.id.iv_flag_task, View.GONE);
                holder.setVisibility(R.id.iv_flag_notice, View.VISIBLE);
                final ImageView imageView = (ImageView) holder.getView(R.id.iv_flag_notice);
                GlideUtils.loadCircleHead(holder.itemView.getContext(), itemT.headPicFileName, imageView);
                holder.setText(R.id.tv_flag, itemT.doctorName);
            }

            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            if (itemT.careItem != null && itemT.careItem.getType() == 10) {
                String leaveTime = getLeaveTime(itemT.deadlineTime);
                if (TextUtils.isEmpty(leaveTime)) {
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    tvTime.setText(leaveTime);
                    tvTime.setVisibility(View.VISIBLE);
                }
            } else {
                tvTime.setText(TimeUtils.a1_long_2_str(itemT.createTime));
                tvTime.setVisibility(View.VISIBLE);
            }
            // The content line is hidden when the content text is empty or the whole content
            // object is null.
            if (content != null) {
                holder.setText(R.id.tv_title, content.title);
                TextView contentView = holder.getView(R.id.tv_content);
                if (TextUtils.isEmpty(content.getContent())) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(content.getContent());
                }
            } else {
                holder.setText(R.id.tv_title, "");
                holder.setVisibility(R.id.tv_content, View.GONE);
            }

            TextView tvProcess = holder.getView(R.id.tv_process);
            LinearLayout llProcess = (LinearLayout) holder.getView(R.id.ll_process);
            // The process area is hidden when getProcessText is empty; its click listener is
            // attached either way.
            if (TextUtils.isEmpty(itemT.getProcessText())) {
                llProcess.setVisibility(View.GONE);
            } else {
                llProcess.setVisibility(View.VISIBLE);
                tvProcess.setText(itemT.getProcessText());
            }
            tvProcess.setText(itemT.getProcessText());
            llProcess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (todoListener != null) {
                        todoListener.onProcess(itemT);
                    }
                }
            });
        }

    }

    /**
     * Treats its argument as a span in milliseconds and shows it in whole minutes. For example,
     * 5,400,000 gives minute 90 and "剩余:1小时30分钟", and exactly 60 minutes gives "剩余:60分钟". One
     * minute or less, including any negative value, returns an empty string, which the caller
     * hides.
     */
    private String getLeaveTime(long diff) {
        String time = "";
        long minute = diff / 60000;
        if (minute > 60) {
            time = "剩余:" + (minute / 60) + "小时" + (minute % 60) + "分钟";
        } else if (minute > 1) {
            time = "剩余:" + (minute) + "分钟";
        }
        return time;
    }

    /**
     * Callbacks for tapping a plain row's process area and for tapping a trigger message or the
     * not-process button.
     */
    public interface TodoListener {
        void onProcess(TodoListResponse.Todo item);

        void onTriggerMessage(TodoListResponse.Todo data, TriggerInfoItem.TriggerLogic triggerInfo);
    }

    /**
     * Joins the id of every entry in list order, headers included, separated by commas. For
     * example, ids 3, 7 and 9 give "3,7,9", and an empty list gives "".
     */
    public String todoIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < getList().size(); i++) {
            TodoListResponse.Todo todo = getList().get(i);
            if (i > 0) {
                ids.append(",");
                ids.append(todo.id);
            } else {
                ids.append(todo.id);
            }
        }
        return ids.toString();
    }
}
