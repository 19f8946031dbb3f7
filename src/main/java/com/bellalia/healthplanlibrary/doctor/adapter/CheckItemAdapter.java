/*
 * Fills a list view of disease types where leaf entries show a radio button and other entries show
 * an arrow instead. The caller hands in a set of selected ids. Each bound row compares its id with
 * that set to pick the unselected, selected or disabled radio background.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.diseasetag.bean.DiseaseType;

import java.util.HashSet;

public class CheckItemAdapter extends BaseAdapter<DiseaseType> {
    /**
     * Row views are inflated once and keep their ViewHolder in the view tag. This field just holds
     * the holder for the row being bound.
     */
    private ViewHolder holder;
    private Context mContext;
    public class ViewHolder {
        TextView tv_item_name;
        RadioButton btn_radio;
        ImageView arrow;
    }
    public CheckItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is no recycled view to reuse. A recycled view
        // gets its holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mygood_select_item, null);
            holder = new ViewHolder();
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
            holder.arrow = (ImageView) convertView.findViewById(R.id.img_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DiseaseType ui = dataSet.get(position);
        holder.tv_item_name.setText(ui.getName());
        // Each bind first resets the button to enabled and unselected, because a recycled view
        // keeps the previous row's state. The selected look is then applied, and disabled is
        // applied last, so it overrides selected.
        holder.btn_radio.setEnabled(true);
        holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
        if(ui != null && ui.isLeaf()){
            holder.arrow.setVisibility(View.GONE);
            holder.btn_radio.setVisibility(View.VISIBLE);
        }else{
            holder.arrow.setVisibility(View.VISIBLE);
            holder.btn_radio.setVisibility(View.GONE);
        }
        // While no set has been given, no row shows as selected.
        if(hashset != null && hashset.contains(ui.getId())){
            holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
        }
        if(ui.isDisable()){
            holder.btn_radio.setEnabled(false);
            holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
        }
        return convertView;
    }
    /**
     * Holds the selected disease-type ids. The setter stores the caller's set itself, so the
     * caller's later changes show up on the next bind. The adapter does not refresh itself when
     * the set changes.
     */
    private HashSet<String> hashset;
    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }
}
