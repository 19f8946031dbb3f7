/*
 * A list adapter that shows one line of text per dosing option. The line is built from the patient
 * group, the method, the period and the dose. The list starts out null and is supplied later
 * through setmList, which also refreshes the view. Until then getCount reports 0, so no rows are
 * built.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usage;

import java.util.List;

public class MedUsageAdapter extends android.widget.BaseAdapter {
    Context context;
    List<Usage> datas;
    /**
     * Set by the constructor.
     */
    int mPosition;

    public MedUsageAdapter(Context context, int position) {
        this.context = context;
        this.mPosition = position;
    }

    @Override
    public int getCount() {
        // Returns 0 while no list has been set, so getView is not reached with a null list.
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (datas != null) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public List<Usage> getmList() {
        return datas;
    }

    public void setmList(List<Usage> mList) {
        // Replaces the list reference and redraws the rows at once.
        this.datas = mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_med_sug_usage, null);
            holder.usage_txt = (TextView) convertView.findViewById(R.id.usage_txt);
            holder.ischosen = (ImageView) convertView.findViewById(R.id.ischosen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Concatenating with "" turns a null patients value into the text "null" instead of
        // throwing.
        String des = datas.get(position).patients + "";

        if (datas.get(position).getMethod() != null) {
            des += " " + datas.get(position).method;
        }

        // Example: period 1, unit "日", times 3, patients "成人", method "口服", quantity 2, unit "片"
        // gives "成人 口服 1日3次  每次2片".
        String per = "" + datas.get(position).getPeriodNum() + datas.get(position).getPeriodTime() + datas.get(position).getTimes() + "次";

        des = des + " " + per + "  每次" + datas.get(position).quantity + datas.get(position).unitText;

        holder.usage_txt.setText(des);
        return convertView;
    }

    class ViewHolder {
        TextView usage_txt;
        ImageView ischosen;
    }
}
