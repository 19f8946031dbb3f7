/*
 * Shows consultation types in a RecyclerView and turns each ConsultTypeInfo into a title, a
 * description and a price whose wording depends on its type. The list starts as null and
 * getItemCount reports 0 until addData fills it. addData never notifies the adapter, so callers
 * must call a notify method after it. Tapping a row hands that row's ConsultTypeInfo to the
 * registered OnItemSelectedListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.bean.ConsultTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询类型
 */
public class ConsultTypeListAdapter extends RecyclerView.Adapter<ConsultTypeListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Backing data, null until the first addData call; getList returns this same instance rather
     * than a copy.
     */
    private List<ConsultTypeInfo> list;
    private OnItemSelectedListener itemClickListener;

    public List<ConsultTypeInfo> getList() {
        return list;
    }

    public ConsultTypeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return null == list ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.patient_consult_type_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ConsultTypeInfo info = list.get(position);
        // A null entry returns early and leaves the recycled holder showing whatever it was last
        // bound with.
        if (null == info) {
            return;
        }
        holder.nameTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        holder.descriptionTxt.setText(TextUtils.isEmpty(info.getDescription()) ? "" : info.getDescription());
        String priceStr = "";
        // Type 1 puts the price into the money-unit template and shows the label. Type 2 uses the
        // start-price template and hides the label. Any other type leaves the price text empty.
        switch (info.getType()) {
            case 1:
                priceStr = String.format(context.getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(info.getPrice()));
                holder.labelTxt.setVisibility(View.VISIBLE);
                break;
            case 2:
                priceStr = String.format(context.getString(R.string.union_money_start_tip), CommonUtils.getNormalMoney(info.getPrice()));
                holder.labelTxt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        holder.priceTxt.setText(priceStr);
        // Only the last row hides its divider: with 3 items, position 2 equals size - 1 and gets
        // GONE, while positions 0 and 1 stay VISIBLE.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener captures this bind's info, so a click reports the item the row showed when
        // it was last bound.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemSelected(info);
                }
            }
        });
    }

    /**
     * 追加数据
     * @param values
     */
    public void addData(List<ConsultTypeInfo> values) {
        if (null == list) {
            list = new ArrayList<>();
        }
        // A null or empty argument replaces the list with a new empty one, which clears it;
        // otherwise the values are appended to the end.
        if (null == values || values.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(values);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns click callbacks off.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding needs no further findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameTxt;
        protected TextView priceTxt;
        protected TextView labelTxt;
        protected ImageView rightImg;
        protected TextView descriptionTxt;
        protected View lineView;
        protected LinearLayout contentLayout;

        public MyViewHolder(View view) {
            super(view);
            this.nameTxt = (TextView) view.findViewById(R.id.name_txt);
            this.labelTxt = (TextView) view.findViewById(R.id.label_txt);
            this.priceTxt = (TextView) view.findViewById(R.id.price_txt);
            this.rightImg = (ImageView) view.findViewById(R.id.right_img);
            this.descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            this.lineView = view.findViewById(R.id.line_view);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ConsultTypeInfo info);
    }
}
