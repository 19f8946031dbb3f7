/*
 * Lists a union's patient groups, each row showing the group name, a highlighted doctors-in-group
 * prefix before the introduction, up to four avatar cells in a nested horizontal list, and a join
 * or send-message label. Data enters through addData, which appends to or clears the list without
 * notifying the RecyclerView. Row taps go to the listener set with setOnItemSelectedListener. Each
 * bind creates a fresh PatientGroupMemberAdapter for the nested list, whose layout manager and
 * animator were set once when the holder was built.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class PatientGroupByUnionAdapter extends RecyclerView.Adapter<PatientGroupByUnionAdapter.MyViewHolder> {
    private Context context;
    /**
     * Stays null until addData is first called; getItemCount treats null as zero rows, so no bind
     * happens before then.
     */
    private List<PatientGroupInfo> list;
    public PatientGroupByUnionAdapter(Context context){
        this.context=context;
    }

    public List<PatientGroupInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return  list==null?0:list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View  itemView = LayoutInflater.from(context).inflate(R.layout.union_patient_group_by_union_item, viewGroup, false);
        return new MyViewHolder(itemView) ;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        final PatientGroupInfo itemInfo=list.get(position);
        if(itemInfo==null){
            return;
        }
        myViewHolder.nameTxt.setText(TextUtils.isEmpty(itemInfo.name)?"":itemInfo.name);
        String formatStr= context.getString(R.string.union_doctor_in_group_tip_str);
        // The format resource is filled with relateDoctor, and the result is both the start of the
        // displayed text and the only span passed for coloring.
        String doctorInGroupStr = String.format(formatStr, itemInfo.relateDoctor);
        String introduceStr = doctorInGroupStr + (TextUtils.isEmpty(itemInfo.introduction)?"":itemInfo.introduction);
        // highlight the doctor-in-group prefix
        myViewHolder.introduceTxt.setText(CommonUtils.getColorSpannBuilder(context.getResources().getColor(R.color.color_305CFF), introduceStr, new String[]{doctorInGroupStr}));
        if(itemInfo.doctorImages!=null&&itemInfo.doctorImages.size()>0){
            myViewHolder.patientMemberRecycler.setVisibility(View.VISIBLE);
            // 添加数据
            List<String> GroupMemberList = new ArrayList<>();
            // Caps the nested list at four entries: with more than three images the first three
            // are kept and an empty string is appended as a fourth cell. Example: 5 images give 3
            // URLs plus "", while 2 images give 2 entries.
            if (itemInfo.doctorImages.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    GroupMemberList.add(itemInfo.doctorImages.get(i));
                }
                GroupMemberList.add("");
            } else {
                GroupMemberList.addAll(itemInfo.doctorImages);
            }
            PatientGroupMemberAdapter groupMemberAdapter=new PatientGroupMemberAdapter(context,GroupMemberList,4);
            myViewHolder.patientMemberRecycler.setAdapter(groupMemberAdapter);
        }else{
            // Hiding the nested list when there are no images keeps a recycled row from showing a
            // previous group's avatars.
            myViewHolder.patientMemberRecycler.setVisibility(View.GONE);
        }
        // hasJoin equal to 1 shows the send-message label; any other value shows the join label.
        myViewHolder.joinTxt.setText(1==itemInfo.hasJoin? context.getString(R.string.union_send_msg_tip_str): context.getString(R.string.union_join_tip_str));
        myViewHolder.groupInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and item are the ones captured at bind time; with no listener set,
                // taps do nothing.
                if(itemClickListener!=null){
                    itemClickListener.onItemSelected(position,itemInfo);
                }

            }
        });





    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        protected TextView nameTxt;
        protected TextView memberCountTxt;
        protected TextView introduceTxt;
        protected LinearLayout groupNameLayout;
        protected RecyclerView patientMemberRecycler;
        protected TextView joinTxt;
        protected RelativeLayout groupInfoLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            memberCountTxt = itemView.findViewById(R.id.member_count_txt);
            introduceTxt = itemView.findViewById(R.id.introduce_txt);
            groupNameLayout = itemView.findViewById(R.id.group_name_layout);
            patientMemberRecycler = itemView.findViewById(R.id.patient_member_recycler);
            // Set once per holder, so each bind only swaps in a new adapter.
            patientMemberRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
            patientMemberRecycler.setItemAnimator(new DefaultItemAnimator());
            joinTxt = itemView.findViewById(R.id.join_txt);
            groupInfoLayout = itemView.findViewById(R.id.group_info_layout);
        }
    }

    public void addData(List<PatientGroupInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Non-empty data is appended; null or empty data replaces the list with a new empty one,
        // clearing all rows.
        if (null != data && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }
    private OnItemSelectedListener itemClickListener;

    public void setOnItemSelectedListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public  interface OnItemSelectedListener  {
        void onItemSelected(int position, PatientGroupInfo item);
    }
}
