/*
 * A list adapter for suggested medicines: each row shows a count, a name and a usage line built
 * from the item's dosing fields, plus two buttons that raise or lower the count. Both buttons
 * change the shared list in place and then call notifyDataSetChanged, so every visible row is
 * rebuilt from the new counts. The isOnClick flag decides during getView whether the buttons get
 * listeners or have them cleared.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.RecipeDetailList;

import java.util.List;

public class MedSuggestAdapter extends android.widget.BaseAdapter {

    /**
     * Held by reference and changed in place by the row buttons, so the caller's list sees the new
     * counts and any removed rows.
     */
    List<RecipeDetailList> datas;
    /**
     * Read only inside getView, so a change takes effect only when rows are built again.
     */
    boolean isOnClick = true;
    Context context;

    public MedSuggestAdapter(Context context, List<RecipeDetailList> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
      // Assumes a non-null list; there is no null guard here.
      return  datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Does not call notifyDataSetChanged, so rows already shown keep their old listeners until
     * they are rebound.
     */
    public void setBtnOnClick(boolean isOnClick) {
        this.isOnClick = isOnClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_treat_med_suggest, null);
            holder.num = (TextView) convertView.findViewById(R.id.num_tv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.jia = (ImageView) convertView.findViewById(R.id.jia);
            holder.jian = (ImageView) convertView.findViewById(R.id.jian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecipeDetailList m = datas.get(position);
        holder.num.setText(m.getGoodsNumber() + "");
        holder.name.setText(m.getGoodsTitle());
        String usage = "";
        // A non-empty usage description replaces the whole built text. Example: description empty,
        // patients "成人", method "口服", period 1 "日" 3 times, quantity "2", unit "片", days 7 gives
        // "成人 \t口服，1日3次，每次2片，用药7天".
        if (!TextUtils.isEmpty(m.getUsageDesp())) {
            usage = m.getUsageDesp();
        } else {
            if (!TextUtils.isEmpty(m.getPatients()))
                usage = m.getPatients() + " \t";
            if (!TextUtils.isEmpty(m.getDoseMothod()))
                usage = usage + m.getDoseMothod() + "，";
            // The dose clause is added only when all six fields are set. The quantity must parse
            // as a float, or Float.parseFloat throws.
            if (m.getPeriodNum() > 0 && !TextUtils.isEmpty(m.getPeriodUnit()) && m.getPeriodTimes() > 0 && !TextUtils.isEmpty(m.getDoseQuantity()) && Float.parseFloat(m.getDoseQuantity()) >= 0 && !TextUtils.isEmpty(m.getDoseUnit())) {
                // A quantity of exactly 0 is shown as "每次适量" instead of a number and unit.
                if (Float.parseFloat(m.getDoseQuantity()) == 0) {
                    usage = usage + m.getPeriodNum() + m.getPeriodUnit() +
                            m.getPeriodTimes() + "次，每次适量";
                } else {
                    usage = usage + m.getPeriodNum() + m.getPeriodUnit() +
                            m.getPeriodTimes() + "次，每次" + m.getDoseQuantity() + m.getDoseUnit();
                }
            }
            // The day count is added even when the dose clause was skipped.
            if (m.getDoseDays() != 0) {
                usage = usage + "，用药" + m.getDoseDays() + "天";
            }
        }
        holder.desc.setText(usage);
        // The row position is kept on the button so the shared listener can find its item at click
        // time.
        holder.jia.setTag(position);

        if (isOnClick) {
            holder.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    RecipeDetailList modle = datas.get(index);
                    modle.setGoodsNumber(modle.getGoodsNumber() + 1);
                    notifyDataSetChanged();
                }
            });
        }
        holder.jian.setTag(position);

        if (isOnClick) {
            holder.jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    RecipeDetailList modle = datas.get(index);
                    // When the count is 1 the item is removed from the list before the decrement.
                    // The removed object still drops to 0.
                    if (modle.getGoodsNumber() == 1) {
                        datas.remove(index);
                    }
                    modle.setGoodsNumber(modle.getGoodsNumber() - 1);
                    notifyDataSetChanged();
                }
            });
        }else{
           // With clicks off, any listeners left on a recycled row are cleared and the row gets a
           // white background.
           holder.jia.setOnClickListener(null);
           holder.jian.setOnClickListener(null);
           convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Disables whatever view it is given; it does not look at the adapter state.
     */
    public void setbtnEnable(View v) {
        v.setEnabled(false);
    }

    class ViewHolder {
        private TextView num, name, desc;
        private ImageView jia, jian;
    }

}
