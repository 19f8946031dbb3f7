/*
 * Binds health-care packages into RecyclerView rows showing name, price or a free label, doctor
 * count and description, and reports row taps by position. Data enters through addData or through
 * the live list returned by getList. Neither path calls any notify method, so callers must refresh
 * the adapter themselves. onBindViewHolder reads the list by position. The click listener field is
 * read at tap time, so a listener set after binding still receives taps.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.patientcircle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康关怀列表适配器
 */
public class HealthCareListAdapter extends RecyclerView.Adapter<HealthCareListAdapter.MyViewHolder> {

    private Context context;

    /**
     * Live backing list: getList hands out this same instance, so outside changes show up directly
     * in getItemCount and binding.
     */
    private List<HealthCareInfo> list;

    public HealthCareListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public List<HealthCareInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.patient_healthcare_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HealthCareInfo info = list.get(position);
        // A null entry returns early, leaving the recycled holder showing whatever row it last
        // displayed.
        if (info == null) return;
        holder.nameTxt.setText(TextUtils.isEmpty(info.getPackName()) ? "" : info.getPackName());
        String itemPrice = CommonUtils.getNormalMoney(info.getPrice());
        // Only a formatted price exactly equal to the string "0" gets the free label and colour.
        // Every other value is inserted into the union_money_unit_str format.
        if (itemPrice.equals("0")) {//免费
            holder.priceTxt.setText(context.getResources().getString(R.string.patient_free_str));
            holder.priceTxt.setTextColor(context.getResources().getColor(R.color.color_price_free));
        } else {
            holder.priceTxt.setText(String.format(context.getResources().getString(R.string.union_money_unit_str), itemPrice));
            holder.priceTxt.setTextColor(context.getResources().getColor(R.color.color_bg_women));
        }

        // The doctor count is the size of the members list, or 0 when that list is null.
        holder.doctorCountTxt.setText(String.format(context.getResources().getString(R.string.patient_doctor_count_str), info.getMembers() == null ? 0 : info.getMembers().size()));
        holder.tipTxt.setText(TextUtils.isEmpty(info.getDescription()) ? "" : info.getDescription());

        // The tap reports the position captured when this row was bound, not the holder's current
        // adapter position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    itemClickListener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * Non-empty input is appended to the existing rows. Null or empty input instead replaces the
     * list with a new empty one, clearing every row and detaching any list obtained earlier from
     * getList. For example, 3 rows followed by addData(empty) leaves 0 rows.
     */
    public void addData(List<HealthCareInfo> list) {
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
     * Caches the views of patient_healthcare_item once per inflated row so binding avoids repeated
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;//名称
        protected TextView priceTxt;//价格
        protected TextView doctorCountTxt;//医生个数
        protected TextView addTxt;
        protected TextView tipTxt;//描述
        protected LinearLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            priceTxt = (TextView) view.findViewById(R.id.price_txt);
            doctorCountTxt = (TextView) view.findViewById(R.id.doctor_count_txt);
            addTxt = (TextView) view.findViewById(R.id.add_txt);
            tipTxt = (TextView) view.findViewById(R.id.tip_txt);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);

        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Null until set, and checked on every tap, so taps are ignored while no listener is
     * registered.
     */
    private OnItemSelectedListener itemClickListener;

    public void setOnItemSelectedListener(OnItemSelectedListener l){
        itemClickListener = l;
    }

}
