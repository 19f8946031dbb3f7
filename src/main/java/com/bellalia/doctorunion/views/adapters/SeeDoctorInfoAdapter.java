/*
 * Lists key-value pairs as one formatted text line per row. The constructor and addData copy the
 * given entries into the adapter's own list, so later changes to the caller's list do not alter
 * what is shown until addData is called again.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.KeyValueInfo;

import java.util.ArrayList;
import java.util.List;

public class SeeDoctorInfoAdapter extends RecyclerView.Adapter<SeeDoctorInfoAdapter.MyViewHolder> {
    private List<KeyValueInfo> map=new ArrayList<>();
    private Context context;

    public SeeDoctorInfoAdapter(final Context context, List<KeyValueInfo> map) {
        // The field starts as a fresh empty list, so the entries are copied into it instead of
        // keeping the caller's reference; null or empty input leaves it empty.
        this.context = context;
        if (this.map != null && this.map.size() > 0) {
            this.map.clear();
        }
        if (map != null && map.size() > 0) {
            this.map.addAll(map);
        }
    }

    public List<KeyValueInfo> getList() {
        return map;
    }

    @Override
    public int getItemCount() {
        return map == null ? 0 : map.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.union_see_doctor_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final KeyValueInfo info = map.get(position);
        if (info == null) {
            return;
        }
        // Key and value each pass through DiagnosisRecordUtils.isEmpty before filling the two
        // slots of the instructions template.
        holder.nameTxt.setText(String.format(context.getResources().getString(R.string.union_instructions_tip_str),
                DiagnosisRecordUtils.isEmpty(info.key),DiagnosisRecordUtils.isEmpty(info.value)));
    }


    /**
     * Replaces rather than appends: old entries are cleared before the new ones are added, and
     * null or empty input swaps in a new empty list.
     */
    public void addData(List<KeyValueInfo> map) {
        if (map == null || map.size() == 0) {
            this.map = new ArrayList<>();
            return;
        }
        if (this.map != null && this.map.size() > 0) {
            this.map.clear();
        }
        this.map.addAll(map);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
        }
    }
}
