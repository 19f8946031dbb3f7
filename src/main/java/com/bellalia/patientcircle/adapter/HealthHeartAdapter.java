/*
 * Shows the doctors of a heart-care service as RecyclerView rows, with a single placeholder row
 * when there is no data. getItemCount always reports at least one row, and getItemViewType marks
 * position 0 of an empty list as the empty type. onCreateViewHolder inflates the layout matching
 * that type. onBindViewHolder passes each doctor item to DoctorViewHolder.bindMemberData, which
 * fills the texts and wires the tap to the selection listener. Data arrives through addData or the
 * live list from getList, and the adapter never notifies itself of changes.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 心关怀服务Adapter
 */

public class HealthHeartAdapter extends BaseRecyclerAdapter {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    /**
     * Live backing list; getList returns this same instance.
     */
    private List<HealthHeartItem> list=new ArrayList<HealthHeartItem>();
    private Context context;

    public HealthHeartAdapter(Context context) {
        this.context=context;
    }

    public List<HealthHeartItem> getList() {
        return list;
    }

    /**
     * Null input replaces the list with a new empty one, which clears the rows. A non-null but
     * empty list appends nothing, so existing rows stay.
     */
    public void addData(List<HealthHeartItem> list){
        if(list==null){
            this.list=new ArrayList<HealthHeartItem>();
        }else{
            this.list.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants yields null; getItemViewType only produces
        // those two.
        switch (viewType) {
            case TYPE_EMPTY: {
                View v = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
                return new EmptyViewHolder(v);
            }
            case TYPE_ITEM: {
                View v = LayoutInflater.from(context).inflate(R.layout.patient_circle_doctor_service_item, parent, false);
                return new DoctorViewHolder(v);
            }
            default:
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case TYPE_EMPTY: {
                // The empty holder needs no data; its layout supplies the placeholder content.
                if (holder instanceof EmptyViewHolder) {
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                }
                break;
            }
            case TYPE_ITEM: {
                if (holder instanceof DoctorViewHolder) {
                    DoctorViewHolder vh = (DoctorViewHolder) holder;
                    // The position indexes the list directly because the placeholder only exists
                    // when the list is empty, so no offset is needed.
                    HealthHeartItem info = list.get(position);
                    // A null entry returns early, leaving the recycled holder's previous content
                    // visible.
                    if (info == null) return;
                    vh.bindMemberData(info,position);
                }
            }
            default:
        }
    }


    class DoctorViewHolder extends RecyclerView.ViewHolder{
        protected CircleImageView headImg;//头像
        protected TextView nameTxt;//姓名
        protected TextView departmentTxt;//科室
        protected TextView hospitalTxt;//医院
        protected TextView isGoodTxt;//是否是三甲名院
        protected LinearLayout doctorInfoLayout;
        protected TextView priceTxt;//价格
        protected RelativeLayout infoLayout;
        protected TextView descriptionTxt;//医生描述
        protected TextView checkTxt;//查看状态
        protected RelativeLayout contentLayout;
        public DoctorViewHolder(View view) {
            super(view);
            headImg=(CircleImageView)view.findViewById(R.id.head_img);
            nameTxt=(TextView)view.findViewById(R.id.name_txt);
            departmentTxt=(TextView)view.findViewById(R.id.department_txt);
            hospitalTxt=(TextView)view.findViewById(R.id.hospital_txt);
            isGoodTxt=(TextView)view.findViewById(R.id.is_good_txt);
            doctorInfoLayout=(LinearLayout)view.findViewById(R.id.doctor_info_layout);
            priceTxt=(TextView)view.findViewById(R.id.price_txt);
            infoLayout=(RelativeLayout)view.findViewById(R.id.info_layout);
            descriptionTxt=(TextView)view.findViewById(R.id.description_txt);
            checkTxt=(TextView)view.findViewById(R.id.check_txt);
            contentLayout=(RelativeLayout)view.findViewById(R.id.content_layout);

        }

        /**
         * Fills every field on each call, including setting empty text when a value is missing, so
         * values from a recycled row never linger. The head picture is loaded through GlideUtils
         * into the circular image.
         */
        void bindMemberData(final HealthHeartItem info, int index) {
            GlideUtils.loadCircleHead(HealthHeartAdapter.this.context, info.headPic, headImg);
            if (!TextUtils.isEmpty(info.name)) {
                nameTxt.setText(info.name);
            } else {
                nameTxt.setText("");
            }
            if (!TextUtils.isEmpty(info.title)) {
                departmentTxt.setText(info.title);
            } else {
                departmentTxt.setText("");
            }
            // The badge shows only when hospitalLevel exactly equals the patient_san_jia string
            // resource; otherwise it is removed from layout.
            isGoodTxt.setVisibility(!TextUtils.isEmpty(info.hospitalLevel) && context.getResources().getString(R.string.patient_san_jia).equals(info.hospitalLevel) ? View.VISIBLE : View.GONE);
            String itemPrice = CommonUtils.getNormalMoney(info.price2);
            // The price comes from price2, formatted by CommonUtils.getNormalMoney and then
            // inserted into health_care_price_start.
            priceTxt.setText(String.format(context.getResources().getString(R.string.health_care_price_start), itemPrice));
            // Department and hospital name are combined by CommonUtils.jointSomeString using the
            // union_doctor_middle_style resource.
            String hospital = CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), info.department, info.hospitalName);
            hospitalTxt.setText(hospital);
            // An empty skill falls back to the nothing_str resource before being inserted into the
            // patient_good_at format.
            String skill = TextUtils.isEmpty(info.skill) ? context.getResources().getString(R.string.nothing_str) : info.skill;
            descriptionTxt.setText(String.format(context.getResources().getString(R.string.patient_good_at), skill));
            // The tap reports the item object captured at bind time rather than a position.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemSelectListener!=null){
                        itemSelectListener.onItemSelected(info);
                    }
                }
            });
        }

    }

    /**
     * Holder for the placeholder row, caching the views of union_comm_listview_empty.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvEmpty;
        protected LinearLayout llEmpty;
        public EmptyViewHolder(View view) {
            super(view);
            tvEmpty=(TextView)view.findViewById(R.id.tv_empty);
            llEmpty=(LinearLayout) view.findViewById(R.id.ll_empty);

        }
    }


    /**
     * Returns 1 for a null or empty list so the placeholder row is shown; for example, 0 items
     * gives 1 row and 4 items give 4 rows.
     */
    @Override
    public int getItemCount() {
        if(list!=null&&list.size()!=0) {
            return list.size();
        }else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the placeholder, matching the single row counted by
        // getItemCount.
        if(position==0&&(list==null||list.size()==0)){
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    public interface OnItemSelectListener{
        void onItemSelected(HealthHeartItem data);
    }

    /**
     * Null until set and read on each tap, so taps do nothing while it is unset.
     */
    private OnItemSelectListener itemSelectListener;

    public void setItemSelectListener(OnItemSelectListener itemSelectListener){
        this.itemSelectListener=itemSelectListener;
    }

}
