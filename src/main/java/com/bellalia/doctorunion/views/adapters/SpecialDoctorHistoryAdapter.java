/*
 * Lists member entries as rows with a round head image, a name, a description line and a time.
 * Entries whose user type is 4 get a default image and a fixed audit text instead of the member's
 * own data, and their description line is hidden. The isAuth flag, set only by the two-argument
 * constructor, switches the time from the entry's text description to its formatted auth time.
 * Rows arrive through addData and can be taken out one at a time with removeItem.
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

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialDoctorHistoryAdapter extends RecyclerView.Adapter<SpecialDoctorHistoryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Null until the first addData call, so getList can return null while getItemCount reports 0.
     */
    private List<UnionMemberInfo> list;
    private boolean isAuth;

    public SpecialDoctorHistoryAdapter(Context context) {
        this.context = context;
    }

    public SpecialDoctorHistoryAdapter(Context context, boolean isAuth) {
        this.context = context;
        this.isAuth = isAuth;
    }

    public List<UnionMemberInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(context).inflate(R.layout.activity_auth_apply_detail_item, viewGroup, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final UnionMemberInfo info = list.get(position);
        if (info == null) return;
        // Visibility and text are set in both branches below, because a recycled row may last have
        // shown the other kind of entry.
        holder.headImg.setVisibility(View.VISIBLE);
        // user type 4 marks an entry made by the platform's audit
        if (info.getUserType() != 4) {
            GlideUtils.loadCircleHead(context, info.getHeadPicFileName(), holder.headImg,R.drawable.doctor_default);
            holder.illNameText.setText(!TextUtils.isEmpty(info.getName()) ? info.getName() : "");
            holder.illDesText.setVisibility(View.VISIBLE);
            holder.illDesText.setText(CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), info.getHospital(), info.getDepartments(), info.getTitle()));
        } else {
            holder.headImg.setImageResource(R.drawable.doctor_default);
            holder.illNameText.setText(context.getString(R.string.union_platform_audit_tip_str));
            holder.illDesText.setVisibility(View.GONE);
        }
        // With isAuth the auth time is formatted by TimeUtils; otherwise the stored time text is
        // shown, or an empty string when it is missing.
        holder.createTimeText.setText(isAuth ? TimeUtils.d_long_2_str_d(info.getAuthTime()) : TextUtils.isEmpty(info.getTimeDesc()) ? "" : info.getTimeDesc());
        // The look text is hidden in every row.
        holder.lookText.setVisibility(View.GONE);

        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Appends the new entries, but a null or empty argument replaces the list with a new empty
     * one. No notify call is made here.
     */
    public void addData(List<UnionMemberInfo> newData) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (null != newData && !newData.isEmpty()) {
            list.addAll(newData);
        } else {
            list = new ArrayList<>();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView createTimeText;
        protected TextView lookText;
        protected FrameLayout timeLayout;
        protected CircleImageView headImg;
        protected TextView illNameText;
        protected TextView illDesText;


        public MyViewHolder(View itemView) {
            super(itemView);
            createTimeText = (TextView) itemView.findViewById(R.id.create_time_text);
            lookText = (TextView) itemView.findViewById(R.id.look_text);
            timeLayout = (FrameLayout) itemView.findViewById(R.id.time_layout);
            headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
            illNameText = (TextView) itemView.findViewById(R.id.ill_name_text);
            illDesText = (TextView) itemView.findViewById(R.id.ill_des_text);
        }
    }

    /**
     * Does nothing when the list is null or empty; otherwise position must be a valid index, since
     * List.remove throws IndexOutOfBoundsException for any other. Rows from position onward are
     * then rebound so they show the shifted data.
     */
    public void removeItem(int position){
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

}
