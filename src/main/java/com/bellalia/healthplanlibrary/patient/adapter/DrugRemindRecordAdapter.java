/*
 * Renders one day's drug intake schedule from a flat list in which section rows (isSection) head a
 * time slot and the record rows after them list the drugs for that slot. onCreateViewHolder gives
 * each view type its own layout. convert fills section headers with the time, a drug count and an
 * optional take-all button, and fills record rows with the dose and a take button. Taps go to a
 * DrugRemindRecordListener set by the caller, which does the actual state change; the adapter only
 * reads the flags.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayResponse;

/**
 * 药品提醒记录
 */
public class DrugRemindRecordAdapter extends QuickRecyclerAdapter<DrugNotifyDayResponse.RecordsBean> {

    private static final int TYPE_SECTION = 1;
    private static final int TYPE_RECORD = 2;

    /**
     * Stays null until setDrugRemindRecordListener is called, and until then taps on either button
     * do nothing.
     */
    private DrugRemindRecordListener drugRemindRecordListener;

    public DrugRemindRecordAdapter(Context context) {
        super(context, R.layout.hp_item_drug_record);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DrugNotifyDayResponse.RecordsBean record, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_SECTION) {
            holder.setText(R.id.tv_time, record.getTime());
            TextView tvAll = (TextView) holder.getView(R.id.tv_eat_all);
            // When the section status is shown, only the exact all-taken text picks the blue
            // label; any other status value shows the grey taken label.
            if (record.isDisplaySectionDrugStatus()) {
                tvAll.setVisibility(View.VISIBLE);
                if ("全部服用".equals(record.getSectionTakeDrugStatus())) {
                    tvAll.setText("全部服用");
                    tvAll.setTextColor(Color.parseColor("#3462FF"));
                } else {
                    tvAll.setText("已服用");
                    tvAll.setTextColor(Color.parseColor("#AAAAAA"));
                }
            } else {
                tvAll.setVisibility(View.INVISIBLE);
            }
            // The count comes from the section's own recordsBeans list and is zero when
            // MiscUitl.isEmpty reports that list empty.
            int drugNum = MiscUitl.isEmpty(record.recordsBeans) ? 0 : record.recordsBeans.size();
            holder.setText(R.id.tv_section, "您好，您有" + drugNum + "种药品需要服用");


            View view = holder.getView(R.id.time_line);
            // The connecting time line is hidden above the first row only, so the timeline starts
            // at the top section.
            if (position == 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A take-all request is sent unless the section status is exactly the taken
                    // text, so a status that shows the grey label through some other value still
                    // fires the callback.
                    if (!"已服用".equals(record.getSectionTakeDrugStatus())) {
                        if (drugRemindRecordListener != null) {
                            drugRemindRecordListener.onTakeDrugAll(record);
                        }
                    }
                }
            });

        } else {
            holder.setText(R.id.tv_drug_name, record.generalName);
            holder.setText(R.id.tv_drug_number, record.quantity + record.unit);

            TextView tvAll = (TextView) holder.getView(R.id.tv_eat_all);
            View view = holder.getView(R.id.time_line);
            // Records in the last section hide their line so the timeline ends at the final group.
            if (record.isInLastSection) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // Records without an id get no visible take button.
            if (TextUtils.isEmpty(record.id)) {
                tvAll.setVisibility(View.INVISIBLE);
            } else {
                tvAll.setVisibility(View.VISIBLE);
                // Status 0 shows the white take button; any other value shows the grey taken look.
                if (record.takeDrugStatus == 0) {
                    tvAll.setText("服用");
                    tvAll.setTextColor(Color.parseColor("#FFFFFF"));
                    tvAll.setBackgroundResource(R.drawable.hp_bg_drug_status);
                } else {
                    tvAll.setText("已服用");
                    tvAll.setTextColor(Color.parseColor("#AAAAAA"));
                    tvAll.setBackgroundResource(R.drawable.hp_bg_drug_status_have_eat);

                }
            }

            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 1 blocks the tap, so a record showing the taken look for another
                    // nonzero status still reaches onTakeDrug.
                    if (record.takeDrugStatus != 1) {
                        if (drugRemindRecordListener != null) {
                            drugRemindRecordListener.onTakeDrug(record);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getList().get(position).isSection) {
            return TYPE_SECTION;
        } else {
            return TYPE_RECORD;
        }
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            View view = inflater.inflate(R.layout.hp_item_drug_record_section, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.hp_item_drug_record, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }
    }

    public void setDrugRemindRecordListener(DrugRemindRecordListener drugRemindRecordListener) {
        this.drugRemindRecordListener = drugRemindRecordListener;
    }

    public interface DrugRemindRecordListener {

        void onTakeDrug(DrugNotifyDayResponse.RecordsBean record);

        void onTakeDrugAll(DrugNotifyDayResponse.RecordsBean record);
    }


}
