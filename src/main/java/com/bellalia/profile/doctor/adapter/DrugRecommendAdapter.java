/*
 * Backs a RecyclerView of recommended drugs, using the shared medical-case item layout and holder
 * for each row. Binding does more than display: it records in a drugId-keyed map whether the drug
 * has every dosing field filled, and wires callbacks that delete the row or remember it as the
 * drug being edited. Edits come back through updateItemDrugDes, which writes into the remembered
 * drug and redraws. So editRegular on a row must fire before updateItemDrugDes, and the map only
 * covers rows bound so far.
 */
package com.bellalia.profile.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.AddMedicalCaseItemHolder;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils;
import com.bellalia.profile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugRecommendAdapter extends BaseRecyclerAdapter {

    /**
     * Backing rows; also returned by getList, so callers see removals made by the holder callback.
     */
    private ArrayList<AddMedicalCaseItemModel> list;

    private Activity activity;
    /**
     * Drug whose regimen was last opened for editing; null until some row's editRegular callback
     * fires.
     */
    private  AddMedicalCaseItemModel editDrug = null;
    /**
     * drugId to "all dosing fields filled", filled lazily while binding and pruned when a row is
     * deleted.
     */
    private Map<String, Boolean> map;
    /**
     * Passed unchanged to every holder's dealItem call.
     */
    private int checkType;
    public DrugRecommendAdapter(Activity activity, int checkType) {
        this.activity = activity;
        this.checkType = checkType;
        list = new ArrayList<>();
        map = new HashMap<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_add_medical_case_item, parent, false);
        AddMedicalCaseItemHolder addMedicalCaseItemHolder = new AddMedicalCaseItemHolder(view, activity);
        // The bottom divider is hidden at creation; dealItem then decides per row whether the
        // short one shows.
        addMedicalCaseItemHolder.showLastLine(false);
        return addMedicalCaseItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddMedicalCaseItemHolder) {
            AddMedicalCaseItemHolder addMedicalCaseItemHolder = (AddMedicalCaseItemHolder) holder;
            dealItem(addMedicalCaseItemHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    private void dealItem(final AddMedicalCaseItemHolder holder, final int position) {
        // The short divider shows on every row but the last: with 3 rows, positions 0 and 1 get
        // it, position 2 does not.
        holder.showShortLastLine(list.size() != position + 1);
        final AddMedicalCaseItemModel media = list.get(position);
        // True only when all seven fields are non-empty; a single blank field, such as unit, makes
        // it false.
        boolean needInfo = !TextUtils.isEmpty(media.patients) && !TextUtils.isEmpty(media.periodNum) &&
            !TextUtils.isEmpty(media.periodTime) && !TextUtils.isEmpty(media.times) && !TextUtils.isEmpty(media.quantity) &&
            !TextUtils.isEmpty(media.unit)  && !TextUtils.isEmpty(media.startTime);
        // A drug bound twice overwrites its entry, and drugs sharing a drugId share one entry.
        map.put(media.drugId, needInfo);
        // Reset on every bind, before the holder reads the model.
        media.needDisplayRx = false;
        holder.dealItem(media, checkType, new AddMedicalCaseItemHolder.DrugItemOperateInter() {
            @Override
            public void operate(int count) {
                // A count of zero or less deletes the drug and its map entry, then redraws the
                // whole list so later positions rebind.
                if (count <= 0) {
                    list.remove(media);
                    if (map.containsKey(media.drugId)) {
                        map.remove(media.drugId);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void editRegular() {
                // Remembers this row so a later updateItemDrugDes result is applied to it.
                editDrug = media;
                holder.setNeedDrugStartTime(true);
            }
        });
        holder.getDrug_detail_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Forwards the base class's item listener with the model and the position
                    // captured at bind time.
                    mOnItemClickListener.onItemClick(media, v, position);
                }
            }
        });
    }


    public ArrayList<AddMedicalCaseItemModel> getList() {
        return list;
    }

    /**
     * Null or empty input clears the list; anything else is appended. No change notification is
     * sent here, so the caller must refresh the view.
     */
    public void addData(List<AddMedicalCaseItemModel> datas) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (datas == null || datas.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(datas);
        }
    }

    /**
     * Applies the intent's result to the drug remembered by editRegular and redraws every row.
     */
    public void updateItemDrugDes(Intent intent) {
        AddMedicalCaseItemUtils.INSTANCE.updateItemDrugDes(intent, editDrug);
        notifyDataSetChanged();
    }


    public Map<String, Boolean> getMap() {
        return map;
    }
}
