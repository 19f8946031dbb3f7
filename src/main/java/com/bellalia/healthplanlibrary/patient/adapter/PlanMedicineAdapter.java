/*
 * Each row binds one DrugResult: the name from getTitle, a count line, and a usage line that
 * usageText builds from the patients, period, times and quantity values. Empty parts are left out
 * of the usage line together with their separators, so a drug with none of them set shows an empty
 * line.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;

/**
 * The drugs of a care plan or order: name, how many with their unit, and how to take them, e.g.
 * "口服, 1天3次, 每次2".
 */
public class PlanMedicineAdapter extends BaseAdapter<DrugResult> {

    public PlanMedicineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_plan_medicine, parent, false);
        }
        DrugResult drug = getItem(position);
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        TextView tvNum = getViewById(convertView, R.id.tv_num);
        TextView tvUsage = getViewById(convertView, R.id.tv_usage);
        tvName.setText(drug.getTitle());
        // An empty or null number shows as 1, and a null unit adds nothing. For example, number
        // "2" with unit "盒" gives "x2盒", while no number and no unit gives "x1".
        tvNum.setText("x" + (TextUtils.isEmpty(drug.getNumber()) ? "1" : drug.getNumber())
                + (drug.getUnit() == null ? "" : drug.getUnit()));
        tvUsage.setText(usageText(drug));
        return convertView;
    }

    private static String usageText(DrugResult drug) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(drug.getPatients())) {
            builder.append(drug.getPatients());
        }
        // The period-and-times part is added only when both values are present, so the frequency
        // text is always complete.
        if (!TextUtils.isEmpty(drug.getPeriod()) && !TextUtils.isEmpty(drug.getTimes())) {
            // ", " is added only after earlier text, so the line never starts with a comma. For
            // example, only quantity "2" gives "每次2".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(drug.getPeriod()).append(drug.getTimes()).append("次");
        }
        if (!TextUtils.isEmpty(drug.getQuantity())) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("每次").append(drug.getQuantity());
        }
        return builder.toString();
    }
}
