/*
 * Shows therapy process records in a RecyclerView, one row per record with a numbered title, its
 * description, an image grid and an edit button. The owner fills the list through addData or by
 * changing getList() directly, and must then call a notify method itself, because addData does not
 * notify. setStatus should be called before rows bind, since status decides whether each row's
 * edit button shows. Clicking edit hands the bound record and its position to the registered
 * OnItemSelectListener.
 */
package com.bellalia.profile.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.profile.R;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.model.TherapyProcess;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.util.ArrayList;
import java.util.List;

public class TherapyProcessItemAdapter extends RecyclerView.Adapter<TherapyProcessItemAdapter.MyViewHolder> {

    private Context context;

    private List<TherapyProcess> list;

    private OnItemSelectListener itemSelectListener;
    /**
     * Statuses 3 and 4 hide every row's edit button, and any other value shows it; it is read at
     * bind time, so a change only shows after a rebind.
     */
    private int status;

    public TherapyProcessItemAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Receives the record and the adapter position captured when the row was last bound.
     */
    public interface OnItemSelectListener {
        void onItemSelected(TherapyProcess process, int position);
    }

    /**
     * Returns the live backing list, not a copy, so callers that add, set or clear through it
     * change what is displayed and must notify the adapter themselves.
     */
    public List<TherapyProcess> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.pp_therapy_process_item, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TherapyProcess item = list.get(position);

        if (item == null) {
            return;
        }

        // The title uses a 1-based count: position 0 fills the format string with 1, and position
        // 2 fills it with 3.
        holder.nameTxt.setText(String.format(context.getString(R.string.pp_therapy_process_count_tip_str), position + 1));

        holder.tipTxt.setText(TextUtils.isEmpty(item.desc) ? "" : item.desc);

        holder.editTxt.setVisibility((3 == status || 4 == status) ? View.GONE : View.VISIBLE);

        //展示图片
        if (null != item.processImages && item.processImages.size() > 0) {
            // Caps the grid at the number of converted images, for example a limit of 3 for three
            // images, before adding them.
            ArrayList<WechatPickerModel> list = PSCommonUtils.getWechatPickerModelList(item.processImages);
            if (list != null && list.size() > 0) {
                holder.recordGrid.setVisibility(View.VISIBLE);
                holder.recordGrid.getAddAdapter().setMaxItem(list.size());
                // The grid is recycled with the holder, so images from the row it showed before
                // are cleared first, or they would pile up with the new ones.
                if (holder.recordGrid.getDatas() != null && holder.recordGrid.getDatas().size() > 0) {
                    holder.recordGrid.getDatas().clear();
                }
                holder.recordGrid.getAddAdapter().addData(list);
            }
        } else {
            holder.recordGrid.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so the click reports this row's item and position
        // rather than those of the row the holder showed before.
        holder.editTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != itemSelectListener) {
                    itemSelectListener.onItemSelected(item, position);
                }
            }
        });
    }

    /**
     * Appends to the current list, but null or empty input replaces the list with a new empty one
     * and drops any existing items. It never notifies the adapter.
     */
    public void addData(List<TherapyProcess> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        if (list == null || list.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(list);
        }
    }

    /**
     * An empty or null list makes this a no-op; on a non-empty list, an index out of range throws
     * IndexOutOfBoundsException from List.remove.
     */
    public void removeItem(int index) {
        if (null == list || 0 == list.size()) {
            return;
        }

        list.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();

    }

    /**
     * Looks up the row's views once per inflated layout and sets up the grid once, not on each
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameTxt;
        protected TextView editTxt;
        protected TextView tipTxt;
        protected WechatPickerView recordGrid;
        protected View lineView;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            editTxt = (TextView) itemView.findViewById(R.id.edit_txt);
            tipTxt = (TextView) itemView.findViewById(R.id.tip_txt);
            recordGrid = (WechatPickerView) itemView.findViewById(R.id.record_grid);
            lineView = itemView.findViewById(R.id.line_view);

            // Delete mode is turned off and the photo mode is set here, once per holder.
            recordGrid.getAddAdapter().setDelMode(false);
            recordGrid.setPhotoMode(257);
        }
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
