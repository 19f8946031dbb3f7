/*
 * Shows a union's doctors who have opened a service as a RecyclerView list with extra rows around
 * them: one empty-state row when there are no doctors, or a bottom row after the last doctor.
 * getItemCount and getItemViewType together define that layout. onCreateViewHolder inflates one of
 * three holders for each view type, and onBindViewHolder binds them. addData grows the shared list
 * page by page, and the unionId given at construction is forwarded when a doctor row is tapped.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.OpenServiceDoctorHolder;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class OpenServiceDoctorAdapter extends RecyclerView.Adapter {

    protected Context context ;
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so the three values must stay distinct.
     */
    private static final int TYPE_EMPTY = 0;// 空布局
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BOTTOM = 2;

    /**
     * Backing data for the doctor rows; it starts empty, so the adapter first shows the
     * empty-state row.
     */
    private List<SearchDoctorItem> list = new ArrayList<>();
    /**
     * Union id passed to the union doctor page when a doctor row is tapped.
     */
    private String unionId;

    public OpenServiceDoctorAdapter(Context context,String unionId){
        this.context = context;
        this.unionId = unionId;
    }

    /**
     * Returns the live list rather than a copy, so changes callers make appear at the next bind.
     */
    public List<SearchDoctorItem> getList(){
        return list;
    }

    /**
     * Appends a page of doctors, but a null or empty page replaces the list with a new empty one
     * and drops earlier items, which brings back the empty-state row. The method makes no notify
     * call, so the caller refreshes the adapter afterward.
     */
    public void addData(List<SearchDoctorItem> data) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        if(data == null || data.isEmpty()){
            this.list = new ArrayList<>();
        }else {
            this.list.addAll(data);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown view type; getItemViewType returns just the three known
        // codes.
        RecyclerView.ViewHolder hodler = null ;
        if(TYPE_EMPTY == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_p_common_empty_btn_solid,parent, false);
            hodler = new EmptyViewHolder(view);
        }else if(TYPE_ITEM == viewType){
            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_doctor_group_search_doctor2, parent, false);
            hodler = new ItemHolder(itemView);
        }else if(TYPE_BOTTOM == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.patient_open_service_doctor_list_bottom, parent, false);
            hodler = new BottomHolder(itemView);
        }
        return hodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null){
            return ;
        }

        int type = getItemViewType(position);
        switch (type){
            case TYPE_EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
                emptyViewHolder.bindData();
                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder)holder;
                // Item positions map straight onto list indexes because the bottom row comes after
                // the last doctor, not before the first.
                final SearchDoctorItem doctorItem = list.get(position);
                if(doctorItem == null){
                    return ;
                }

                // Hides the separator under the last doctor so it doesn't sit against the bottom
                // row.
                itemHolder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
                // Passes empty content and false for isNew into the shared holder binding.
                itemHolder.bindData(context,doctorItem,"",false);
                break;
            case TYPE_BOTTOM:
                BottomHolder bottomHolder = (BottomHolder)holder;
                bottomHolder.bindData();
                break;

        }
    }

    @Override
    public int getItemCount() {
        // One row when empty, the empty-state row, otherwise one per doctor plus the bottom row;
        // for example, 3 doctors give 4 rows.
        return list == null || list.size() == 0 ? 1 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 && (list==null || list.size()==0)){
            return TYPE_EMPTY;
        }

        // With 3 doctors, position 3 equals list.size() and becomes the bottom row; the position
        // != 0 check keeps position 0 of an empty list from matching here.
        if(position != 0 && position == list.size()){
            return TYPE_BOTTOM ;
        }

        return TYPE_ITEM;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{

        protected TextView tvEmpty ;
        protected LinearLayout llEmpty ;
        protected TextView jumpTxt;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            jumpTxt = (TextView)itemView.findViewById(R.id.jump_txt);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }

        void bindData(){
            // The empty row shows the no-doctor message from resources, and its jump text opens
            // doctor search.
            tvEmpty.setText(context.getResources().getString(R.string.patient_no_doctor_service_in_unio_str));
            jumpTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivitySearchDoctor
                            .create().start(context);
                }
            });
        }

    }

    /**
     * Adds row-tap navigation on top of the binding inherited from OpenServiceDoctorHolder.
     */
    class ItemHolder extends OpenServiceDoctorHolder{

        public ItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, final SearchDoctorItem doctorItem, String content, boolean isNew) {
            super.bindData(context, doctorItem, content, isNew);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(doctorItem == null){
                        return ;
                    }

                    // Opens the union doctor page for this doctor's userId within the adapter's
                    // unionId.
                    UnionPaths.ActivityPatientUnionDoctor.create()
                            .setDoctorId(doctorItem.userId)
                            .setUnionId(unionId).start(context);

                }
            });
        }
    }

    class BottomHolder extends RecyclerView.ViewHolder{

        protected RelativeLayout contentLayout ;

        public BottomHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }

        void bindData(){
            // The bottom row leads to the same doctor search screen as the empty row's jump text.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivitySearchDoctor
                            .create().start(context);
                }
            });
        }

    }
}
