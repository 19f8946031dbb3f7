/*
 * Lists the patient-condition choices read from a string-array resource and marks the selected
 * ones with a check icon and darker text. Selection lives in a map keyed by choice name, and only
 * the key's presence counts, not its Boolean value. The map starts with the first choice and can
 * be swapped with setMap or read back with getMap. Tapping a row does not change the map; it
 * reports a numeric type and the name to the registered listener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;

import java.util.HashMap;
import java.util.Map;

public class ChoicePatientConditionAdapter extends RecyclerView.Adapter<ChoicePatientConditionAdapter.MyViewHolder> {

    private Context context;
    private String[] list;
    private Map<String, Boolean> map = new HashMap<>();

    public ChoicePatientConditionAdapter(Context context){
        this.context = context;
        list = context.getResources().getStringArray(R.array.choice_patient_condition_type);
        // The first choice in the resource array is marked selected from the start.
        map.put(list[0],true);
    }

    public Map<String, Boolean> getMap() {
        return map;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_choice_patient_condition_item,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String name = list[position];
        if (TextUtils.isEmpty(name)){
            return;
        }
        holder.typeNameTxt.setText(name);
        // containsKey is checked, so a name mapped to false still shows as checked; a null map
        // shows no checks.
        holder.itemCh.setVisibility(map != null && map.containsKey(name) ? View.VISIBLE : View.GONE);
        // The text colour follows the check icon's visibility set just above, so the two always
        // agree.
        holder.typeNameTxt.setTextColor(holder.itemCh.getVisibility() == View.VISIBLE ? context.getResources().getColor(R.color.color_171717) : context.getResources().getColor(R.color.color_666666));

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap does nothing.
                if (itemSelectListener != null){
                    int type = -1;
                    // Positions map to types in reverse: position 1 gives 3, position 2 gives 2
                    // and position 3 gives 1, while position 0 and any later position give -1. For
                    // example, tapping the fourth row reports type 1 with that row's name.
                    switch (position){
                        case 1:
                            type = 3;
                            break;
                        case 2:
                            type = 2;
                            break;
                        case 3:
                            type = 1;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    itemSelectListener.onItemSelected(type,name);
                }
            }
        });
    }


    /**
     * No notify call is made here, so rows keep their old check state until they are rebound;
     * passing null leaves every row unchecked.
     */
    public void setMap(Map<String, Boolean> map){
        this.map = map;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        protected RelativeLayout contentLayout;
        protected TextView typeNameTxt;
        protected ImageView itemCh;

        public MyViewHolder(View itemView){
            super(itemView);
            itemCh = (ImageView) itemView.findViewById(R.id.item_ch);
            typeNameTxt = (TextView) itemView.findViewById(R.id.type_name_txt);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    /**
     * Stays null until setItemSelectListener is called.
     */
    private OnItemSelectListener itemSelectListener;

    public interface OnItemSelectListener{
        void onItemSelected(int type, String name);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

}
