/*
 * Shows a list of blood-pressure reminders, each with an on/off checkbox, grouped into sections by
 * the reminder's itemType. When the list is null or empty, the adapter reports a single row of the
 * empty type, so a placeholder with a tip text and an image is drawn instead. Each reminder row
 * picks its section title and its divider by comparing its itemType with the rows before and after
 * it in the shared list, so items of one type must sit next to each other. Checkbox changes go to
 * the listener set through setOnItemListener, together with the reminder that was toggled.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.BloodPressureRemind;

import java.util.ArrayList;
import java.util.List;

public class SetRemindAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    protected Context context;
    private List<BloodPressureRemind> list = new ArrayList<>();

    public SetRemindAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it appear on the
     * next bind.
     */
    public List<BloodPressureRemind> getList() {
        return list;
    }

    /**
     * Appends the given reminders, but a null or empty argument replaces the stored list with a
     * new empty one, which clears it. No notify call is made here, so the caller has to refresh
     * the view.
     */
    public void addData(List<BloodPressureRemind> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (null != list && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_EMPTY) {
            View mView = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, viewGroup, false);
            return new EmptyViewHolder(mView);
        } else if (i == TYPE_ITEM) {
            View mView = LayoutInflater.from(context).inflate(R.layout.union_set_remind_item, viewGroup, false);
            return new ItemHolder(mView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_EMPTY:
                EmptyViewHolder evh = (EmptyViewHolder) holder;
                evh.tvEmpty.setText(context.getString(R.string.union_no_remind_data_tip_str));
                evh.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.address_default_images_file), null, null);
                break;
            case TYPE_ITEM:
                ItemHolder mHolder = (ItemHolder) holder;
                // Position indexes the list directly, because the empty row only exists when the
                // list has no items.
                final BloodPressureRemind info = list.get(position);
                if (info == null) {
                    return;
                }
                mHolder.bindData(info, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With no data the count is 1 rather than 0, to make room for the placeholder row. For
        // example, an empty list gives 1 and three reminders give 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the empty type, which matches the count of 1
        // returned above for that case.
        if (position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout llEmpty;
        protected TextView tvEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected CheckBox setOpen;
        protected TextView titleTxt;
        protected TextView nameTxt;
        protected RelativeLayout openLayout;
        protected TextView tipStr;
        protected LinearLayout infoLayout;
        protected View lineView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            setOpen = (CheckBox) itemView.findViewById(R.id.set_open);
            openLayout = (RelativeLayout) itemView.findViewById(R.id.open_layout);
            tipStr = (TextView) itemView.findViewById(R.id.tip_str);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
            lineView = itemView.findViewById(R.id.line_view);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
        }


        void bindData(final BloodPressureRemind info, int position) {

            // A title shows for the first row and wherever the type differs from the row above.
            // For itemTypes [1, 1, 2], titles show at positions 0 and 2 only.
            if (position != 0) {
                if (list.get(position - 1).itemType == info.itemType) {
                    titleTxt.setVisibility(View.GONE);
                } else {
                    titleTxt.setVisibility(View.VISIBLE);
                }
            } else {
                titleTxt.setVisibility(View.VISIBLE);
            }

            BloodPressureRemind nextInfo = null;
            // The divider appears only when a next row exists and has the same type, so the last
            // row of each section has none. For [1, 1, 2], only position 0 gets a line.
            if (list.size() - 1 >= position + 1) {
                nextInfo = list.get(position + 1);
            }
            lineView.setVisibility(nextInfo != null && nextInfo.itemType == info.itemType ? View.VISIBLE : View.GONE);

            titleTxt.setText(TextUtils.isEmpty(info.itemTitle) ? "" : info.itemTitle);
            nameTxt.setText(TextUtils.isEmpty(info.titleShow) ? "" : info.titleShow);
            // The old listener is detached before setChecked, so restoring the state of a recycled
            // row does not fire the callback of the reminder it showed before.
            setOpen.setOnCheckedChangeListener(null);
            setOpen.setChecked(info.ifOn);
            tipStr.setText(!TextUtils.isEmpty(info.content) ? info.content : "");

            // The listener captures this row's reminder, so the callback receives the item that
            // was on screen when toggled. The listener field is read at toggle time, so it may be
            // set after binding.
            setOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onItemClick(isChecked, info);
                    }
                }
            });
        }
    }

    /**
     * Null until setOnItemListener is called; until then, toggles change the checkbox but report
     * nothing.
     */
    private OnItemListener listener;

    public void setOnItemListener(OnItemListener l) {
        listener = l;
    }

    public interface OnItemListener {
        void onItemClick(boolean checked, BloodPressureRemind rp);
    }
}
