/*
 * Shows medical records in a RecyclerView and lets the user tick at most one of them. The check
 * icon on a row toggles that record's isCheck flag, and the edit icon passes the record's id to an
 * optional OnEditMedicalRecordListener. setList replaces the shown records and addList appends to
 * them, while getCheckedRecord reads back the current choice.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.MedicalRecord;
import com.bellalia.patientcircle.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCaseFolderAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    private OnEditMedicalRecordListener onEditMedicalRecordListener;

    public OnEditMedicalRecordListener getOnEditMedicalRecordListener() {
        return onEditMedicalRecordListener;
    }

    public void setOnEditMedicalRecordListener(OnEditMedicalRecordListener onEditMedicalRecordListener) {
        this.onEditMedicalRecordListener = onEditMedicalRecordListener;
    }

    public ChooseCaseFolderAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnEditMedicalRecordListener {
        void onEdit(String id);
    }

    /**
     * Holds the shown records; setList and addList copy entries into it instead of keeping the
     * caller's list.
     */
    private ArrayList<MedicalRecord> list = new ArrayList<>();

    /**
     * Only clears the flags and does not refresh the view, so the caller must notify afterwards,
     * as the check click handler does.
     */
    public void resetCheck() {
        for (MedicalRecord record : list) {
            record.isCheck = false;
        }
    }

    /**
     * Returns the first checked record in list order, or null when none is checked or the list is
     * empty.
     */
    public MedicalRecord getCheckedRecord() {
        for (MedicalRecord record : list) {
            if (record.isCheck) {
                return record;
            }
        }
        return null;
    }

    /**
     * A null argument counts as an empty list, so setList(null) clears every row.
     */
    public void setList(List<MedicalRecord> adapterList) {
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(adapterList);
        notifyDataSetChanged();
    }

    /**
     * A null argument adds nothing but still triggers a full refresh.
     */
    public void addList(List<MedicalRecord> adapterList) {
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        }
        this.list.addAll(adapterList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.activity_choose_folder_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null)
            return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // data and position are captured here, and both click listeners act on these values for as
        // long as the row stays bound.
        final MedicalRecord data = list.get(position);
        viewHolder.illNameText.setText(data.diseaseName);
        viewHolder.illDesText.setText("病情描述：" + data.illDesc);
        // createTime is turned into text by TimeUtils.s_long_2_str before the fixed label is
        // added.
        viewHolder.illTimeText.setText("创建时间：" + TimeUtils.s_long_2_str(data.createTime));
        if (data.isCheck) {
            viewHolder.check.setImageResource(R.drawable.profile_share_icon_choice_h);
        } else {
            viewHolder.check.setImageResource(R.drawable.profile_share_icon_choice);
        }
        viewHolder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditMedicalRecordListener != null) {
                    onEditMedicalRecordListener.onEdit(data.id);
                }
            }
        });
        // Tapping a checked row unchecks it and redraws only that row. Tapping an unchecked row
        // clears all flags, checks this one and redraws everything. With row 0 checked, tapping
        // row 2 leaves only row 2 checked.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isCheck) {
                    data.isCheck = false;
                    notifyItemChanged(position);
                } else {
                    resetCheck();
                    data.isCheck = true;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The fields are filled by ButterKnife.bind through the ViewBinding class for this holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.check)
        ImageView check;
        @BindView(R.id.ill_name_text)
        TextView illNameText;
        @BindView(R.id.ill_des_text)
        TextView illDesText;
        @BindView(R.id.ill_time_text)
        TextView illTimeText;
        @BindView(R.id.edit_image)
        ImageView editImage;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
