/*
 * Lists a patient's illness records in a RecyclerView, showing each record's disease name,
 * description and creation time. Each row also has an edit action that opens a web page for the
 * record's patient. The owning screen loads rows with addData and must refresh the view itself
 * afterwards. It removes single rows with removeItem, which notifies the view directly.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.PatientIllInfo;
import com.bellalia.router.proxy.CommonPaths;

import java.util.ArrayList;
import java.util.List;

public class PatientIllHistoryAdapter extends RecyclerView.Adapter<PatientIllHistoryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Stays null until addData is first called, and getItemCount treats null as zero rows.
     */
    private List<PatientIllInfo> list;
    private OnItemSelectedListener itemClickListener;

    public PatientIllHistoryAdapter(Context context) {
        this.context = context;
    }

    public List<PatientIllInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PatientIllHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_auth_apply_detail_item, parent, false);
        return new PatientIllHistoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PatientIllHistoryAdapter.MyViewHolder holder, int position) {
        PatientIllInfo data = list.get(position);
        if (null == data) {
            return;
        }
        //疾病名称
        if (!TextUtils.isEmpty(data.getDiseaseName())) {
            holder.illNameText.setText(data.getDiseaseName());
        } else {
            holder.illNameText.setText("");
        }
        //疾病描述
        holder.illDesText.setText(TextUtils.isEmpty(data.getIllDesc()) ? "" : data.getIllDesc());
        // The creation time is converted to a date string by TimeUtils and inserted into the
        // create-time template string.
        holder.createTimeText.setText(String.format(context.getResources().getString(R.string.union_create_time_str), TimeUtils.d_long_2_str_d(data.getCreateTime())));
        //编辑
        holder.lookText.setText(context.getResources().getString(R.string.action_edit));
        // The listener captures this row's data, so the URL is built from the patient id of the
        // record shown when it is clicked. That id is appended directly to the patient info
        // details base URL.
        holder.lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonPaths.ActivityLightApp.create()
                        .setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + data.getPatientId())
                        .start(context);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView createTimeText;
        protected TextView lookText;
        protected FrameLayout timeLayout;
        protected CircleImageView headImg;
        protected TextView illNameText;
        protected TextView illDesText;

        public MyViewHolder(View view) {
            super(view);
            createTimeText = view.findViewById(R.id.create_time_text);
            lookText = view.findViewById(R.id.look_text);
            timeLayout = view.findViewById(R.id.time_layout);
            headImg = view.findViewById(R.id.head_img);
            illNameText = view.findViewById(R.id.ill_name_text);
            illDesText = view.findViewById(R.id.ill_des_text);
        }

    }

    /**
     * Appends the batch, but a null or empty batch replaces the list with a new empty one and
     * drops all current records. No notify call is made here.
     */
    public void addData(List<PatientIllInfo> datas) {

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
     * The position must be within 0 to size - 1, because list.remove would throw otherwise. After
     * notifyItemRemoved, notifyItemRangeChanged rebinds the rows that shifted up so that each
     * holder shows its new position's record.
     */
    public void removeItem(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
