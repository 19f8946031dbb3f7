/*
 * Fills a list view with suggested drugs, showing each Suggestlist's general name, pack
 * specification, required quantity and unit, and reuses row views through a ViewHolder stored in
 * each row's tag.
 */
package com.bellalia.patientcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.patient.http.bean.Suggestlist;
import com.bellalia.patientcircle.R;

public class PlanDrugAdapter extends BaseAdapter<Suggestlist> {

    /**
     * Holder of the row being bound; it is overwritten on each getView call, so it is only valid
     * inside that call.
     */
    private ViewHolder holder;

    public PlanDrugAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated and its views looked up once, while a recycled row gets back the
        // holder stored in its tag.
        if (view == null){
            holder = new ViewHolder();
            // Inflates with no parent, which the InflateParams suppression above acknowledges.
            view = mInflater.inflate(R.layout.health_drug_item_layout,null);
            holder.tv_item_name = view.findViewById(R.id.tv_item_name);
            holder.tv_info = view.findViewById(R.id.tv_info);
            holder.tv_num = view.findViewById(R.id.tv_num);
            holder.tv_unit = view.findViewById(R.id.tv_unit);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // dataSet and mInflater come from BaseAdapter, and the row index i selects the drug.
        Suggestlist suggestlist = dataSet.get(i);
        holder.tv_item_name.setText(suggestlist.getGeneral_name());
        holder.tv_info.setText(suggestlist.getPack_specification());
        holder.tv_num.setText(suggestlist.getRequires_quantity());
        /*没有单位时显示为盒*/
        String unit = "盒";
        if (suggestlist.getUnit() != null){
            unit = suggestlist.getUnit().getName();
        }
        holder.tv_unit.setText(unit);
        return view;
    }

    class ViewHolder{
        TextView tv_item_name;
        TextView tv_info;
        TextView tv_num;
        TextView tv_unit;
    }
}
