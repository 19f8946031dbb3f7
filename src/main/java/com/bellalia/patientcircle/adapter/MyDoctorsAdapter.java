/*
 * Lists the user's doctors in a RecyclerView. Rows are built as MyDoctorHolder, which reuses
 * MyDoctorItemHolder's binding and then hides the follow button. It also shows the union layout
 * only for doctors with a unionId. The adapter asks for a divider under every row but the last. A
 * BottomHolder type is also defined, whose row opens the doctor search screen when clicked.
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
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.MyDoctorItemHolder;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;

public class MyDoctorsAdapter extends BaseRecyclerAdapter {
    /**
     * The constructor replaces this with the caller's list. The adapter keeps that same list
     * object, so items the caller adds appear after a notify.
     */
    private ArrayList<DoctorInfoItem> mResultSearchList = new ArrayList<>();
    private Context mContext;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_BOTTOM = 1;

    public MyDoctorsAdapter(Context context, ArrayList<DoctorInfoItem> list) {
        mContext = context;
        mResultSearchList=list;
    }

    @Override
    public int getItemCount() {
        return mResultSearchList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_ITEM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.patient_my_doctors_item, parent, false);
            return new MyDoctorHolder(view);
        }else if(viewType==TYPE_BOTTOM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.union_p_change_union_bottom, parent, false);
            return new BottomHolder(view);
        }
        // Any view type other than the two constants yields no holder.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_ITEM, so each row is created and bound as MyDoctorHolder.
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This guard comes before the casts below.
        if (holder == null){
            return;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_BOTTOM:
                ((BottomHolder) holder).bindData();
            break;

            case TYPE_ITEM:
                DoctorInfoItem doctorInfoItem = mResultSearchList.get(position);
                MyDoctorHolder myDoctorHolder = (MyDoctorHolder) holder;
                myDoctorHolder.bindData(mContext, doctorInfoItem, this);
                // The flag is true for all but the last position: with 3 doctors, positions 0 and
                // 1 get true and position 2 gets false.
                showDividerLine(myDoctorHolder.mDividerLine, position < mResultSearchList.size() - 1);
            break;
        }
    }

    /**
     * It is static because it needs no adapter state; the context arrives through bindData.
     */
    private static class MyDoctorHolder extends MyDoctorItemHolder {

        View mDividerLine;
        LinearLayout unionLayout;

        public MyDoctorHolder(View view) {
            super(view);
            mDividerLine = view.findViewById(R.id.divider_line);
            unionLayout = view.findViewById(R.id.union_layout);
        }

        @Override
        public void bindData(Context context, DoctorInfoItem doctorInfo, BaseRecyclerAdapter adapter) {
            // The shared binding runs first, so the visibility changes below override whatever it
            // set.
            super.bindData(context, doctorInfo, adapter);
            follow_btn.setVisibility(View.GONE);
            unionLayout.setVisibility(TextUtils.isEmpty(doctorInfo.unionId) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * It is a non-static inner class so its click handler can reach the adapter's mContext.
     */
    class BottomHolder extends RecyclerView.ViewHolder{
        protected RelativeLayout contentLayout;
        protected TextView checkMoreTxt;

        public BottomHolder(View itemView) {
            super(itemView);
            contentLayout =  itemView.findViewById(R.id.content_layout);
            checkMoreTxt =  itemView.findViewById(R.id.check_more_txt);
        }

        void bindData(){
            checkMoreTxt.setText("查看更多医生");
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivitySearchDoctor.create().start(mContext);
                }
            });
        }
    }

}
